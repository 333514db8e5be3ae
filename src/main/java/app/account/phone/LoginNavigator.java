package app.account.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;

import agent.response.LoginState;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.base.FragmentStackActivity;
import app.util5.StringUtils;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import org.json.JSONObject;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

/**
 * The passport's page moves and dialogs: which account page opens next (in the full-screen page
 * stack, or by starting it from the half-screen sheet), how a login or a verification ends, and
 * the dialogs the pages show for errors and choices.
 */
public final class LoginNavigator {
    /** The page the full-screen account stack shows; 0 when none. */
    public static int currentPage = 0;
    /** How many account pages were created in this process. */
    public static int pageCount = 0;
    /** 1 when the password page was reached from the SMS page's "login by password". */
    public static int navigateMode = 0;

    /** Page ids of the full-screen account stack (PhoneAccountActivity). */
    static final int PAGE_SMS_CODE = 9;
    static final int PAGE_UP_SMS = 11;
    static final int PAGE_VERIFY_DEVICE = 12;
    static final int PAGE_VERIFY_DEVICE_V2 = 39;
    static final int PAGE_INSPECTION = 40;
    static final int PAGE_SECOND_VERIFY = 46;

    private LoginNavigator() {
    }

    // ------------------------------------------------------------------ dialogs

    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * An error with one button; the code is reported for the page (rpage) that showed it.
     */
    public static void showErrorDialog(Activity activity, String msg, String code, String rpage, DialogInterface.OnDismissListener dismissListener) {
        if (!TextUtils.isEmpty(code)) {
            PassportStatistics.sendPassportPingback("psprt_" + code, TextUtils.isEmpty(rpage) ? "psprt_pop" : rpage);
        }
        PassportHelper.showLoginErrorDialog(activity, msg, dismissListener);
    }

    /** The multi-account dialog's name for showErrorDialog. */
    public static void showErrorPage(Activity activity, String msg, String code, String rpage, DialogInterface.OnDismissListener dismissListener) {
        showErrorDialog(activity, msg, code, rpage, dismissListener);
    }

    /** A message with one button. */
    public static void showConfirmDialog(Activity activity, String msg, String buttonText, View.OnClickListener listener) {
        showConfirmDialog(activity, null, msg, buttonText, listener, null, null);
    }

    /** A message with a left and a right button. */
    public static void showConfirmDialog(Activity activity, String msg, String leftText, View.OnClickListener leftListener,
                                         String rightText, View.OnClickListener rightListener) {
        showConfirmDialog(activity, null, msg, leftText, leftListener, rightText, rightListener);
    }

    /** A titled message with a left and a right button. */
    public static void showConfirmDialog(Activity activity, String title, String msg, String leftText, View.OnClickListener leftListener,
                                         String rightText, View.OnClickListener rightListener) {
        if (canShow(activity)) {
            PassportHelper.createConfirmDialog(activity, title, msg, leftText, leftListener, rightText, rightListener).show();
        }
    }

    /** A titled message whose right button runs the listener; cancelable tells whether Back closes it. */
    public static void showConfirmDialog(Activity activity, String title, String msg, String leftText, String rightText,
                                         View.OnClickListener rightListener, boolean cancelable) {
        showVerifyDialog(activity, title, msg, leftText, rightText, rightListener, cancelable);
    }

