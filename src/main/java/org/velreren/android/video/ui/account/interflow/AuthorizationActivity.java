/*
 * Shows a confirmation page that asks the signed-in user to approve or refuse a login or binding
 * request carried in an AuthorizationCall intent extra, and handles the answer according to the
 * request's type. onCreate reads the call, keeps its type in loginMode and its token in callKey,
 * then builds the page with initView and fills the icon and name for that mode, or for SSO may
 * request a token straight away through verifyAuthorization. The confirm button, the cancel
 * button, the title back arrow and the hardware back key each branch on loginMode to send
 * pingbacks, notify the passport module and close the page. loginMode is the state most methods
 * read, so onCreate must set it before any of them run.
 */
package org.velreren.android.video.ui.account.interflow;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.zalvofen.core.CallerInfo;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.model.PassportExBean;

import display.compat.OrientationCompat;
import app.passport.base.core.UserInfoUtils;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import core.sdk.dialog.DialogHelper;
import app.authcheck.PassportHelper;
import d.a.k.account.DeviceSession;
import zalvofen.auth.SignChecker;
import zalvofen.callback.TokenCallback;
import agent.response.AgentResponseParser;
import agent.response.LoginState;
import agent.response.QrLoginHelper;
import app.passport.util.HttpRequest;
import app.passport.lite.net.PassportRequestQueue;
import app.authcheck.PsdkUtils;
import app.account.flow.TypedMarker;
import app.lite.ui.PassportUtils;
import app.lite.ui.base.AnimatableLifecycleBase;
import passport.account.callbacks.CamelCaseTokenCallback;
import passport.account.callbacks.SnakeCaseTokenCallback;
import app.auth.zalvofen.AuthListener;
import app.auth.zalvofen.AuthResultCallback;
import app.auth.zalvofen.FrequentOperationCallback;
import psdk.view.PDV;
import psdk.view.PTB;
import psdk.view.PTV;

import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import java.util.List;

public class AuthorizationActivity extends AnimatableLifecycleBase implements View.OnClickListener {

    /**
     * Request types matched against AuthorizationCall.type in onCreate; each one selects a
     * different page setup and confirm action. getPageTag gives own tags only to the QR, SSO and
     * lottery modes, and all others report authorization_login.
     */
    public static final int MODE_QR_LOGIN = 0;
    public static final int MODE_GUEST_SWIFT_LOGIN = 1;
    public static final int MODE_H5_QQLOGIN = 2;
    public static final int MODE_SSO_LOGIN = 3;
    public static final int MODE_LOTTERY_H5_BIND = 4;
    public static final int MODE_OTT_VALIDATE_BIND = 5;
    public static final int DEVICEAUTH_PUSHMODE = 6;
    public TextView nameView;
    public PDV iconView;
    /**
     * Request read from the launching intent; onClick publishes it to LoginState on confirm. It
     * stays null when the extra is missing, and onCreate then finishes.
     */
    public AuthorizationCall authCall;
    public int loginMode;
    public PTV descView;
    /**
     * Set only in SSO mode from authCall.extra; compared with the stored package record to decide
     * whether to prompt, and saved as that record when the user confirms.
     */
    public String ssoUid;

    /**
     * Token from the request: sent with the cancel notice, used to start or confirm push device
     * login and OTT binding, and passed to verifyAuthorization as the caller name to show.
     */
    public String callKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Handler mainHandler = StringUtils.mainHandler;
        OrientationCompat.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        Parcelable authCall = null;
        if (intent != null) {
            // Reading a malformed parcelable extra can throw; the error is reported and authCall
            // stays null, so the page closes below.
            try {
                authCall = intent.getParcelableExtra("INTENT_LOGINCALL");
            } catch (RuntimeException e) {
                PassportUtils.reportException(e);
            }
        }

