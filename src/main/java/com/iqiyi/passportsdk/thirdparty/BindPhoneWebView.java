/*
 * Adds two JavaScript bridges to the base web view so that a loaded page can report how a phone
 * binding ended. Both bridges are called off the UI thread. They post their work to the view and
 * finish by notifying the single BindResultListener, if one is set. The new-device bridge parses
 * the page's JSON into a login response. It passes that response to the verification manager,
 * together with the area code and phone number held in the shared LoginState. The bind-phone
 * bridge marks the current login as bound and logs in again with the stored cookie.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import agent.response.LoginState;
import agent.response.VerificationManager;
import passport.sdk.parser.LoginResponseParser;
import app.lite.ui.PassportUtils;

import framework.core.android.ui.account.page.ExceptionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneWebView extends EzWebView {

    /**
     * Receives every bind outcome, and results are dropped while it is null. It is public and also
     * set through setBindResultListener, and either path replaces the previous listener.
     */
    public BindResultListener bindResultListener;

    public BindPhoneWebView(Context context) {
        super(context);
        // Each constructor registers the bridges after the base class has set itself up, so every
        // construction path exposes them.
        addJS();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJS();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJS();
    }

    @SuppressLint("AddJavascriptInterface")
    public final void addJS() {
        // Pages reach these as newDevice.bindResult and bindPhone.bindResult, and both bridges
        // report to the same listener.
        addJavascriptInterface(new NewDeviceBridge(), "newDevice");
        addJavascriptInterface(new BindPhoneBridge(), "bindPhone");
    }

    public class NewDeviceBridge {

        @JavascriptInterface
        public void bindResult(final boolean success, final String json) {

            // JavascriptInterface methods run on a WebView background thread, so the parsing and
            // the listener callback are posted to the view's thread.
            post(new Runnable() {
                @Override
                public void run() {

                    if (success) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            UserInfo.LoginResponse loginResponse = new LoginResponseParser(1).parse(jsonObject);
                            // A null parse result means the JSON gave no login. That is reported
                            // as a failure, and the verification manager is not contacted.
                            if (loginResponse == null) {
                                if (bindResultListener != null) {
                                    bindResultListener.onBindResult(false);
                                }
                                return;
                            }
                            // The area code and phone number come from the shared LoginState
                            // singleton, not from the page's JSON.
                            LoginState loginState = LoginState.Holder.INSTANCE;
                            String areaCode = loginState.newDeviceAreaCode;
                            String phoneNumber = loginState.newDevicePhone;
                            VerificationManager.getInstance().onVerificationSuccess(loginResponse,
                                    areaCode, phoneNumber, false);
                        } catch (JSONException e) {
                            // Malformed JSON is reported and yields one false callback. The return
                            // skips the final callback, so the listener is not notified twice.
                            ExceptionUtils.reportException(e);
                            if (bindResultListener != null) {
                                bindResultListener.onBindResult(false);
                            }
                            return;
                        }
                    }

                    // Reached after a successful verification, and also when the page reports
                    // failure; the page's flag is passed through as is.
                    if (bindResultListener != null) {
                        bindResultListener.onBindResult(success);
                    }
                }
            });

        }
    }

    public class BindPhoneBridge {

        @JavascriptInterface
        public void bindResult(final boolean success, String json) {

            post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // Sets bind type "3" on the in-memory login response, then logs in again
                        // with the stored cookie and no callback.
                        UserInfo.LoginResponse loginResponse = PassportHelper.getUserInfo().getLoginResponse();
                        loginResponse.bind_type = "3";
                        PassportHelper.loginWithCallback(PassportUtils.getCookieQencry(), null);
                    }

                    if (bindResultListener != null) {
                        bindResultListener.onBindResult(success);
                    }
                }
            });

        }

    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setBindResultListener(BindResultListener bindResultListener) {
        this.bindResultListener = bindResultListener;
    }

    public interface BindResultListener {
        void onBindResult(boolean success);
    }

}
