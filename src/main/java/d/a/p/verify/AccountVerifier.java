/*
 * Runs carrier-based phone verification for the passport account screens. checkAndVerify checks
 * mobile-login availability and the per-carrier switches, then prefetches a phone token.
 * fetchEnvAndVerify hands a fetched token to EnvCheckTask on the worker. startVerify and
 * startVerifyWithPhone feed dispatchVerify, which reads the shared VerifyState and then binds the
 * phone, verifies the account, shows a choice dialog or binds the account. Results reported
 * through callSuccess reach the MessageCallback's onCancel, and those reported through callFailure
 * reach onError. The LoginState, PassportConfig and FingerprintManager2 singletons hold the state
 * these methods share.
 */
package d.a.p.verify;

import passport.login.PassportConfig;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.iface.IPassportApi;

import java.util.Objects;

import org.velreren.video.module.icommunication.Callback;

import app.passport.api.client.PassportApiFactory;
import zalvofen.client.UserSession;
import passport.pingback.PingbackState;
import passport.pingback.LoginFlags;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import d.a.k.theme.ThemeHolder;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.flow.VerifyPhoneCallback;
import agent.response.LoginState;
import app.passport.model.VerifyState;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.passport.dialog.BindAccountDismissListener;
import app.passport.dialog.DismissThenClickListener;
import app.passport.dialog.LoginAccountClickListener;
import app.passport.dialog.RegisterAccountClickListener;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.ui.page.PageManager;
import app.lite.ui.base.BaseAccountActivity;
import app.jobs.ThreadUtils2;

public class AccountVerifier {
    /**
     * Picks the carrier protocol text from LoginState.simOperator, where 1, 2 and 3 select the
     * CMCC, CUCC and CTCC strings; any other value leaves the text view untouched.
     */
    public void setProtocolText(BaseAccountActivity activity, TextView textView) {
        LoginState state = LoginState.Holder.INSTANCE;
        String protocolString = null;

        switch (state.simOperator) {
            case 1:
                protocolString = activity.getString(R.string.psdk_protocol_witi_cmcc);
                break;
            case 2:
                protocolString = activity.getString(R.string.psdk_protocol_witi_cucc);
                break;
            case 3:
                protocolString = activity.getString(R.string.psdk_protocol_witi_ctcc);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(protocolString)) {
            String linkColor = ThemeHolder.INSTANCE.colors.colorAccentGreen;
            String finalColor = null;
            Objects.requireNonNull(PassportHelper.getUiConfig());
            // no custom link color is configured, so the theme color applies
            if (!TextUtils.isEmpty(null)) {
                Objects.requireNonNull(PassportHelper.getUiConfig());
            } else {
                finalColor = linkColor;
            }
            StringUtils.setColoredText(textView, protocolString, Color.parseColor(finalColor));
        }
    }

    /**
     * Reports onError with empty code and message when mobile login is unavailable or the current
     * carrier's switch is off. The switches are read from the passport shared preferences and
     * default to false, so a switch that was never set blocks that carrier. A simOperator outside
     * 1 to 3 skips all three checks and goes straight to the prefetch.
     */
    public void checkAndVerify(BaseAccountActivity activity, final MessageCallback callback) {
        if (!MobileLoginHelper.isMobileLoginAvailable(activity)) {
            callback.onError("", "");
            return;
        }

        final LoginState loginState = LoginState.Holder.INSTANCE;
        if (loginState.simOperator == 1
                && !PassportHelper.getBooleanSetting("PASSPORT_OPEN_CMCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences")) {
            callback.onError("", "");
            return;
        }

        if (loginState.simOperator == 2
                && !PassportHelper.getBooleanSetting("PASSPORT_OPEN_CUCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences")) {
            callback.onError("", "");
            return;
        }

        if (loginState.simOperator == 3
                && !PassportHelper.getBooleanSetting("PASSPORT_OPEN_CTCC_MOBILE_VERIFY", false, "com.iqiyi.passportsdk.SharedPreferences")) {
            callback.onError("", "");
            return;
        }

        // The prefetched value is cast to a string. A non-empty one goes to callSuccess, which
        // delivers it through onCancel. An empty string or an onFail both give onError with empty
        // strings, so the caller cannot tell the two cases apart.
        MobileLoginHelper.prefetchPhone(activity, 3000L, new Callback() {
            @Override
            public void onSuccess(Object value) {
                String base64Str = (String) value;
                if (!StringUtils.isEmpty(base64Str)) {
                    AccountVerifier.callSuccess(AccountVerifier.this, base64Str, callback);
                } else {
                    AccountVerifier.callFailure(AccountVerifier.this, "", "", callback);
                }
            }

            @Override
            public void onFail(Object value) {
                AccountVerifier.callFailure(AccountVerifier.this, "", "", callback);
            }
        });
    }