    public static Dialog showVerifyDialog(Activity activity, String title, String msg, String leftText, String rightText,
                                          View.OnClickListener rightListener, boolean cancelable) {
        if (!canShow(activity)) {
            return null;
        }
        AlertDialog dialog = PassportHelper.createConfirmDialog(activity, title, msg, leftText, null, rightText, rightListener);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static void showTwoButtonDialog(Activity activity, String msg, String leftText, View.OnClickListener leftListener,
                                           String rightText, View.OnClickListener rightListener) {
        showConfirmDialog(activity, null, msg, leftText, leftListener, rightText, rightListener);
    }

    public static void showTwoButtonDialog(Activity activity, String title, String msg, String leftText, View.OnClickListener leftListener,
                                           String rightText, View.OnClickListener rightListener) {
        showConfirmDialog(activity, title, msg, leftText, leftListener, rightText, rightListener);
    }

    /** A message with three choices, one under the other. */
    public static void showThreeButtonDialog(Activity activity, String msg, String firstText, View.OnClickListener first,
                                             String secondText, View.OnClickListener second,
                                             String thirdText, View.OnClickListener third) {
        if (!canShow(activity)) {
            return;
        }
        final View.OnClickListener[] listeners = {first, second, third};
        new AlertDialog.Builder(activity)
                .setTitle(msg)
                .setItems(new CharSequence[]{firstText, secondText, thirdText}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listeners[which] != null) {
                            listeners[which].onClick(null);
                        }
                    }
                })
                .show();
    }

    /** A message with one button; the listener runs once it is closed. */
    public static void showMessageDialog(Activity activity, String msg, DialogInterface.OnDismissListener dismissListener) {
        PassportHelper.showLoginErrorDialog(activity, msg, dismissListener);
    }

    public static void showAlertDialog(Activity activity, String title, String msg, DialogInterface.OnDismissListener dismissListener) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /** A statistics line for a step of the page (rseat) on the page (rpage). */
    public static void reportStat(String rseat, String rpage) {
        PassportStatistics.sendPassportPingback(rseat, rpage);
    }

    // ------------------------------------------------------------------ pages of the account stack

    /**
     * Shows an account page: in the full-screen stack when the host is one, otherwise by starting
     * the full-screen account activity on that page.
     */
    private static void showPage(Activity host, int pageId, Bundle data) {
        if (host instanceof FragmentStackActivity) {
            ((FragmentStackActivity) host).showFragmentWithData(pageId, data);
        } else if (host != null) {
            PassportHelper.startPhoneAccountWithBundle(host, pageId, data);
            if (host instanceof LiteAccountActivity) {
                host.finish();
            }
        }
    }

    private static Bundle phoneData(String hiddenPhone, String phone, String areaCode, String email, int pageAction, boolean inspect) {
        Bundle data = new Bundle();
        data.putString("hiddenPhone", hiddenPhone);
        data.putString("phoneNumber", phone);
        data.putString("areaCode", areaCode);
        data.putString("email", email);
        data.putInt("page_action_vcode", pageAction);
        data.putBoolean("KEY_INSPECT_FLAG", inspect);
        return data;
    }

    /** The account safety check for the page action (which way the user proves the account). */
    public static void openAccountVerify(Activity host, String hiddenPhone, int pageAction, String phone, String areaCode,
                                         String email, boolean inspect, String rpage) {
        PassportStatistics.sendAltActPingback(rpage);
        showPage(host, PAGE_INSPECTION, phoneData(hiddenPhone, phone, areaCode, email, pageAction, inspect));
    }

    public static void openBindVerify(Activity host, String hiddenPhone, int pageAction, String phone, String areaCode,
                                      String email, boolean inspect, String rpage) {
        openAccountVerify(host, hiddenPhone, pageAction, phone, areaCode, email, inspect, rpage);
    }

    public static void openPhoneVerifyFlow(Activity host, String hiddenPhone, String phone, String areaCode, int pageAction,
                                           boolean inspect, String rpage) {
        openAccountVerify(host, hiddenPhone, pageAction, phone, areaCode, "", inspect, rpage);
    }

    public static void openChangePhone(Activity host, String hiddenPhone, String phone, String areaCode, int pageAction,
                                       boolean inspect, String rpage) {
        openAccountVerify(host, hiddenPhone, pageAction, phone, areaCode, "", inspect, rpage);
    }

    /** The safety check again, after an earlier check asked for a second one. */
    public static void toSecondVerifyPage(Activity host, String account, String phone, String email, int verifyType, Object context) {
        openAccountVerify(host, account, verifyType, phone, "", email, true, "");
    }

    /** The SMS code page for the number, for the page action. */
    public static void openVerifyPage(Activity host, String hiddenPhone, String phone, String areaCode, int pageAction,
                                      boolean inspect, String rpage) {
        PassportStatistics.sendAltActPingback(rpage);
        showPage(host, PAGE_SMS_CODE, phoneData(hiddenPhone, phone, areaCode, "", pageAction, inspect));
    }

    /**
     * The number to bind (the account passed its safety check): its code is sent to it, with the
     * session cookie, then the SMS code page checks the code and binds the number
     * (LoginController.handleAction 2 outside an inspection: bindPhone).
     */
    public static void startPhoneVerify(final Activity host, final String authCode, final String phone, final String areaCode,
                                        final int pageAction, boolean inspect, final String rpage, Object verifyContext) {
        PassportStatistics.sendAltActPingback(rpage);
        if (host instanceof BaseAccountActivity) {
            ((BaseAccountActivity) host).showLoading(host.getString(R.string.psdk_loading_wait), true);
        }
        HttpRequest<JSONObject> request = PassportHelper.getPassportApi().getSmsCodeWithVcode(pageAction,
                PassportHelper.rsaEncrypt(StringUtils.encode(phone)), areaCode, "1", PassportUtils.getCookieQencry(), "", "");
        request.listener = new ResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (host instanceof BaseAccountActivity) {
                    ((BaseAccountActivity) host).dismissLoading();
                }
                String code = result.optString("code");
                if (!"A00000".equals(code)) {
                    showErrorDialog(host, result.optString("msg"), code, rpage, null);
                    return;
                }
                PassportUtils.showToastResId(host, R.string.psdk_phone_email_register_vcodesuccess);
                Bundle data = phoneData("", phone, areaCode, "", pageAction, false);
                data.putString("authCode", authCode);
                showPage(host, PAGE_SMS_CODE, data);
            }

            @Override
            public void onFailed(Object error) {
                if (host instanceof BaseAccountActivity) {
                    ((BaseAccountActivity) host).dismissLoading();
                }
                PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
            }
        };
        PassportHelper.getRequestQueue().sendRequest(request);
    }

    public static void openSecureVerify(Activity host, String hiddenPhone, int pageAction, String phone, String areaCode,
                                        String email, boolean inspect, String rpage, Object listener) {
        openVerifyPage(host, hiddenPhone, phone, areaCode, pageAction, inspect, rpage);
    }

    public static void navigateToSmsVerify(Activity host, String phone, String areaCode, boolean inspect) {
        openVerifyPage(host, "", phone, areaCode, 0, inspect, "");
    }

    public static void openPhoneVerify(Activity host, String phone, String areaCode, String rpage) {
        openVerifyPage(host, "", phone, areaCode, 0, false, rpage);
    }

    /** The fingerprint login needs the SMS code of the account's phone as well. */
    public static void jumpToSmsVerify(Activity host, String phone) {
        openVerifyPage(host, "", phone, "", 0, false, "");
    }

    public static void verifyBySms(Activity host, String phone) {
        openVerifyPage(host, "", phone, "", 0, false, "");
    }

    /** The page action of the SMS code page of a verification scene. */
    public static int getPageAction(int scene, boolean isRetry, boolean isPasswordFlow) {
        return isPasswordFlow ? 11 : scene;
    }

    // A login the server stopped for a check: the page of that check, with what it needs.

    private static Bundle checkData(String code, Object info) {
        Bundle data = new Bundle();
        data.putString("verifyCode", code);
        if (info != null) {
            data.putString("info", String.valueOf(info));
        }
        return data;
    }

    public static void openMergePage(Activity host, String code, Object info, Object handler) {
        showPage(host, PAGE_VERIFY_DEVICE, checkData(code, info));
    }

    public static void openNewDevicePage(Activity host, Object info, Object pingback, Object handler) {
        showPage(host, PAGE_VERIFY_DEVICE, checkData(null, info));
    }

    public static void openDeviceVerifyPage(Activity host, Object info, Object pingback, Object handler) {
        showPage(host, PAGE_VERIFY_DEVICE, checkData(null, info));
    }

    public static void openDeviceVerifyPageV2(Activity host, Object info, Object pingback, Object handler) {
        showPage(host, PAGE_VERIFY_DEVICE_V2, checkData(null, info));
    }

    public static void openRememberDevice(Activity host, String code, Object info, Object handler) {
        showPage(host, PAGE_VERIFY_DEVICE_V2, checkData(code, info));
    }

    public static void openSecurityPage(Activity host, Object code, Object info, Object handler) {
        showPage(host, PAGE_SECOND_VERIFY, checkData(code instanceof String ? (String) code : null, code instanceof String ? info : code));
    }

    public static void openSmsVerify(Activity host, String session, String code, Object info, Object handler) {
        Bundle data = checkData(code, info);
        data.putString("session", session);
        showPage(host, PAGE_UP_SMS, data);
    }

    public static void openVerifyCodePage(Activity host, String session, Object info, Object pingback, Object handler) {
        openSmsVerify(host, session, null, info, handler);
    }

    public static void openAccountPage(Activity host, Object info, Object pingback, Object handler) {
        showPage(host, PAGE_INSPECTION, checkData(null, info));
    }

    // A slide check came back with its token: the SMS code page goes on with it.

    public static void openVerifyToken(Activity host, String phone, String token, String rpage) {
        Bundle data = phoneData("", phone, "", "", 0, false);
        data.putString("token", token);
        showPage(host, PAGE_SMS_CODE, data);
    }

    public static void openRegisterAuth(Activity host, String token) {
        openVerifyToken(host, "", token, "");
    }

    public static void openRegisterVerify(Activity host, String token) {
        openVerifyToken(host, "", token, "");
    }

    public static void openPhoneCheck(Activity host, String token) {
        openVerifyToken(host, "", token, "");
    }

    /** The account pages of the full-screen activity, from a page that is not in it. */
    public static void startPhoneAccount(Activity activity) {
        PassportHelper.startPhoneAccount(activity, 1);
    }

    /** The fingerprint login page, with the number and user it logs in. */
    public static void startPhoneLogin(Activity activity, boolean fromFinger, String phone, String userId, boolean newTask, boolean landscape) {
        Bundle data = new Bundle();
        data.putString("phoneNumber", phone);
        data.putString("userId", userId);
        data.putBoolean("fromFinger", fromFinger);
        PassportHelper.startPhoneAccountWithBundle(activity, 4, data);
    }

    // ------------------------------------------------------------------ the end of a flow

    private static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** The login went through: the page tells its opener so and closes. */
    public static void finishLogin(Activity activity, boolean success) {
        if (activity != null && success) {
            activity.setResult(Activity.RESULT_OK);
        }
        finish(activity);
    }

    public static void onLoginFinish(Activity activity, boolean success) {
        finishLogin(activity, success);
    }

    public static void finishActivity(Activity activity, boolean success) {
        finishLogin(activity, success);
    }

    public static void exitLogin(Activity activity, boolean success) {
        finishLogin(activity, success);
    }

    public static void openHome(Activity activity, boolean success) {
        finishLogin(activity, success);
    }

    public static void closePage(Activity activity) {
        finish(activity);
    }

    public static void closeLoginPage(Activity activity, boolean success) {
        finishLogin(activity, success);
    }

    public static void finishPage(Activity activity) {
        finish(activity);
    }

    /** The other-way login reported its state: the waiting page goes on. */
    public static void handleLoginStatus(Object loginView) {
        if (loginView instanceof BaseAccountActivity) {
            ((BaseAccountActivity) loginView).dismissLoading();
        }
    }

    /** A verification the account asked for is done. */
    public static void finishVerify(Activity activity, boolean showTip) {
        if (showTip && activity != null) {
            PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_vcode_success);
        }
        finishLogin(activity, true);
    }

    public static void handleVerifySuccess(Activity activity, String account, String phone, boolean byEmail) {
        finishVerify(activity, true);
    }

    public static void finishBindPhone(Activity activity, String phone, String areaCode, boolean success) {
        if (success && activity != null) {
            PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_bind_success);
        }
        finishLogin(activity, success);
    }

    // ------------------------------------------------------------------ the sheet's pages

    /** The login content of the sheet becomes visible (it is hidden while a one-tap login runs). */
    public static void openLoginPage(Activity activity) {
        if (activity instanceof LiteAccountActivity) {
            LiteAccountActivity lite = (LiteAccountActivity) activity;
            if (lite.frameView != null) {
                lite.frameView.setVisibility(View.VISIBLE);
            }
            if (lite.loadingView != null) {
                lite.loadingView.setVisibility(View.GONE);
            }
        }
    }

    public static void openLoginHome(Activity activity) {
        openLoginPage(activity);
    }

    // ------------------------------------------------------------------ page state

    /** Keeps which page of the account stack is showing. */
    private static void trackPage(Activity host) {
        if (host instanceof FragmentStackActivity) {
            currentPage = ((FragmentStackActivity) host).getCurrent();
        }
    }

    public static void notifyPageShown(Activity host) {
        trackPage(host);
    }

    public static void reportPageShown(Activity host) {
        trackPage(host);
    }

    public static void onPageShown(Activity host) {
        trackPage(host);
    }

    public static void onPageCreated(Activity host) {
        trackPage(host);
    }

    public static void onLoginPageCreated(Activity host) {
        trackPage(host);
    }

    public static void onLoginPageShown(Activity host) {
        trackPage(host);
    }

    public static void initLogin(PhoneAccountActivity host) {
        trackPage(host);
    }

    public static void attachHost(Activity host) {
        trackPage(host);
    }

    public static void setupNavigation(Activity host) {
        trackPage(host);
    }

    public static void setupWebPage(Activity host) {
        trackPage(host);
    }

    public static void initTitleBar(Activity host) {
        trackPage(host);
    }

    /** The passport's page background on a page's root view. */
    public static void applyTheme(View rootView) {
        PassportHelper.setPrimaryBackground(rootView);
    }

    /** The pressed state of an item of the other-ways row. */
    public static void decorateItemView(View view) {
        PassportHelper.setRippleBackground(view);
    }

    // ------------------------------------------------------------------ third-party and one-tap

    /** A one-tap login starts: the previous attempt's state is dropped. */
    public static void prepare(Context context) {
        LoginState.Holder.INSTANCE.reset();
    }

    public static void prepareLogin(Activity activity) {
        LoginState.Holder.INSTANCE.reset();
    }

    /** WeChat login is offered only where the WeChat app is installed. */
    public static boolean checkWechatLogin(Activity activity, boolean notify) {
        boolean installed = StringUtils.isWeixinInstalled(activity);
        if (!installed && notify) {
            PassportUtils.showToastResId(activity, R.string.psdk_weixin_dialog_msg_no_weixin_app);
        }
        return installed;
    }

    public static boolean initWeChat(Activity activity, boolean notify) {
        return checkWechatLogin(activity, notify);
    }

    public static boolean prepareWechatLogin(Activity activity, boolean notify) {
        return checkWechatLogin(activity, notify);
    }

    public static boolean isQqLoginSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ fingerprint login

    /** Fingerprint login is offered once the server switched it on and the user set a finger. */
    public static boolean isFingerLoginAvailable() {
        return PassportHelper.getBooleanSetting("FINGER_LOGIN_ENABLE", false, "com.iqiyi.passportsdk.SharedPreferences")
                && !TextUtils.isEmpty(PassportHelper.getFingerUserId());
    }

    public static void showFingerLoginDialog(Activity activity, String phone) {
        if (isFingerLoginAvailable()) {
            startPhoneLogin(activity, true, phone, PassportHelper.getFingerUserId(), false, false);
        }
    }

    /** Tells the pages waiting for the fingerprint setting how it went ("FINGER_SET_RESULT_SUCCESS"). */
    public static void notifyFingerResult(Context context, String result) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("IPassport.BroadCast.Finger.Register");
        intent.putExtra("KEY_FINGER_RESULT", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void showFingerResult(Context context, String result) {
        notifyFingerResult(context, result);
    }

    public static void openResultPage(Context context, String result) {
        notifyFingerResult(context, result);
    }

    /** The login waiting for a fingerprint token gets the failure (code, message). */
    public static void notifyFingerResult(String code, String msg) {
        LoginState.StateListener listener = LoginState.Holder.INSTANCE.listener;
        if (listener != null) {
            listener.onTokenError(code, msg);
        }
    }

    public static void showFingerFailure(String code, String msg) {
        notifyFingerResult(code, msg);
    }

    public static void showExitTip(String code, String msg) {
        notifyFingerResult(code, msg);
    }

    public static void resetState(String code, String msg) {
        notifyFingerResult(code, msg);
    }

    /** The fingerprint page ends; other pages stay. */
    public static void finishFingerSet(Activity activity) {
        if (activity instanceof PassportFingerLoginActivity) {
            finish(activity);
        }
    }

    public static void finishFingerSet(Activity activity, Object presenter) {
        finishFingerSet(activity);
    }

    public static void backFromFingerSet(Activity activity, Object presenter) {
        finishFingerSet(activity);
    }

    public static void goBackToPage(Activity activity, Object presenter) {
        finishFingerSet(activity);
    }

    public static void onFingerLoginFailed(Activity activity) {
        finishFingerSet(activity);
    }

    public static void refreshPage(Activity activity) {
        if (activity instanceof BaseAccountActivity) {
            ((BaseAccountActivity) activity).dismissLoading();
        }
    }

    public static void resetPage(Activity activity) {
        PassportConfig.Holder.INSTANCE.rePwdTimes = 0;
    }

    private static void fingerError(Activity activity, String msg) {
        if (activity != null && !TextUtils.isEmpty(msg)) {
            PassportUtils.showToastText(activity, msg);
        }
        finishFingerSet(activity);
    }

    public static void showFingerSetError(Activity activity, Object presenter, Object helper, String code, String msg) {
        fingerError(activity, msg);
    }

    public static void onFingerSetFailed(Activity activity, Object presenter, Object handler, String code, String msg) {
        fingerError(activity, msg);
    }

    public static void handleBindResult(Activity activity, Object presenter, Object user, String code, String msg) {
        fingerError(activity, msg);
    }

    public static void returnToFingerPage(Activity activity, Object presenter, Object info, String code, String msg) {
        fingerError(activity, msg);
    }

    public static void handleFingerLoginError(Activity activity, Object presenter, Object handler, String code, String msg) {
        fingerError(activity, msg);
    }

    public static void handleFingerSetError(Activity activity, String code, String msg, boolean notify, Object presenter, Object handler) {
        fingerError(activity, msg);
    }

    public static void handleFingerError(Activity activity, String code, String msg, boolean notify, Object presenter, Object user) {
        fingerError(activity, msg);
    }

    /** A failed SMS step of a fingerprint flow: its message, reported for the flow. */
    public static void handleSmsError(Activity activity, boolean passwordFlow, String msg, String code, String rpage) {
        showErrorDialog(activity, msg, code, rpage, null);
    }

    /** Opens the fingerprint check of the device (system prompt, keystore or the direct dialog). */
    private static void openFinger(Activity activity, int type) {
        PassportFingerLoginActivity.start(activity, type, false);
    }

    public static void openSystemFinger(Activity activity, String phone, Object presenter, Object handler) {
        openFinger(activity, 1001);
    }

    public static void openKeystoreFinger(Activity activity, String phone, Object presenter, Object handler) {
        openFinger(activity, 1002);
    }

    public static void openDirectFinger(Activity activity, String phone, Object presenter, Object handler) {
        openFinger(activity, 1003);
    }

    public static void openFingerSetting(Activity activity, String phone, Object presenter, Object handler) {
        openFinger(activity, 1000);
    }

    public static void loginByFinger(Activity activity, String fidoResult, String phone, Object presenter, Object handler) {
        openFinger(activity, 1001);
    }

    public static void loginByIqiyiFinger(Activity activity, String phone, Object presenter, Object handler) {
        openFinger(activity, 1002);
    }

    /** The debug page shows the user info text. */
    public static void openUserInfo(Activity activity, String text, String code, String rpage, DialogInterface.OnDismissListener listener) {
        showAlertDialog(activity, rpage, text, listener);
    }
}
