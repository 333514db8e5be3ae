/*
 * Starts phone-account requests through the passport HTTP proxy. checkMultiAccount sends the
 * current cookie, parses the reply with PhoneListParser and passes it to QrLoginCallback with the
 * soft-referenced listener. loginWithPhone sends a verify-login request whose reply goes to
 * AuthCookieCallback. handleError logs the user out and starts a new login with the message and
 * callback.
 */
package d.a.k.phone;

import psdk.core.account.common.PassportUtils;
import app.authcheck.PassportHelper;
import app.http.ApiProvider;
import agent.response.QrLoginCallback;
import agent.response.VerificationManager;
import agent.response.AuthCookieCallback;
import app.account.flow.SimpleCallback;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import app.passport.proxy.PassportHttpProxy;

import java.lang.ref.SoftReference;

public class PhoneManager implements PhoneTag {
    public WeakPhoneListener listener;

    /**
     * With this constructor listener stays null, and checkMultiAccount passes null to
     * QrLoginCallback.
     */
    public PhoneManager() {
    }

    /**
     * The listener is wrapped in a SoftReference, so the garbage collector may clear it, and later
     * dispatches then do nothing.
     */
    public PhoneManager(PhoneVerifyListener listener) {
        this.listener = new WeakPhoneListener(listener);
    }

    public void checkMultiAccount() {
        VerificationManager manager = VerificationManager.getInstance();
        WeakPhoneListener listener = this.listener;
        HttpRequest request = ApiProvider.getPassportApi().isSatisfyMultiAccount(PassportUtils.getCookieQencry());
        // The parser turns the response into a PhoneInfo before QrLoginCallback receives it.
        request.parser = new PhoneListParser();
        request.listener = new QrLoginCallback(manager, listener);
        ((PassportHttpProxy) PassportHelper.getHttpProxy()).sendRequest(request, null);
    }

    public void handleError(String message, SimpleCallback callback) {
        PassportHelper.logoutUser(false);
        PassportHelper.loginWithCallback(message, callback);
    }

    public void loginWithPhone(String areaCode, String phone, String phoneVcode, String identifyCode, ResponseListener matchListener) {
        VerificationManager manager = VerificationManager.getInstance();
        // identifyCode is RSA-encrypted by the helper before sending; the remaining arguments are
        // fixed as 1, 30 and an empty string.
        HttpRequest request = ApiProvider.getPassportApi()
                .verifyLogin(PassportUtils.getCookieQencry(), areaCode, phone, phoneVcode, PassportHelper.rsaEncrypt(identifyCode), "1", String.valueOf(30), "");
        request.listener = new AuthCookieCallback(manager, matchListener);
        ((PassportHttpProxy) PassportHelper.getHttpProxy()).sendRequest(request, null);
    }

    public static class WeakPhoneListener implements PhoneSink {
        /**
         * The reference is soft rather than strong, so holding this wrapper does not by itself
         * keep the listener alive.
         */
        public SoftReference<PhoneVerifyListener> listenerRef;

        public WeakPhoneListener(PhoneVerifyListener listener) {
            this.listenerRef = new SoftReference<>(listener);
        }

        public void dispatch(String userCookie, String data, String accountId) {
            // get() is called once, so the listener cannot be cleared between the check and the
            // call.
            PhoneVerifyListener listener = listenerRef.get();
            if (listener != null) {
                listener.onVerifySuccess(userCookie, data, accountId);
            }
        }
    }
}
