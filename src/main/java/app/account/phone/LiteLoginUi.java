/*
 * Drives the half-screen phone login pages through the delegate callbacks. It picks which login
 * page to open from an integer type. It also routes SMS verification results and activity results
 * by code, and fills SMS code pages from the clipboard. Shared state lives in the singletons
 * LoginState.Holder.INSTANCE and PassportConfig.Holder.INSTANCE, which onItemSelected writes
 * before it routes, so later pages read the same values. A SIM state receiver is registered in
 * onItemSelected and released in onDestroyView, with the receiverRegistered and receiver fields
 * carrying it between the two calls. routeLogin, showPhoneLogin and jumpToLastLogin form a chain:
 * finish if already logged in, otherwise open one-tap mobile login when a prefetched number is
 * usable, else fall back to the last login method.
 */
package app.account.phone;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pui.lite.LiteOwvView;

import passport.module.PassportApiHelper;
import passport.crypto.CryptoUtils;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;
import passport.lite.ui.LiteBaseUI;
import passport.lite.ui.LiteVerifyPhoneUI;
import passport.lite.ui.SmsCodeCallback;
import passport.lite.ui.SmsLoginFragment;
import passport.lite.ui.SmsVerifyFragment;
import account.verify.VcodeFragment;
import ui.primarydevice.PrimaryDeviceListener;
import app.ui.page.PageFragment;
import d.a.p.verify.AccountVerifier;
import app.login.finger.VCodeCallback;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.passport.mobile.RegisterConfirmHelper;
import app.ui.multiaccount.SmsVerifyDialog;
import app.passport.lite.ui.LitePhoneLoginUI;
import app.passport.lite.ui.LiteMobileLoginFragment;
import app.passport.lite.ui.PhonePwdLoginFragment;
import app.passport.lite.ui.ThirdLoginCallback;
import d.a.p.o.multiaccount.MultiAccountController;
import app.phoneverify.sms.PhoneVerifyCodeUI;
import app.phoneverify.sms.PhoneVerifyController;
import passport.sdk.core.http.request.PassportApi;
import d.a.k.phone.PhoneTag;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneVerifyListener;
import d.a.k.phone.PhoneInfo;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import agent.response.LoginState;
import app.lite.model.ThirdPartyLoginListener;
import app.lite.model.LoginActions;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.ui.util.CommonUtils;
import framework.core.ui.widget.ToastUtils;

import java.util.Objects;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

import app.lite.ui.PassportUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.base.FragmentStackActivity;
import app.login.presenter.ThirdLoginPresenter;
import android.text.TextUtils;

/**
 * 账号模块UI层实现：
 *
 * {@link LiteLoginDelegate}
 *
 */
public class LiteLoginUi implements LiteLoginDelegate {
    /**
     * 处理粘贴的短信验证码
     *
     * @return 是否已处理
     */
    @Override
    public boolean checkPermission(int action, Context ctx) {
        // Only the system paste action is handled here; any other action id returns false so the
        // caller's normal handling runs.
        if (action != android.R.id.paste) {
            return false;
        }

        // At most one of these gets set: oldUI when the host is a fragment-stack activity showing
        // a PhoneVerifyCodeUI, newUI when the host is the lite activity holding a
        // SmsVerifyFragment under the tag "LiteSmsVerifyUI".
        PhoneVerifyCodeUI oldUI = null;
        SmsVerifyFragment newUI = null;

        if (ctx instanceof FragmentStackActivity) {
            PageFragment fragment = ((FragmentStackActivity) ctx).getCurrentFragment();

            if (fragment instanceof PhoneVerifyCodeUI) {
                oldUI = (PhoneVerifyCodeUI) fragment;
            }

        } else if (ctx instanceof LiteAccountActivity) {
            Fragment f = ((LiteAccountActivity) ctx).getSupportFragmentManager().findFragmentByTag("LiteSmsVerifyUI");
            if (f instanceof SmsVerifyFragment) {
                newUI = (SmsVerifyFragment) f;
            }
        }

        // The clipboard is read even when no verify page was found. A numeric clip then returns
        // false, so the default paste still runs.
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);