    /**
     * A non-empty fetched token starts EnvCheckTask on the worker, with the verifier, callback and
     * checkType bundled in a CallbackHolder. An empty token fails at once with an empty code and
     * message.
     */
    public void fetchEnvAndVerify(BaseAccountActivity activity, final int checkType, final MessageCallback callback) {
        MobileLoginHelper.fetchPhoneNumber(activity, new Callback() {
            @Override
            public void onSuccess(Object value) {
                String token = (String) value;
                if (StringUtils.isEmpty(token)) {
                    AccountVerifier.callFailure(AccountVerifier.this, "", "", callback);
                    return;
                }
                ThreadUtils2.runOnWorker(new EnvCheckTask(new EnvCheckTask.CallbackHolder(AccountVerifier.this, callback, checkType), token), "Passport");
            }
        });
    }

    /**
     * The token goes in as dispatchVerify's secret, with an empty phone and code. The empty legacy
     * token selects the fingerprint token and the new API variants.
     */
    public void startVerify(BaseAccountActivity activity, String token) {
        dispatchVerify(activity, "", "", token, "");
    }

    /**
     * Phone and code go in with an empty secret. As with startVerify, the empty legacy token means
     * the new API variants are used.
     */
    public void startVerifyWithPhone(BaseAccountActivity activity, String phone, String code) {
        dispatchVerify(activity, phone, code, "", "");
    }

    /**
     * The success value goes to onCancel rather than to a separate success method. A null callback
     * drops the result silently.
     */
    public static void callSuccess(AccountVerifier verifier, String token, MessageCallback callback) {
        if (callback != null) {
            callback.onCancel(token);
        }
    }

    /**
     * The code and message go to onError unchanged. A null callback drops them.
     */
    public static void callFailure(AccountVerifier verifier, String errorCode, String errorMsg, MessageCallback callback) {
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }

    /**
     * The VerifyState level and type pick one of four flows: 0/1 binds the phone, 0/0 verifies the
     * account, 1/0 shows the choice dialog and 1/1 binds the account. Any other pair does nothing,
     * not even show loading.
     */
    public final void dispatchVerify(BaseAccountActivity activity, String phone, String code, String secret, String legacyToken) {
        LoginState loginState = LoginState.Holder.INSTANCE;
        VerifyState verifyState = PassportConfig.Holder.INSTANCE.sessionInfo;
        boolean useLegacyApi = false;
        String token;
        // A non-empty legacyToken replaces the fingerprint token and switches every request below
        // to the legacy API, which takes no secret.
        if (StringUtils.isEmpty(legacyToken)) {
            token = FingerprintManager2.getInstance().token;
        } else {
            token = legacyToken;
            useLegacyApi = true;
        }

        if (verifyState.level == 0 && verifyState.type == 1) {
            activity.showLoading(null, true);
            FingerprintManager2 manager = FingerprintManager2.getInstance();
            BindPhoneCallback bindCallback = new BindPhoneCallback(this, activity);
            String authCookie;
            String acceptNotice;
            String userId;
            // A logged-in user sends the auth cookie and accept_notice with an empty user id. That
            // empty id still reaches the fallback check below, so when a fallback id exists a
            // logged-in call sends both the cookie and the fallback id.
            if (PassportHelper.isLoggedIn()) {
                authCookie = UserSession.getAuthCookie();
                acceptNotice = PassportHelper.getCurrentUser().getLoginResponse().accept_notice;
                userId = "";
            } else {
                userId = PassportConfig.Holder.INSTANCE.userId;
                authCookie = "";
                acceptNotice = "";
            }
            if (TextUtils.isEmpty(userId)) {
                if (PassportConfig.Holder.INSTANCE.hasFallbackId()) {
                    userId = PassportConfig.Holder.INSTANCE.fallbackId;
                } else {
                    userId = "";
                }
            }
            String securityPhone = loginState.securityPhone;
            IPassportApi api = PassportApiFactory.getApi();
            HttpRequest request;
            if (useLegacyApi) {
                // Both variants send rsaEncrypt of an empty string and 26 as a string; only the
                // new variant adds the secret after the code. Here the code is sent as given,
                // without encodeParam.
                request = api.bindPhoneNumber(phone, code, authCookie, token, "1", PassportHelper.rsaEncrypt(""), "", acceptNotice, String.valueOf(26), userId);
            } else {
                request = api.bindPhoneNumberNew(phone, code, secret, authCookie, token, "1", PassportHelper.rsaEncrypt(""), "", acceptNotice,
                        String.valueOf(26), userId);
            }
            // The response goes to app.account.flow.BindPhoneCallback together with the code and
            // security phone. That callback wraps this package's BindPhoneCallback, which holds
            // the activity.
            request.listener = new app.account.flow.BindPhoneCallback(manager, code, bindCallback, securityPhone);
            PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
        } else if (verifyState.level == 0 && verifyState.type == 0) {
            activity.showLoading(null, true);
            FingerprintManager2 manager = FingerprintManager2.getInstance();
            ReVerifyPhoneCallback verifyCallback = new ReVerifyPhoneCallback(this, activity);
            String authCookie;
            String userId;
            // The cookie is sent only when the user is logged in and either preferUserId is off or
            // no user id is configured; otherwise the configured id is sent with an empty cookie.
            // Example: logged in, preferUserId on and userId set gives userId with an empty
            // cookie.
            if (PassportHelper.isLoggedIn() && (!LoginFlags.preferUserId || StringUtils.isEmpty(PassportConfig.Holder.INSTANCE.userId))) {
                authCookie = UserSession.getAuthCookie();
                userId = "";
            } else {
                userId = PassportConfig.Holder.INSTANCE.userId;
                authCookie = "";
            }
            String securityPhone = loginState.securityPhone;
            PingbackState.instance.beginRequest(securityPhone, "verify_account.action");
            PassportStatistics.sendVerifyBeginPingback("");
            // The verify-account request carries the code through encodeParam, unlike the
            // bind-phone and bind-account requests, which send it raw.
            String encodedCode = StringUtils.encodeParam(code);
            IPassportApi api = PassportApiFactory.getApi();
            manager.executeLoginRequest(useLegacyApi ? api.verifyAccount(userId, 1, phone, encodedCode, token, StringUtils.getEnvInfo(""), 26, authCookie)
                    : api.verifyAccountNew(userId, 1, phone, encodedCode, secret, token, StringUtils.getEnvInfo(""), 26, authCookie), "verify_account.action", false, verifyCallback);
        } else if (verifyState.level == 1 && verifyState.type == 0) {
            // Any loading shown by an earlier step is dismissed before the dialog appears.
            activity.dismissLoading();
            VerifyState state = PassportConfig.Holder.INSTANCE.sessionInfo;
            String phoneMask = state.hint;
            // Status 1 marks the account as bind-only, and that flag hides the bind-account
            // button.
            boolean bindOnly = state.status == 1;
            String maskedPhone = state.text;

            String dialogText = String.format(activity.getString(R.string.psdk_verification_phone_choice_text), maskedPhone);
            String btnBindAccount = String.format(activity.getString(R.string.psdk_verification_phone_choice_btn1), phoneMask, maskedPhone);
            String btnLoginBinded = String.format(activity.getString(R.string.psdk_verification_phone_choice_btn2), maskedPhone);
            String btnAddAccount = activity.getString(R.string.psdk_verification_phone_choice_btn3);

            // Each listener keeps the phone, code, secret, token and legacy flag of this call, so
            // a later click replays the request with these values and not with the state at click
            // time.
            SwitchLoginClickListener listenerSwitchLogin = new SwitchLoginClickListener(this, activity, phone, code, secret, token, useLegacyApi);
            VerifyClickListener listenerVerify = new VerifyClickListener(this, activity, phone, code, secret, token, useLegacyApi);
            ThirdPartyRegListener listenerThirdParty = new ThirdPartyRegListener(this, activity, phone, code, secret, token, useLegacyApi);

            boolean hideBindAccountBtn = bindOnly;
            // The add-account button stays visible only when the login source is "208" or "218".
            boolean hideAddAccountBtn = !"208".equals(loginState.getLoginFrom()) && !"218".equals(loginState.getLoginFrom());
            String btnCancel = activity.getString(R.string.psdk_btn_cancel);
            CloseClickListener listenerClose = new CloseClickListener(this, activity);

            // Button 1 carries the login-bound text and switches login. Button 2 carries the bind
            // text and binds through VerifyClickListener. Button 3 adds an account through
            // ThirdPartyRegListener, and button 4 cancels.
            showVerificationDialog(activity, dialogText, btnLoginBinded, btnBindAccount, btnAddAccount, btnCancel,
                    listenerSwitchLogin, listenerVerify, listenerThirdParty, listenerClose,
                    hideBindAccountBtn, hideAddAccountBtn);
            PassportStatistics.sendAltActPingback("new_account");
        } else if (verifyState.level == 1 && verifyState.type == 1) {
            bindAccount(activity, phone, code, secret, token, useLegacyApi);
        }
    }