        // instanceof is false for null as well, so a missing or foreign extra ends in the finish()
        // at the bottom.
        if (authCall instanceof AuthorizationCall) {
            this.authCall = (AuthorizationCall) authCall;
            loginMode = this.authCall.type;
            callKey = this.authCall.token;
            // Guest swift login only shows a fixed phone icon and text; nothing more happens until
            // a button is tapped.
            if (loginMode == MODE_GUEST_SWIFT_LOGIN) {
                initView();
                iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
                nameView.setText(R.string.psdk_login_authorization_phoneweb);
                return;
            }
            if (loginMode == MODE_H5_QQLOGIN || loginMode == MODE_QR_LOGIN) {
                initView();
                updateIconByType();
                nameView.setText(R.string.psdk_login_authorization_newdevice);
                String phone = this.authCall.phone;
                // A non-empty phone field shows the frequent-operation dialog with that text, and
                // dismissing the dialog closes the whole page.
                if (phone != null && phone.length() > 0) {
                    DialogHelper.showDialog(this, getString(R.string.psdk_frequent_operation_tip), phone, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                return;
            }

            if (loginMode == MODE_SSO_LOGIN) {
                ssoUid = this.authCall.extra;
                // For a verified call the window gets the auth background; if the stored package
                // record 1 equals ssoUid, the same uid was confirmed before, so a token is
                // requested at once, otherwise the caller's app is shown for confirmation. An
                // unverified call requests a token directly.
                if (this.authCall.verified) {
                    Window window = getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.psdk_auth_bg)));
                    }

                    String phone = PassportHelper.getPackageRecord(1);
                    if (!StringUtils.isEmpty(phone) && StringUtils.isSame(phone, ssoUid)) {
                        verifyAuthorization(true, callKey);
                    } else {
                        showCallerInfo(callKey);
                    }
                } else {
                    verifyAuthorization(true, callKey);
                }
                return;
            }

            if (loginMode == MODE_LOTTERY_H5_BIND) {
                initView();
                PassportStatistics.sendAltActPingback(getPageTag());
                // Lottery mode takes the nickname from authCode and the avatar URL from areaCode;
                // an empty URL falls back to the phone icon.
                String nickName = this.authCall.authCode;
                String image = this.authCall.areaCode;

                if (!TextUtils.isEmpty(nickName)) {
                    nameView.setText(nickName);
                }
                if (!TextUtils.isEmpty(image)) {
                    iconView.setImageURI(Uri.parse(image));
                } else {
                    iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
                }
            } else if (loginMode == MODE_OTT_VALIDATE_BIND) {
                initView();
                PassportStatistics.sendAltActPingback(getPageTag());
                nameView.setText(getString(R.string.psdk_one_car_device));
                iconView.setImageResource(R.drawable.psdk_auth_login_car);
            } else if(loginMode == DEVICEAUTH_PUSHMODE) {
                initView();
                nameView.setText(R.string.psdk_login_authorization_newdevice);
                showLoading("",true);
                QrLoginHelper.requestQrLogin(callKey,new FrequentOperationCallback(this));
                return;
            }else {
                // Unknown request type: nothing is shown and the page closes.
                finish();
            }

        } else {
                finish();
        }
    }

    /**
     * Marker handed to the token response callbacks; as an inner class it can only be created from
     * an instance, and its activity field lets the callbacks reach this page.
     */
    public class AuthCallback implements TypedMarker<String> {
        /**
         * The page the token answer goes back to.
         */
        public final AuthorizationActivity activity = AuthorizationActivity.this;
    };

    /**
     * Requests a new lottery token with the user's id and encrypted cookie. The response goes to
     * SnakeCaseTokenCallback wrapped around an AuthCallback, and the request is queued with retry;
     * used when no stored token can be reused.
     */
    public final void requestLotteryAuth() {
        AuthCallback callback = new AuthCallback();
        String htcCookieQenc = UserInfoUtils.getCookieQencry();
        String userId = UserInfoUtils.getUserId2();
        HttpRequest request = PassportHelper.getService(IPassportExtraApi.class)
                .authForLotteryH5Page("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", userId, htcCookieQenc);

        request.listener = new SnakeCaseTokenCallback(callback);
        ((PassportRequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
    }

    /**
     * Inflates the shared layout and binds the views; it must run before any code touches
     * iconView, nameView or descView, which are null until then.
     */
    public final void initView() {
        setContentView(R.layout.psdk_authorization);
        PTB titleView = findViewById(R.id.phoneTitleLayout);
        titleView.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyCancel();
                // Push mode leaves through exitToHome instead of a plain finish; SSO first sends a
                // null token so the calling app learns the request was refused.
                if (loginMode == DEVICEAUTH_PUSHMODE) {
                    exitToHome();
                } else {
                    if (loginMode == MODE_SSO_LOGIN) {
                        app.passport.sdk.common.util.PassportUtils.sendZalvofenToken(AuthorizationActivity.this, null);
                    }
                    if (loginMode == MODE_QR_LOGIN || MODE_SSO_LOGIN == loginMode) {
                        PassportStatistics.sendPassportPingback("psprt_back", getPageTag());
                    } else if (loginMode == MODE_LOTTERY_H5_BIND) {
                        PassportStatistics.sendPassportPingback("lottery_back", getPageTag());
                    }
                    finish();
                }
            }
        });
        findViewById(R.id.tv_authorization_ok).setOnClickListener(this);
        findViewById(R.id.tv_authorization_cancel).setOnClickListener(this);
        iconView = findViewById(R.id.iv_icon_authorization);
        nameView = findViewById(R.id.tv_authorization_name);
        descView = findViewById(R.id.tv_authorization_text);
        Handler mainHandler = StringUtils.mainHandler;
        // 读取本应用的名称，失败时为空
        String appLabel;
        try {
            // Reads this app's label through its resource id; if the lookup fails the description
            // keeps the text from the layout.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                appLabel = getResources().getString(packageInfo.applicationInfo.labelRes);
            } else {
                appLabel = "";
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            PassportUtils.reportException(e);
            appLabel = "";
        }
        // The description is replaced only when a label was found and the view exists.
        if (!StringUtils.isEmpty(appLabel) && null != descView) {
            descView.setText(getString(R.string.psdk_app_login_authorization_text, appLabel));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_authorization_cancel) {
            // The passport module hears of the refusal before the page closes.
            notifyCancel();

            if (loginMode == MODE_SSO_LOGIN) {
                app.passport.sdk.common.util.PassportUtils.sendZalvofenToken(AuthorizationActivity.this, null);
            } else {
                if (loginMode == MODE_QR_LOGIN) {
                    PassportStatistics.sendPassportPingback("psprt_cncl", getPageTag());
                } else if (loginMode == MODE_LOTTERY_H5_BIND) {
                    PassportStatistics.sendPassportPingback("lottery_no", getPageTag());
                }
            }
            finish();
        } else if (id == R.id.tv_authorization_ok) {
            if (authCall != null) {
                // Publishes the request to the shared LoginState holder; onDestroy clears it
                // again.
                LoginState.Holder.INSTANCE.authCall = authCall;
            }
            if (loginMode == MODE_QR_LOGIN) {
                PassportStatistics.sendPassportPingback("qr_login_confirm", getPageTag());
            }
            if (loginMode == MODE_SSO_LOGIN) {
                // Stores ssoUid as package record 1, so the next verified SSO request with the
                // same uid skips this page, then requests a token with showCaller false.
                PassportHelper.saveHasPackageRecord(ssoUid, 1);
                PassportStatistics.sendPassportPingback("sso_login_btn", getPageTag());
                verifyAuthorization(false, "");

            } else if (loginMode == MODE_LOTTERY_H5_BIND) {
                PassportStatistics.sendPassportPingback("lottery_yes", getPageTag());
                showLoading(getString(R.string.psdk_loading_login), true);
                String token = PassportHelper.getStringSetting("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
                long expires_in = PassportHelper.getIntSetting("passport_expires_in", 0, "com.iqiyi.passportsdk.SharedPreferences");
                long save_time = PassportHelper.getIntSetting("passport_save_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
                // expires_in is in seconds and save_time in milliseconds: with save_time 1,000,000
                // and expires_in 3600 the token counts as expired once the clock passes 4,600,000
                // ms. With both settings at their default 0, any positive current time counts as
                // expired.
                boolean b = (System.currentTimeMillis() - save_time) > (expires_in * 1000);
                PassportHelper.logPassport("AccountBaseActivity","value is : "+b);
                if (b) { //优先判断token是否过期
                    // An expired token is renewed with the stored refresh token through
                    // CamelCaseTokenCallback; with no refresh token the code falls through to
                    // requestLotteryAuth.
                    if (!TextUtils.isEmpty(token)) {
                        PassportHelper.logPassport("AccountBaseActivity","refreshToken  is useful ,so refresh it");
                        AuthCallback callback = new AuthCallback();
                        HttpRequest request = PassportHelper.getService(IPassportExtraApi.class)
                                .refreshTokenForLotteryH5Page("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "refresh_token", token);
                        request.listener = new CamelCaseTokenCallback(callback);
                        ((PassportRequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
                        return;
                    }
                    PassportHelper.logPassport("AccountBaseActivity","request token default");

                } else { //没有过期
                    // A still-valid stored access token is returned at once; an empty one falls
                    // through to requestLotteryAuth.
                    String accessToken = PassportHelper.getStringSetting("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
                    if(!TextUtils.isEmpty(accessToken)) {
                        PassportHelper.logPassport("AccountBaseActivity","accessToken is useful ,so return now");
                        finishWithToken(accessToken);
                        return;
                    }
                    PassportHelper.logPassport("AccountBaseActivity","accessToken is no use ,so request it");

                }
                requestLotteryAuth();
            } else if (loginMode == MODE_OTT_VALIDATE_BIND) {
                // OTT binding sends callKey and lets AuthListener handle the reply for this page.
                PassportUtils.bindOttToken(callKey,new AuthListener(this));
            }else if (loginMode == DEVICEAUTH_PUSHMODE) {
                String loginToken = callKey;
                showLoading("",true);
                // Push mode confirms the login request identified by callKey, with a loading state
                // shown until AuthResultCallback answers.
                QrLoginHelper.confirmQrLogin(loginToken,new AuthResultCallback(this));
            } else {
                // QR, H5 QQ and guest swift modes send action 219 with RESULT_OK to the passport
                // module, and AuthResultCallback handles its reply.
                Bundle authExtra = new Bundle();
                authExtra.putInt("resultCode", Activity.RESULT_OK);
                ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
                PassportExBean bean = PassportExBean.obtainWithAction(219);
                bean.extras = authExtra;
                passportModule.sendDataToModule(bean, new AuthResultCallback(this));
            }
        }
    }

    /**
     * This requests an zalvofen token and sends it to the caller, then finishes. On a network
     * error, it either shows the caller's info or shows a toast, depending on showCaller.
     */
    public final void verifyAuthorization(final boolean showCaller, final String callerPackage) {
        // Both callback paths dismiss the loading state shown here.
        showLoading(this.getString(R.string.psdk_loading_wait), true);
        app.passport.sdk.common.util.PassportUtils.requestOptGeneration(0, new TokenCallback() {
            @Override
            public void onToken(String token) {
                dismissLoading();
                app.passport.sdk.common.util.PassportUtils.sendZalvofenToken(AuthorizationActivity.this, token);
                finish();
            }

            @Override
            public void onNetError() {
                dismissLoading();
                // showCaller is true only on the onCreate paths, so a network failure there falls
                // back to the manual confirmation page; from the confirm button it is false and
                // the user stays on the page with a toast.
                if (showCaller) {
                    showCallerInfo(callerPackage);
                } else {
                    app.passport.sdk.common.util.PassportUtils.showToastText(AuthorizationActivity.this, getString(R.string.psdk_auth_err));
                }
            }

        });
    }
    /**
     * Looks up the installed app named by call and returns false without building the page if it
     * isn't found. The name always comes from the package label; the icon comes from
     * SignChecker.authorizedApps, or from authorizedCallers only when call has no entry in
     * authorizedApps, and otherwise the phone image is used.
     */
    public final boolean showCallerInfo(String call) {
        ApplicationInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getApplicationInfo(call, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PassportHelper.logFormat("getPackageManager().getApplicationInfo:%s", e.getMessage());
        }

        if (null == packageInfo) {
            return false;
        }

        CharSequence name = packageInfo.loadLabel(this.getPackageManager());
        Uri icon = null;

        CallerInfo callerInfo = SignChecker.authorizedApps.get(call);
        if (null != callerInfo && !TextUtils.isEmpty(callerInfo.appIcon)) {
            icon = Uri.parse(callerInfo.appIcon);
        }

        if (null == callerInfo) {
            CallerInfo caller = SignChecker.authorizedCallers.getOrDefault(call, null);
            if (null != caller && !TextUtils.isEmpty(caller.appIcon)) {
                icon = Uri.parse(caller.appIcon);
            }
        }

        PassportHelper.logPassport("AccountBaseActivity", "call app name: " + name + " icon is : " + icon);

        // The page is built only here, after the package lookup succeeded, so the views exist for
        // the lines below.
        initView();

        if (icon != null) {
            iconView.setImageURI(icon);
        } else {
            iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
        }
        nameView.setText(name);
        return true;
    }

    /**
     * Sends action 317 with callKey to the passport module; the cancel button, the title back
     * arrow and the back key all call it before leaving.
     */
    public final void notifyCancel() {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtainWithAction(317);
        bean.token = callKey;
        passportModule.sendDataToModule(bean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Push mode and SSO consume the back key themselves; other modes only send their pingbacks
        // and pass the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyCancel();
            if(loginMode == DEVICEAUTH_PUSHMODE) {
                exitToHome();
                return true;
            }
            if (loginMode == MODE_QR_LOGIN || MODE_SSO_LOGIN == loginMode) {
                PassportStatistics.sendPassportPingback("psprt_back", getPageTag());
            }
            if (loginMode == MODE_SSO_LOGIN) {
                app.passport.sdk.common.util.PassportUtils.sendZalvofenToken(AuthorizationActivity.this, null);
                finish();
                return true;
            } else if (loginMode == MODE_LOTTERY_H5_BIND) {
                PassportStatistics.sendPassportPingback("lottery_back", getPageTag());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page-view pingback is sent here only for QR and SSO; lottery and OTT send theirs in
        // onCreate.
        if (loginMode == MODE_QR_LOGIN || MODE_SSO_LOGIN == loginMode) {
            PassportStatistics.sendAltActPingback(getPageTag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PassportHelper.logPassport("AccountBaseActivity", " onDestroy");
        // Clears the request that onClick may have published, so a later page does not see a stale
        // one.
        LoginState.Holder.INSTANCE.authCall = null;
    }

    /**
     * Picks the icon from the device group of the pending result in DeviceSession: 2 shows the TV
     * image, 3 the PC image, anything else the phone. The result is set to null afterwards, so it
     * is used only once.
     */
    public final void updateIconByType() {
        DeviceSession session = DeviceSession.Holder.instance;
        AgentResponseParser.AgentResult result = session.state;
        if (result != null) {
            int deviceType = result.agentGroup;
            switch (deviceType) {
                case 2:
                    iconView.setImageResource(R.drawable.psdk_login_authorization_tv);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.psdk_login_authorization_pc);
                    break;
                default:
                    iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
            }
            session.state = null;
        } else {
            iconView.setImageResource(R.drawable.psdk_login_authorization_phone);
        }
    }
    @Override
    public String getPageTag() {
        if (loginMode == MODE_QR_LOGIN) {
            return "qr_login_confirm";
        } else if (loginMode == MODE_SSO_LOGIN) {
            return "sso_login";
        } else if (loginMode == MODE_LOTTERY_H5_BIND) {
            return "lottery_accredit";
        } else {
            return "authorization_login";
        }
    }

    /**
     * Hands the token back to the caller as the "token" extra with RESULT_OK, after a success
     * toast.
     */
    public final void finishWithToken(String accessToken) {
        dismissLoading();
        app.passport.sdk.common.util.PassportUtils.showToastResId(AuthorizationActivity.this, R.string.psdk_auth_ok);
        Intent intent = new Intent();
        intent.putExtra("token", accessToken);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Decides whether other activities of this app remain: true when there is more than one app
     * task, or on API 23 and above when the only task holds more than one activity. If that check
     * fails or finds none, getRunningTasks is tried as well.
     */
    public final void exitToHome() {
        String packageName = PsdkUtils.packageName;
        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean res = false;
        if (am != null) {
            try {
                // 检查本应用任务栈中是否还有其它Activity(排除当前登录的Activity)
                int sdk = Build.VERSION.SDK_INT;
                List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                if (appTasks.size() > 1) {
                    res = true;
                } else {
                    ActivityManager.AppTask task = appTasks.get(0);
                    if (sdk >= 23) {
                        res = task.getTaskInfo().numActivities > 1;
                    }
                }
            } catch (RuntimeException e) {
                PassportHelper.logPassport("PsdkUtils", "checkAppHasAnotherActivity RuntimeException : " + e);
                PassportUtils.reportException(e);
            }

            if (!res) {
                try {
                    // getRunningTasks may throw SecurityException; it is logged and res stays
                    // false.
                    res = am.getRunningTasks(1).get(0).numActivities > 1;
                } catch (SecurityException e) {
                    PassportHelper.logPassport("PsdkUtils", "checkAppHasAnotherActivity SecurityException: " + e);
                    PassportUtils.reportException(e);
                }
            }
        }

        // With no other activity left, the welcome page is opened so that closing this page still
        // leaves the user a screen of this app.
        if (!res) {
            //回到欢迎页
            QYIntent qyIntent = new QYIntent("iqiyi://router/welcome");
            ActivityRouter.getInstance().start(this, qyIntent);
        }
        finish();
    }

}