        // With no clipboard service or an empty clipboard there is nothing to paste, so the
        // default paste is left to run.
        if (cm == null || !cm.hasPrimaryClip()) {
            return false;
        }

        String inputTxt = null;

        // Any exception while reading the clip falls through to the final return false instead of
        // failing the paste.
        try {
            ClipData cipData = cm.getPrimaryClip();
            if (cipData != null && cipData.getItemCount() > 0) {
                // Only the first clip item is used, coerced to text so non-plain clips still
                // produce a string.
                inputTxt = cipData.getItemAt(0).coerceToText(ctx).toString();

                PassportHelper.logPassport("SMSEditText", "clipboard text length: " + inputTxt.length());

                // The pattern also matches the empty string, so the length check is what rejects
                // an empty clip; "123456" passes, while "12 34" or "abc" fall through to false.
                if (inputTxt.matches("[0-9]*") && inputTxt.length() > 0) {

                    // True only when a page took the code, which marks the paste as consumed; a
                    // numeric clip with no verify page returns false.
                    boolean handle = oldUI != null || newUI != null;

                    if (oldUI != null) {
                        // The older page receives the code by field assignment only, while the
                        // newer page gets it through its view holder.
                        oldUI.verifyCode = inputTxt;
                    }
                    if (newUI != null) {
                        newUI.viewHolder.setCode(inputTxt);
                    }

                    return handle;
                }

            }
        } catch (Exception e) {
            // ignore
        }