    /**
     * Sends bind_login.action with the configured user id, plus the auth cookie only when logged
     * in. Completion toasts success and finishes the activity. Failure shows the error dialog and
     * finishes once that dialog is dismissed. Cancel toasts a network error and leaves the
     * activity open.
     */
    public final void bindAccount(final BaseAccountActivity activity, String phone, String code, String secret, String token, boolean useLegacyApi) {
        activity.showLoading(null, true);
        FingerprintManager2 manager = FingerprintManager2.getInstance();
        SimpleCallback bindCallback = new SimpleCallback() {
            @Override // app.account.flow.SimpleCallback
            public void onComplete() {
                // Each branch first checks isActivityAlive, so a null or finishing activity is
                // never touched.
                if (AccountVerifier.isActivityAlive(AccountVerifier.this, activity)) {
                    PassportHelper.hideKeyboard(activity);
                    activity.dismissLoading();
                    PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_bind_success);
                    activity.finish();
                }
            }

            @Override // app.account.flow.SimpleCallback
            public void onFailure(String errorCode, String errorMsg) {
                if (AccountVerifier.isActivityAlive(AccountVerifier.this, activity)) {
                    PassportHelper.hideKeyboard(activity);
                    activity.dismissLoading();
                    PassportHelper.showLoginErrorDialog(activity, errorMsg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.finish();
                        }
                    });
                }
            }

            @Override // app.account.flow.SimpleCallback
            public void onCancel() {
                if (AccountVerifier.isActivityAlive(AccountVerifier.this, activity)) {
                    PassportHelper.hideKeyboard(activity);
                    activity.dismissLoading();
                    PassportUtils.showToastResId(activity, R.string.psdk_net_err);
                }
            }
        };
        String authCookie;
        if (PassportHelper.isLoggedIn()) {
            authCookie = UserSession.getAuthCookie();
        } else {
            authCookie = "";
        }
        String securityPhone = LoginState.Holder.INSTANCE.securityPhone;
        PingbackState.instance.beginRequest(securityPhone, "bind_login.action");
        PassportStatistics.sendVerifyBeginPingback("");
        String userId = PassportConfig.Holder.INSTANCE.userId;
        IPassportApi api = PassportApiFactory.getApi();
        // The code is sent without encodeParam, and true is passed as the third argument, where
        // the verify-account and switch-login requests pass false.
        manager.executeLoginRequest(useLegacyApi ? api.bindLogin(userId, 1, phone, code, token, StringUtils.getEnvInfo(""), 26, authCookie)
                : api.bindLoginNew(userId, 1, phone, code, secret, token, StringUtils.getEnvInfo(""), 26, authCookie), "bind_login.action", true, bindCallback);
    }

    /**
     * An empty title falls back to the sign-in-failed text. hideBtn1 removes tv_btn2 with
     * v_divider2, and hideBtn3 removes tv_btn3 with v_divider3. Touching outside the dialog does
     * not cancel it.
     */
    private void showVerificationDialog(final BaseAccountActivity activity, String titleText, String btn1Text, String btn2Text, String btn3Text, String btn4Text,
                                       final SwitchLoginClickListener listenerSwitch, final VerifyClickListener listenerVerify,
                                       final ThirdPartyRegListener listenerThirdParty, final CloseClickListener listenerClose,
                                       boolean hideBtn1, boolean hideBtn3) {
        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_verification, null);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_text);
        TextView tvBtn1 = (TextView) dialogView.findViewById(R.id.tv_btn1);
        TextView tvBtn2 = (TextView) dialogView.findViewById(R.id.tv_btn2);
        TextView tvBtn3 = (TextView) dialogView.findViewById(R.id.tv_btn3);
        TextView tvBtn4 = (TextView) dialogView.findViewById(R.id.tv_btn4);

        View divider3 = dialogView.findViewById(R.id.v_divider3);
        View divider2 = dialogView.findViewById(R.id.v_divider2);

        String displayTitle = titleText;
        if (StringUtils.isEmpty(displayTitle)) {
            displayTitle = activity.getString(R.string.psdk_member_sign_in_failed);
        }

        tvTitle.setText(displayTitle);
        tvBtn1.setText(btn1Text);
        tvBtn2.setText(btn2Text);
        tvBtn3.setText(btn3Text);
        tvBtn4.setText(btn4Text);

        tvBtn1.setOnClickListener(new BindAccountDismissListener(dialog, listenerSwitch));
        tvBtn2.setOnClickListener(new LoginAccountClickListener(dialog, listenerVerify));
        tvBtn3.setOnClickListener(new RegisterAccountClickListener(dialog, listenerThirdParty));

        if (hideBtn1) {
            tvBtn2.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        if (hideBtn3) {
            divider3.setVisibility(View.GONE);
            tvBtn3.setVisibility(View.GONE);
        }

        tvBtn4.setOnClickListener(new DismissThenClickListener(dialog, listenerClose));
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Returns false for a null activity or one that is finishing; the bind callbacks call it
     * before touching any UI.
     */
    public static boolean isActivityAlive(AccountVerifier verifier, Activity activity) {
        if (activity == null) {
            return false;
        }
        return (activity.isFinishing()) ? false : true;
    }

    /**
     * Hides the keyboard, then picks one exit: an operation of 2 dispatches page action 6006;
     * otherwise authType -2 dispatches 6007; otherwise the activity finishes.
     */
    public static void finishOrShowError(AccountVerifier verifier, BaseAccountActivity activity) {
        PassportHelper.hideKeyboard(activity);
        LoginState loginState = LoginState.Holder.INSTANCE;
        int operation = loginState.accountOperation;

        // the lowest bit marks whether an operation is set, the remaining bits hold it
        if (((operation & 1) == 0 ? -1 : operation >> 1) == 2) {
            activity.dispatchPageAction(6006, false, false, null);
        } else if (loginState.authType == -2) {
            activity.dispatchPageAction(6007, true, true, null);
        } else {
            activity.finish();
        }
    }

    /**
     * Checks the number of the given area before an SMS verification starts: the same
     * verify-user-phone request as verifyPhoneWithCode (area code and number), run on the worker;
     * success (onCancel) lets the caller go on with startVerifyWithPhone, an error carries the
     * server's code and message.
     */
    public void requestVerify(String areaCode, String phone, MessageCallback callback) {
        verifyPhoneWithCode(areaCode, phone, callback);
    }

    /**
     * Runs verifyPhoneNumber on the worker with only the phone, so the code and token sent are
     * empty.
     */
    public void verifyPhoneAsync(final String phone, final MessageCallback callback) {
        ThreadUtils2.runOnWorker(new Runnable() {
            @Override
            public void run() {
                AccountVerifier.verifyPhoneNumber(AccountVerifier.this, phone, "", "", callback); // phone, empty code, empty token
            }
        }, "Passport");
    }

    public void verifyPhoneWithCode(final String token, final String code, final MessageCallback callback) {
        ThreadUtils2.runOnWorker(new Runnable() {
            @Override
            public void run() {
                AccountVerifier.verifyPhoneNumber(AccountVerifier.this, "", code, token, callback); // empty phone, code, token
            }
        }, "Passport");
    }

    /**
     * The code is RSA-encrypted even when empty. The device argument is the auth cookie unless
     * preferUserId is on and a user id is configured, in which case it is empty. LoginCallback2
     * maps the outcome: completion gives onCancel(""), failure gives onError with the server's
     * code and message, and cancel gives onError with empty strings.
     */
    public static void verifyPhoneNumber(AccountVerifier verifier, String phone, String code, String token, MessageCallback callback) {
        String fingerPrintToken = FingerprintManager2.getInstance().token;
        if (StringUtils.isEmpty(fingerPrintToken)) {
            fingerPrintToken = "";
        }

        FingerprintManager2 manager = FingerprintManager2.getInstance();
        LoginCallback2 resultCallback = new LoginCallback2(verifier, callback);
        String userId = PassportConfig.Holder.INSTANCE.userId;
        String envInfo = StringUtils.getEnvInfo("");
        String authCookie = UserSession.getAuthCookie();
        String deviceParam = LoginFlags.preferUserId && !StringUtils.isEmpty(PassportConfig.Holder.INSTANCE.userId) ? "" : authCookie;
        String encryptedCode = PassportHelper.rsaEncrypt(code);
        HttpRequest request = PassportApiFactory.getApi().verifyUserPhone(userId, fingerPrintToken, phone, token, encryptedCode, 26, 1, envInfo, deviceParam);
        request.listener = new VerifyPhoneCallback(manager, resultCallback);
        PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
    }
}