        return false;
    }

    /**
     * 处理短信验证的风控结果
     */
    @Override
    public void onOpenPage(LiteAccountActivity lastPage, int resultCode, SmsVerifyFragment ui) {
        // resultCode 1 completes verification and logs in, 141 opens the merge page, 13 picks the
        // remember-device or security page from LoginState.rememberDevice, and 14 opens SMS verify
        // with the fingerprint manager's fido session. Each of these returns, so the code check
        // below runs only for other result codes.
        switch (resultCode){
            case 1:
                ui.verifyAndLogin();
                return;
            case 141:
                LoginNavigator.openMergePage(lastPage, ui.verifyCode, null, ui.handler);
                return;
            case 13:
                LoginState data = LoginState.Holder.INSTANCE;
                if (data.rememberDevice) {
                    LoginNavigator.openRememberDevice(lastPage, ui.verifyCode, null, ui.handler);

                } else {
                    LoginNavigator.openSecurityPage(lastPage, ui.verifyCode, null, ui.handler);
                }
                return;
            case 14:
                FingerprintManager2 manager = FingerprintManager2.getInstance();
                LoginNavigator.openSmsVerify(lastPage, manager.fidoSession, ui.verifyCode, null, null);
                return;
        }

        // The callback wraps the page so the verification result is reported back to it.
        SmsCodeCallback callback = new SmsCodeCallback(ui);

        // With inspectFlag set, the code goes through the router's delegate bindAccountInfo, and
        // nothing is sent when that delegate is null; otherwise the login manager verifies it with
        // the page's area code, phone number and page code.
        if (ui.inspectFlag) {
            LiteLoginDelegate delegate = LiteLoginRouter.delegate;
            if (delegate != null) {
                delegate.bindAccountInfo(ui.verifyCode, callback);
            }
        }else {
            LoginManager.getInstance().verifySmsCode2(ui.areaCode, ui.verifyCode, ui.phoneNumber, ui.getPageCode(), callback);
        }

    }

    /**
     * 初始化登录页面，并按类型跳转
     */
    @Override
    public void onItemSelected(LiteAccountActivity lastPage, View contentView, final int base) {
        LoginState mLoginState = LoginState.Holder.INSTANCE;
        FingerLoginHelper.setAutoShowDialog(true);
        Intent intent = lastPage.getIntent();

        // 监听SIM卡状态变化
        if (lastPage != null) {
            // Earlier receiver state is cleared first. Registration happens only with
            // READ_PHONE_STATE granted, and a SecurityException is reported and the state reset,
            // so receiverRegistered ends up true only after registerReceiver succeeds.
            resetReceiver();
            if (ContextCompat.checkSelfPermission(lastPage, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    receiver = new LiteLoginUi.SimStateReceiver();
                    lastPage.registerReceiver(receiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
                    receiverRegistered = true;
                } catch (java.lang.SecurityException e) {
                    PassportUtils.reportException(e);
                    resetReceiver();
                }
            } else {
                resetReceiver();
            }
        }

        // Defaults to true when the extra is absent; the value only controls loading visibility on
        // the phone account api.
        boolean fromOtherModel = StringUtils.getBooleanParam(intent, "key_improve_selfinfo", true);
        PhoneAccountApi api = PhoneAccountProvider.api;
        if (api != null) {
            api.setLoadingVisible(fromOtherModel);
        }
        PassportHelper.logPassport("PassportLoginUIImpl", "user check Support finger result is : false");
        // rpage, block and rseat are copied from the intent into the shared PassportConfig so
        // pages opened later read the same values.
        String mRpage = StringUtils.getStringParam(intent, "rpage");
        PassportConfig.Holder.INSTANCE.rpage = mRpage;
        String mBlock = StringUtils.getStringParam(intent, "block");
        PassportConfig.Holder.INSTANCE.block = mBlock;
        String mRseat = StringUtils.getStringParam(intent, "rseat");
        PassportConfig.Holder.INSTANCE.rseat = mRseat;
        String loginFrom = StringUtils.getStringParam(intent, "plug");
        mLoginState.setLoginFrom(loginFrom);

        // Type 34 keeps the SMS-sent flag and success callback from earlier; any other type resets
        // both before routing.
        if (base != 34) {
            mLoginState.smsSent = false;
            mLoginState.successCallback = null;
        }
        PassportStatistics.sendAltActPingbackNow("pssdkhalf");
        PassportConfig config = PassportConfig.Holder.INSTANCE;
        // Every entry marks the config as half-screen and not registering; several cases below set
        // registering back to true.
        config.halfScreen = true;
        config.registering = false;
        mLoginState.authType = base;
        // authType is recorded before dispatch. For example, 24 opens phone password login, 59
        // opens the vcode page under tag "LiteSmsLoginUI", 56 routes without the phone check, and
        // any unlisted value routes with the phone check.
        switch (base) {
            case 10:
                // Type 10 hands off to the router's delegate when one is set; without it the plain
                // SMS login page opens.
                LiteLoginDelegate delegate = LiteLoginRouter.delegate;
                if (delegate != null) {
                    delegate.onActivityStart(lastPage);
                } else {
                    SmsLoginFragment.showWithoutArguments(lastPage);
                }
                break;
            case 16:
                // Type 16 leaves the lite activity: first and auto login are turned off, the full
                // phone account page starts with type 16, and this activity finishes.
                config.firstLogin = false;
                config.autoLogin = false;
                PassportHelper.startPhoneAccount(lastPage, 16);
                lastPage.finish();
                break;
            case 24:
                PhonePwdLoginFragment.launchPhonePwdLogin(lastPage);
                break;
            case 32:
                PhoneAccountApi mPhoneAccountApi = PhoneAccountProvider.api;
                if (mPhoneAccountApi != null) {
                    mPhoneAccountApi.closeLoginPage(lastPage);
                }
                break;
            case 40:
                // Types 40 and 27 hide the content, mark registering and call onStop on the
                // activity's lite delegate; type 28 does the same but calls onActivityReady.
                contentView.setVisibility(View.INVISIBLE);
                PassportConfig.Holder.INSTANCE.registering = true;
                ThirdPartyLoginListener mPhoneStateListener3 = lastPage.getLiteDelegate();
                if (mPhoneStateListener3 != null) {
                    mPhoneStateListener3.onStop(lastPage);
                }
                break;
            case 27:
                contentView.setVisibility(View.INVISIBLE);
                PassportConfig.Holder.INSTANCE.registering = true;
                ThirdPartyLoginListener mPhoneStateListener2 = lastPage.getLiteDelegate();
                if (mPhoneStateListener2 != null) {
                    mPhoneStateListener2.onStop(lastPage);
                }
                break;
            case 28:
                contentView.setVisibility(View.INVISIBLE);
                PassportConfig.Holder.INSTANCE.registering = true;
                ThirdPartyLoginListener mPhoneStateListener = lastPage.getLiteDelegate();
                if (mPhoneStateListener != null) {
                    mPhoneStateListener.onActivityReady(lastPage);
                }
                break;
            case 34:
                PhoneAccountApi initApi = PhoneAccountProvider.api;
                if (initApi != null) {
                    initApi.openLoginPage(lastPage);
                }
                break;
            case 35:
                contentView.setVisibility(View.INVISIBLE);
                PassportConfig.Holder.INSTANCE.registering = true;
                // Type 35 opens the login home and then still runs routeLogin, in that order.
                LoginNavigator.openLoginHome(lastPage);
                routeLogin(lastPage, true);
                break;
            case 59:
                new VcodeFragment().showPage(lastPage, "LiteSmsLoginUI");
                break;
            case 60:
                SmsLoginFragment.showWithoutArguments(lastPage);
                break;
            case 54:
                PhoneAccountApi ac = PhoneAccountProvider.api;
                if (ac != null) {
                    ac.openRegisterPage(lastPage);
                }
                break;
            case 55:
                // Type 55 forwards the "extra_lite_bundle" bundle from the intent to the SMS login
                // page.
                SmsLoginFragment.showWithBundle(lastPage, StringUtils.getBundleParam(lastPage.getIntent(), "extra_lite_bundle"));
                break;
            case 56:
                routeLogin(lastPage, false);
                break;
            default:
                routeLogin(lastPage, true);
                break;
        }
    }

    @Override
    public void bindAccountInfo(String phone, SimpleCallback callback) {
        // Passes the value straight to PassportApi.verifyCenter; the outcome arrives on the
        // callback.
        PassportApi.verifyCenter(phone, callback);
    }

    @Override
    public void showErrorMessage(LiteAccountActivity activity, int resultCode, String number, String dataCode) {
        // Only resultCode 9 acts: it starts phone verification with the number and data code, and
        // SmsVerifyCallback carries on from the result. Other codes are ignored.
        if (resultCode == 9) {
            AccountVerifier verifyTask = new AccountVerifier();

            SmsVerifyCallback verifyCallback = new SmsVerifyCallback(this, verifyTask, activity, number, dataCode);

            verifyTask.verifyPhoneWithCode(number, dataCode, verifyCallback);
        }
    }

    @Override
    public boolean isInteractive(LiteAccountActivity ctx) {
        // Returns whether the phone account api is available, and closes the login page as a side
        // effect when it is; a null api gives false and closes nothing.
        boolean ret = false;
        PhoneAccountApi api = PhoneAccountProvider.api;
        if (api != null) {
            ret = api.isAvailable();
        }
        if (ret) {
            PhoneAccountApi api2 = PhoneAccountProvider.api;
            if (api2 != null) {
                api2.closeLoginPage(ctx);
            }
        }

        return ret;
    }

    /**
     * 路由到最后一次登录成功的方式
     *
     * @param activity
     */
    @Override
    public void onActivityStart(LiteAccountActivity activity) {
        // Reads the uid saved at the last logout, then the last successful phone from that user's
        // own preferences file.
        String logoutUser = PassportHelper.getStringPreference("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
        String phone = PassportHelper.getStringPreference("SUCCESS_LOGIN_USER_PHONE", "", PassportHelper.getSpNameForUser(logoutUser));
        // A stored phone with any non-digit character is treated as encrypted and decrypted; a
        // digits-only value, including the empty default, is used as is.
        if (!TextUtils.isDigitsOnly(phone)) {
            phone = CryptoUtils.decrypt(phone);
        }
        String login = LoginRecordStore.getLastLoginType();
        // The phone login page opens only when the saved area code is present, the last login type
        // was "LoginBySMSUI", and the phone is non-blank; if any of these fails, the SMS login
        // page opens instead.
        if (StringUtils.isBlank(PassportHelper.getStringPreference("SUCCESS_LOGIN_USER_AREA", "", PassportHelper.getSpNameForUser(logoutUser)))
                || !"LoginBySMSUI".equals(login)
                || StringUtils.isBlank(phone) || StringUtils.isEmpty(phone)) {
            SmsLoginFragment.showWithoutArguments(activity);
        } else {
            LitePhoneLoginUI.showWithoutArguments(activity);
        }
    }


    /**
     * @param state 是否注册成功
     */
    @Override
    public boolean handleBackPress(boolean state, LiteAccountActivity activity, SmsVerifyFragment ui) {
        // With state true, no loginInfo and an available api, the login page closes and the method
        // returns early without a toast. Otherwise a success toast shows when state is true, and
        // then the home page opens. Every path returns true.
        if (state) {
            if (PassportConfig.Holder.INSTANCE.loginInfo == null) {
                PhoneAccountApi api = PhoneAccountProvider.api;
                if (api != null && api.isAvailable()) {
                    // A null ui throws NullPointerException here, before the page is closed.
                    Objects.requireNonNull(ui);
                    PhoneAccountApi api2 = PhoneAccountProvider.api;
                    if (api2 != null) {
                        api2.closeLoginPage(activity);
                    }
                    return true;
                }
            }
            ToastUtils.showToastText(activity, activity.getString(R.string.psdk_phone_my_account_reg_success));
        }
        LoginNavigator.openHome(activity, true);
        return true;
    }

    @Override
    public PrimaryDeviceListener createPresenter(final LiteAccountActivity activity, final LiteVerifyPhoneUI ui) {

        return new PhoneVerifyController(activity, ui);
    }

    /**
     * Set true only after registerReceiver succeeds in onItemSelected; onDestroyView unregisters
     * only while it is true.
     */
    public boolean receiverRegistered = false;
    /**
     * Holds the SIM receiver between registration in onItemSelected and release in onDestroyView.
     */
    public BroadcastReceiver receiver = null;

    @Override
    public ThirdPartyLoginListener resolveStyle(LoginActions btnListener2) {
        return new ThirdLoginPresenter(btnListener2);
    }

    @Override
    public void bindToolbar(final LiteAccountActivity activity, View container, final ThirdPartyLoginListener mPhoneStateListener, final SmsLoginFragment fragment) {
        // Loading is shown unless the "key_from" extra is exactly "pay"; a missing extra also
        // shows it.
        boolean showLoading = !"pay".equals(StringUtils.getStringParam(activity.getIntent(), "key_from"));
        PhoneAccountApi api = PhoneAccountProvider.api;
        if (api != null) {
            api.setLoadingVisible(showLoading);
        }
        // The other-login-ways view is bound to the fragment, the listener and the fragment's page
        // name.
        final LiteOwvView owvView = (LiteOwvView) container.findViewById(R.id.other_lite_way_view);
        owvView.init(fragment, mPhoneStateListener, 0, fragment.getPageName());
        // The left switch opens password login after the fragment reports its stat.
        TextView mPswdTextView = (TextView) container.findViewById(R.id.psdk_change_left_tv);
        mPswdTextView.setText(activity.getString(R.string.psdk_login_by_pwd));
        mPswdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.reportPsStat();
                PhonePwdLoginFragment.launchPhonePwdLogin(activity);
                Objects.requireNonNull(fragment);
            }
        });
        // The middle switch and its divider are shown only when mobile login is available; tapping
        // reports a stat and starts login with prefetch.
        if (MobileLoginHelper.isMobileLoginAvailable(activity)) {
            TextView mMobileTv = (TextView) container.findViewById(R.id.psdk_change_middle_tv);
            View mMobileView = container.findViewById(R.id.psdk_change_middle_line);
            mMobileView.setVisibility(View.VISIBLE);
            mMobileTv.setVisibility(View.VISIBLE);
            mMobileTv.setText(activity.getString(R.string.psdk_login_by_mobile));
            mMobileTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.reportCodeStat();
                    MobileLoginHelper.loginWithPrefetch(activity, fragment);
                }
            });
        }
        // The login page opens only after the views are wired.
        LoginNavigator.openLoginPage(activity);
    }

    @Override
    public boolean canGoBack() {
        // True only when the phone account api exists and reports itself available.
        boolean ret = false;
        PhoneAccountApi api = PhoneAccountProvider.api;
        if (api != null) {
            ret = api.isAvailable();
        }
        return ret;
    }

    @Override
    public void onResume(LiteAccountActivity activity) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        // Starts the full phone account page with type 9 and finishes this activity.
        PassportHelper.startPhoneAccount(activity, 9);
        activity.finish();
    }


    /**
     * Clears the prefetched mobile number whenever the SIM state changes, so one-tap login has to
     * prefetch again.
     */
    public static class SimStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored.
            if (intent == null) {
                return;
            }
            if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
                PassportHelper.logPassport("PassportLoginUIImpl", "SimStateReceiver receiver");
                MobileLoginHelper.clearPrefetch();
            }
        }
    }

    @Override
    public LoginActions createStyle(LiteAccountActivity activity) {
        return new ThirdLoginCallback(activity);
    }

    @Override
    public PhoneTag resolveColors(PhoneVerifyListener listener) {
        return new PhoneManager(listener);
    }

    @Override
    public void restoreState(final LiteAccountActivity activity, Bundle bundle) {
        // Sets first login on and auto login off in the shared config, then starts the full phone
        // account page with type 16 and finishes this activity.
        PassportConfig.Holder.INSTANCE.firstLogin = true;
        PassportConfig.Holder.INSTANCE.autoLogin = false;
        LiteBaseUI liteBaseUI = activity.pageHelper;
        PassportHelper.startPhoneAccount(activity, 16);
        activity.finish();
    }

    @Override
    public void handleActivityResult(BaseAccountActivity ui, int requestCode, int resultCode, Intent data) {
        LoginState mLoginState = LoginState.Holder.INSTANCE;
        // A non-OK result or missing data counts as a cancel: the state listener gets
        // onTokenError("cancel", "cancel"), and the activity finishes only for the finger login
        // activity or while registering.
        if (resultCode != Activity.RESULT_OK || data == null) {
            LoginState.StateListener listener = mLoginState.listener;
            if (listener != null) {
                listener.onTokenError("cancel", "cancel");
            }
            if (ui instanceof PassportFingerLoginActivity || PassportConfig.Holder.INSTANCE.registering) {
                ui.finish();
            }
            return;
        }
        // The token is stored in the login manager before any request-code handling, so every
        // branch below sees it.
        String token = data.getStringExtra("token");
        LoginManager.getInstance().setUserToken(token);
        PhoneAccountApi api = PhoneAccountProvider.api;
        // When the phone account api handles the result itself, nothing else runs.
        if (api != null && api.checkPhoneResult(ui, requestCode, token)) {
            return;
        }
        // 7000 passes the result on to the merge handler, first adding serviceId 1 when the last
        // login was by mobile; 30003 confirms registration. Both return before the switch.
        if (requestCode == 7000) {
            if ("login_last_by_mobile".equals(LoginRecordStore.getLastLoginType())) {
                data.putExtra("serviceId", 1);
            }
            PassportHelper.handleSportMergeResult(ui, resultCode, data);
            return;
        } else if (requestCode == 30003) {
            final RegisterConfirmHelper mRegisterConfirmHelper = RegisterConfirmHelper.INSTANCE;
            mRegisterConfirmHelper.confirmRegister(ui);
            return;
        }
        // The remaining codes each continue a verification step with the token; unlisted codes do
        // nothing.
        switch (requestCode) {
            case 29999:
                LoginNavigator.openVerifyToken(ui, PassportApiHelper.getPhone(), token, "rpage");
                break;
            case 30000:
                // rememberDevice picks register auth over register verify.
                if (mLoginState.rememberDevice) {
                    LoginNavigator.openRegisterAuth(ui, token);
                } else {
                    LoginNavigator.openRegisterVerify(ui, token);
                }
                break;
            case 30001:
                // 30001 verifies the fingerprint phone number with type 33; 30006 below uses the
                // account phone with type 32 and an extra true flag.
                String phone = PassportHelper.getFingerPhoneNum();
                String areaCode = PassportApiHelper.getAreaCode();
                FingerprintManager2.getInstance().startVerifyWithToken(33,
                        phone, areaCode, token, new VCodeCallback(ui, phone, areaCode, 33, "rpage", null));
                break;
            case 30005:
                LoginNavigator.openPhoneCheck(ui, token);
                break;
            case 30006:
                String phone2 = PassportApiHelper.getPhone();
                String areaCode2 = PassportApiHelper.getAreaCode();
                FingerprintManager2.getInstance().startVerifyWithToken(32, phone2, areaCode2,
                        token, new VCodeCallback(ui, phone2, areaCode2, 32, true, "rpage", null));
                break;
            case 30007:
                // 30007 resets the retry count to 4 and sends an SMS code for the selected account
                // through a QR login dialog with limit 30; with no selected account, phone and
                // area code are empty.
                FingerprintManager2.getInstance().retryCount = 4;
                PhoneInfo.PhoneAccount info = mLoginState.selectedAccount;
                String number = info != null ? info.phone : "";
                String areaCode3 = info != null ? info.areaCode : "";
                SmsVerifyDialog dialog = new SmsVerifyDialog();
                dialog.qrLogin = true;
                dialog.limit = 30;
                dialog.phone = number;
                dialog.areaCode = areaCode3;
                dialog.sendSmsCode(ui, null, token, true);
                break;
            case 30009:
                String msg = data.getStringExtra("up_sms_result");
                // 30009 finishes only the lite account activity, and only when "up_sms_result" is
                // "success".
                if (ui instanceof LiteAccountActivity && "success".equals(msg)) {
                    ui.finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onHostAttached(Activity activity) {
        // Opens PhoneAccountActivity with action id 1 and the skip-auth flag set to true; the
        // calling activity is left running.
        Intent intent = new Intent();
        intent.setClass(activity, PhoneAccountActivity.class);
        intent.putExtra("actionid", 1);
        intent.putExtra("key_skip_iqiyi_auth", true);
        activity.startActivity(intent);
    }

    @Override
    public PhoneVerifyListener buildRequest(BaseAccountActivity act) {
        return new MultiAccountController(act);
    }

    @Override
    public int getLayoutResId(LiteAccountActivity activity) {
        // Landscape mode gets the land layout; otherwise the portrait SMS layout.
        if (activity.isLandscapeMode()) {
            return R.layout.psdk_lite_login_sms_land;
        }
        return R.layout.psdk_lite_login_sms;
    }

    @Override
    public void onDestroyView(LiteAccountActivity activity) {
        LoginState mLoginState = LoginState.Holder.INSTANCE;
        // The exit is marked in the shared state with an empty source before the receiver is
        // released.
        mLoginState.exited = true;
        mLoginState.exitSource = "";
        // Unregistering happens only when registration succeeded and an activity is given. An
        // IllegalArgumentException from an unregistered receiver is reported, not rethrown.
        // resetReceiver runs on every path, so the next onItemSelected starts clean.
        if (receiverRegistered && activity != null) {
            BroadcastReceiver receiver = this.receiver;
            if (receiver != null) {
                try {
                    activity.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    PassportUtils.reportException(e);
                }
            }
        }
        resetReceiver();
    }

    /**
     * 已登录则关闭页面，否则根据取号情况选择登录方式
     */
    public final void routeLogin(LiteAccountActivity activity, boolean checkPhone) {
        // An already logged-in user just finishes the page.
        if (PassportHelper.isLogin()) {
            activity.finish();
            PassportHelper.logPassport("PassportLoginUIImpl", "current is login ,so return");
            return;
        }
        // There are three cases. If mobile login is unavailable, the fallback runs at once. If the
        // prefetch is still valid, one-tap login runs. Otherwise the loading view shows and a
        // prefetch runs with a 2000 ms limit; its callback gets this object, the start time, the
        // activity and checkPhone.
        if (!MobileLoginHelper.isMobileLoginAvailable(activity)) {
            showPhoneLogin(false, activity, checkPhone);
        } else if (MobileLoginHelper.isPrefetchValid()) {
            showPhoneLogin(true, activity, checkPhone);
        } else {
            View loadingView = activity.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            long currentTimeMillis = System.currentTimeMillis();
            MobileLoginHelper.prefetchPhone(activity, 2000L, new PrefetchPhoneCallback(this, currentTimeMillis, activity, checkPhone));
        }
    }

    /**
     * 按上次的登录方式打开对应的登录页
     */
    public final void jumpToLastLogin(LiteAccountActivity activity) {
        // Finger and "LoginBySMSUI" last logins both open the phone login page.
        String lastLogin = LoginRecordStore.getLastLoginType();
        if ("login_last_by_finger".equals(lastLogin)) {
            LitePhoneLoginUI.showWithoutArguments(activity);
            return;
        }
        if ("LoginBySMSUI".equals(lastLogin)) {
            LitePhoneLoginUI.showWithoutArguments(activity);
            return;
        }
        // For a numeric last login type of 4 or 29, a null SDK config throws NullPointerException;
        // non-numeric types skip this check.
        String loginType = LoginRecordStore.getLastLoginType();
        if (CommonUtils.isNotEmpty(loginType)) {
            try {
                int type = Integer.parseInt(loginType);
                Object settings = PassportHelper.getSdkConfig();
                if (type == 4 || type == 29) {
                    Objects.requireNonNull(settings);
                }
            } catch (NumberFormatException e) {
                // 非数字的登录方式
            }
        }
        // Unless the last login was by email or password, the login page and then the SMS login
        // page open. Those two types get the password page with show_type 1 under tag
        // "LitePhonePwdLoginUI".
        if (!"login_last_by_email".equals(lastLogin) && !"login_last_by_pwd".equals(lastLogin)) {
            LoginNavigator.openLoginPage(activity);
            SmsLoginFragment.showWithoutArguments(activity);
            return;
        }
        PhonePwdLoginFragment pwdFragment = new PhonePwdLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("show_type", 1);
        pwdFragment.setArguments(bundle);
        pwdFragment.showPage(activity, "LitePhonePwdLoginUI");
    }

    /**
     * 取号完成后打开一键登录页或回到上次的登录方式
     */
    public final void showPhoneLogin(boolean mobileReady, LiteAccountActivity activity, boolean checkPhone) {
        // Loading is hidden first because routeLogin may have shown it while prefetching.
        View loadingView = activity.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Without a usable mobile number, the flow falls back to the last login method.
        if (mobileReady) {
            UserInfo info = PassportHelper.getUserInfo();
            String userPhoneNum = info.getUserPhoneNum();
            // With checkPhone and a saved user phone, one-tap login opens only when the formatted
            // saved phone equals the prefetched one or the saved value contains "@". On a
            // mismatch, such as a saved number from another SIM, a failure pingback (2, 7) is sent
            // and the last login method opens.
            if (checkPhone) {
                String cachedNumber = CommonUtils.cachedNumber;
                if (!StringUtils.isEmpty(userPhoneNum)) {
                    if (!PassportHelper.formatPhone(info.getAreaCode(), userPhoneNum).equals(PassportConfig.Holder.INSTANCE.getPrefetchPhone())
                            && !userPhoneNum.contains("@")) {
                        PassportStatistics.sendMobileLoginFailPingback(LoginState.Holder.INSTANCE.simOperator, 2, 7, "");
                        jumpToLastLogin(activity);
                        return;
                    }
                    LiteMobileLoginFragment.launch(activity);
                    return;
                }
            }
            // Without the check, or with no saved phone, one-tap login opens directly.
            LiteMobileLoginFragment.launch(activity);
            return;
        }
        jumpToLastLogin(activity);
    }

    /**
     * 重置SIM卡状态监听
     */
    public final void resetReceiver() {
        // Only clears the fields and does not unregister; onDestroyView unregisters before calling
        // it.
        receiverRegistered = false;
        receiver = null;
    }

    @Override
    public IconSelectCheckBox findCheckBox(View root) {
        // A null root gives null; otherwise the protocol checkbox is looked up by id.
        if (root != null) {
            return (IconSelectCheckBox) root.findViewById(R.id.psdk_cb_protocol_info);
        }
        return null;
    }
}
