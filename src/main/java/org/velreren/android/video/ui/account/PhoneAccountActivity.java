/*
 * Hosts the passport account pages (login, verification, password and account management) as a
 * stack of fragments keyed by integer page ids, and routes each incoming intent to one of them.
 * onCreate either restores the saved page id or waits for the zalvofen check, then initWindow
 * styles the window and passes the launch intent to onNewIntent. onNewIntent inflates the layout
 * once, reads the extras, lets the presenter consume or adjust the intent, maps a reg_key
 * biz_sub_id onto actionId, and picks a page in one of two switches depending on login state.
 * State is shared through the PassportConfig and LoginState singletons, which onDestroy partly
 * resets.
 */
package org.velreren.android.video.ui.account;

import zalvofen.client.ActionHandler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;

import app.lite.ui.PageType;
import app.lite.ui.PassportUtils;
import app.lite.ui.PhoneAccountClickListener;
import app.lite.ui.PrefetchPhoneCallback;
import app.lite.ui.base.FragmentStackActivity;
import app.router.core.RouterDispatcher;
import app.router.core.RouterUtils;
import app.secure.store.SecureIntentHelper;
import app.common.text.util.BundleFactory;
import core.client.ClientBridge;
import app.login.thirdparty.finger.FingerLoginHelper;
import agent.response.LoginState;
import agent.response.TimedObjectTask;
import agent.response.TimedTask;
import d.a.k.social.SocialAccount;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import framework.core.ui.widget.ToastUtils;
import app.authcheck.PassportHelper;
import passport.AccountInfo;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.authcheck.PsdkUtils;
import passport.pingback.SwitchLoginHelper;
import app.account.phone.LoginNavigator;
import app.account.phone.PhoneAccountBase;
import lib.passport.ui.PsdkCallback;
import account.bridge.ZalvofenLoginHandler;
import app.account.flow.FingerprintManager2;
import passport.pingback.LoginRecordStore;
import lib.passport.ui.PsdkRegistry;
import passport.phone.account.BindPhoneNumberUI;
import passport.phone.account.BindPhoneWebFragment;
import passport.phone.account.SetPasswordUI;
import app.security.inspect.SafetyInspectionFragment;
import app.login.LoginByResnsPage;
import app.login.LoginBySmsPage;
import app.login.MobileLoginFragment;
import app.login.PhoneLoginFragment;
import app.login.QrLoginFragment;
import app.login.ResmsLoginFragment;
import app.login.SecondVerifyPage;
import app.login.finger.FingerResetTask;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.modifypwd.ModifyPwdApplyUi;
import app.modifypwd.ModifyPwdEmailUI;
import app.modifypwd.ModifyPwdEntranceUI;
import app.modifypwd.ModifyPwdPhoneUI;
import app.modifypwd.ModifyPwdSentPage;
import app.ui.page.PageManager;
import passport.thirdparty.login.ThirdpartyLoginFragment;
import d.a.p.verify.SetPasswordFragment;
import d.a.p.verify.VerifyPhoneEntranceUI;
import app.phoneverify.sms.EmailCodeVerifyUI;
import app.phoneverify.sms.PhoneVerifyCodeUI;
import app.phoneverify.sms.PhoneVerifyUpSmsUi;
import app.phoneverify.sms.QrVerifyUI;
import app.phoneverify.sms.VerifyDeviceUI;
import app.phoneverify.sms.VerifyMailFragment;
import display.compat.OrientationCompat;
import app.common.base.statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.router.annotation.RouterMap;

import psdk.v.OWV;
import psdk.view.PRL;
import psdk.view.PSTB;

/**
 * Each registry entry's second part matches a biz_sub_id handled in onNewIntent's reg_key switch,
 * for example "103_125" pairs with sub id "125". A sub id with no case in that switch, such as
 * "119", leaves actionId at the value read from the intent.
 */
@RouterMap(registry = {"103_69", "103_100", "103_101", "103_115", "103_121", "103_126", "103_125", "103_129", "100_408",
        "100_409", "103_132", "103_133", "103_119", "103_145", "103_134", "103_158", "103_159", "103_160", "103_161"}, value = "iqiyi://router/passport")
public class PhoneAccountActivity extends FragmentStackActivity {
    // Parked in PassportConfig.loginInfo by handleAuthorization(false) so authorization can resume
    // once login completes. The activity is held weakly, so the parked task does not keep a
    // destroyed activity alive.
    public static class WeakActivityCallback extends TimedTask {
        /**
         * Cleared by the garbage collector once nothing else holds the activity, and both
         * callbacks then do nothing.
         */
        public WeakReference<PhoneAccountActivity> activityRef;

        public WeakActivityCallback(PhoneAccountActivity phoneAccountActivity) {
            this.activityRef = new WeakReference<>(phoneAccountActivity);
        }

        @Override
        public void execute() {
            // Runs the logged-in half of handleAuthorization, which parses regParams and starts
            // the authorization screen.
            PhoneAccountActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handleAuthorization(true);
            }
        }

        @Override
        public void onCancel() {
            // onDestroy calls this when a task is still parked and no user is logged in, so an
            // abandoned authorization closes the activity it came from.
            PhoneAccountActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static final int DEFAULT_INDEX = 0;
    // Created lazily by getPresenter. Read it only through getPresenter, because the field stays
    // null until the first call.
    public PhoneAccountBase presenter;
    // Assigned when onNewIntent first inflates the layout. setTitleRes tolerates null here, but
    // setTitleText, getLogoView and the page-2 and page-46 branches dereference it directly.
    public PSTB titleBar;
    // Made visible by openOnlineService while a phone-number prefetch runs.
    public PRL loadingView;
    // The title bar's right-hand text view. It gets a pressed/enabled/disabled colour list when
    // the layout is first inflated, and onPageChanged hides it and makes it unclickable on every
    // page switch.
    public TextView rightText;
    // Raw "k=v&k2=v2" string taken from reg_key's nested biz_params. handleAuthorization reads the
    // token out of it.
    public String regParams;
    // Reloaded from the "key_bundle" extra on every intent and passed unchanged to several pages,
    // such as the re-SMS login, SMS verify and second-verify pages.
    public Bundle extraBundle;
    // Replaced by a new instance on each onNewIntent. Cases 27, 28 and 39 of the logged-out switch
    // drive it, and onDestroy releases the instance held at that time.
    public OWV webVerifier;
    // Null until the layout is inflated. onNewIntent uses it as the flag that decides whether to
    // inflate the layout and build the views.
    public ViewGroup mainContainer;
    // Starts as the "actionid" extra (default 1). The presenter can force it to 7, and a reg_key
    // sub id can replace it. The final value is copied into LoginState.authType and chooses the
    // page.
    public int actionId = 1;
    // Read from the "loginType" extra. It is used only to name the login method in the failure
    // toast of the logged-out default case.
    public int loginType = -1;
    public boolean showLoginFailToast = false;
    // -1 means no page to restore. onCreate fills it from the saved instance state, and the
    // logged-in default case shows that page again.
    public int currentPageId = -1;
    // Mirrors the agreement checkbox into the shared PassportConfig flag. syncCheckBox reads the
    // flag back, and onDestroy resets it to false.
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            PassportConfig.Holder.INSTANCE.protocolChecked = isChecked;
        }
    };

    @Override
    public void dispatchPageAction(int action, boolean popBack, boolean clearStack, Bundle data) {
        switch (action) {
            case 6001:
                Bundle verifyArgs = new Bundle();
                verifyArgs.putBoolean("isSetPrimaryDevice", false);
                PageType pageType = PageType.VERIFY_DEVICE;
                showFragmentWithData(12, verifyArgs);
                return;
            default:
                super.dispatchPageAction(action, popBack, clearStack, data);
                return;
        }
    }

    @Override
    public void initFragments() {
        PageType pageType = PageType.LOGIN_PHONE;
        registerFragment(0, PhoneLoginFragment.class);
        PageType pageType2 = PageType.LOGIN_MAIL;
        registerFragment(2, PhoneLoginFragment.class);
        PageType pageType3 = PageType.LOGIN_SMS;
        registerFragment(1, LoginBySmsPage.class);
        PageType pageType4 = PageType.LOGIN_REPWD;
        registerFragment(3, PhoneLoginFragment.class);
        PageType pageType5 = PageType.LOGIN_RESMS;
        registerFragment(4, ResmsLoginFragment.class);
        PageType pageType6 = PageType.LOGIN_RESNS;
        registerFragment(5, LoginByResnsPage.class);
        PageType pageType7 = PageType.LOGIN_QR_CODE;
        registerFragment(6, QrLoginFragment.class);
        PageType pageType8 = PageType.LOGIN_MOBILE;
        registerFragment(7, MobileLoginFragment.class);
        PageType pageType9 = PageType.VERIFY_QR_CODE;
        registerFragment(8, QrVerifyUI.class);
        PageType pageType10 = PageType.SNSLOGIN;
        registerFragment(16, ThirdpartyLoginFragment.class);
        PageType pageType11 = PageType.REGISTER;
        registerFragment(18, LoginBySmsPage.class);
        PageType pageType12 = PageType.BIND_PHONE_NUMBER;
        registerFragment(19, BindPhoneNumberUI.class);
        PageType pageType13 = PageType.VERIFY_DEVICE;
        registerFragment(12, VerifyDeviceUI.class);
        PageType pageType14 = PageType.VERIFY_SMS_CODE;
        registerFragment(9, PhoneVerifyCodeUI.class);
        PageType pageType15 = PageType.VERIFY_SMS_CODE2;
        registerFragment(10, PhoneVerifyCodeUI.class);
        PageType pageType16 = PageType.VERIFY_DEVICE_H5;
        registerFragment(13, VerifyMailFragment.class);
        PageType pageType17 = PageType.BIND_PHONE_H5;
        registerFragment(25, BindPhoneWebFragment.class);
        PageType pageType18 = PageType.VERIFICATION_PHONE_ENTRANCE;
        registerFragment(36, VerifyPhoneEntranceUI.class);
        PageType pageType19 = PageType.INSPECT_SAFE_PAGE;
        registerFragment(40, SafetyInspectionFragment.class);
        PageType pageType20 = PageType.VERIFY_EMAIL_CODE;
        registerFragment(34, EmailCodeVerifyUI.class);
        PageType pageType21 = PageType.SETTING_PWD;
        registerFragment(23, SetPasswordUI.class);
        PageType pageType22 = PageType.MODIFY_PWD_ENTRANCE;
        registerFragment(30, ModifyPwdEntranceUI.class);
        PageType pageType23 = PageType.MODIFY_PWD_APPLY;
        registerFragment(35, ModifyPwdApplyUi.class);
        PageType pageType24 = PageType.MODIFY_PWD_EMAIL;
        registerFragment(32, ModifyPwdEmailUI.class);
        PageType pageType25 = PageType.MODIFY_PWD_PHONE;
        registerFragment(31, ModifyPwdPhoneUI.class);
        PageType pageType26 = PageType.MODIFY_PWD_SENT;
        registerFragment(33, ModifyPwdSentPage.class);
        PageType pageType27 = PageType.VERIFICATION_PHONE_SETPWD;
        registerFragment(37, SetPasswordFragment.class);
        PageType pageType28 = PageType.VERIFY_UP_SMS;
        registerFragment(11, PhoneVerifyUpSmsUi.class);
        PageType pageType29 = PageType.LOGIN_SECOND_VERIFY;
        registerFragment(46, SecondVerifyPage.class);
        // the presenter registers the account pages (ZalvofenLoginHandler.onResume)
        getPresenter().onResume();
    }

    // Opens the account query-and-cancel web page with a Traditional Chinese parameter when the
    // language provider reports "zh_TW", and the simplified variant otherwise. It then finishes,
    // so this activity is not left behind the web page.
    public final void openQueryAndCancelPage() {
        if ("zh_TW".equals(PassportHelper.getLanguageProvider().getLanguage())) {
            openWebView("https://m.vidora.example/m/security/queryAndCancel?lang=tw&fc=baselineandroid&isHideNav=1");
        } else {
            openWebView("https://m.vidora.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1");
        }
        finish();
    }

    // Because creation is lazy, initFragments, finish and onNewIntent can all reach the presenter
    // whatever order the lifecycle calls them in. The same instance is reused for the life of the
    // activity.
    public final PhoneAccountBase getPresenter() {
        if (this.presenter == null) {
            // The account bridge registers the pages and handles the intents, whether or not a
            // host listener is set.
            this.presenter = new ZalvofenLoginHandler(this);
        }
        return this.presenter;
    }

    // A null checkbox is ignored. Otherwise the checkbox takes the shared protocolChecked value,
    // so pages opened later show the choice the user made earlier.
    public void syncCheckBox(IconSelectCheckBox iconSelectCheckBox) {
        if (iconSelectCheckBox != null) {
            iconSelectCheckBox.setChecked(PassportConfig.Holder.INSTANCE.protocolChecked);
        }
    }

    // Picks the login page from the stored user and the last login method. With no phone or no
    // area code, it shows the SMS page (1) if SMS login is preferred, and the password page (0)
    // otherwise. With both present, the re-SMS page (4) is shown only when the last login was by
    // SMS or by fingerprint, and any other last method leads to the SMS page (1).
    public final void routeToLoginPage() {
        UserInfo userInfo = PassportHelper.getCurrentUser();
        // Worked case: a stored phone number with an empty area code takes this branch, so a user
        // with only a number still gets a fresh login page.
        if (PsdkUtils.isEmpty(userInfo.getUserPhoneNum()) || PsdkUtils.isEmpty(userInfo.getAreaCode())) {
            int i = 0;
            if (PassportUtils.isSmsLoginPreferred()) {
                PageType pageType = PageType.LOGIN_SMS;
                i = 1;
            } else {
                PageType pageType2 = PageType.LOGIN_PHONE;
            }
            showFragment(i);
            return;
        }
        String lastLoginPage = LoginRecordStore.getLastLoginType();
        // Worked case: a last login type of "LoginBySMSUI" fails both inequalities, skips this
        // block and ends on page 4 with extraBundle. A last type of "LoginByQRCodeUI" enters the
        // block and shows page 1.
        if (!"LoginBySMSUI".equals(lastLoginPage) && !"login_last_by_finger".equals(lastLoginPage)) {
            PageType pageType3 = PageType.LOGIN_SMS;
            showFragment(1);
            return;
        }
        PageType pageType4 = PageType.LOGIN_RESMS;
        showFragmentWithData(4, this.extraBundle);
    }

    // Logged out, this only parks a weak callback in loginInfo to be run after login. Logged in,
    // it parses regParams, hands the token to AuthorizationActivity and finishes.
    public final void handleAuthorization(boolean loggedIn) {
        if (!loggedIn) {
            // Replaces any task already parked in loginInfo. Only the most recent authorization
            // request survives until login.
            PassportConfig.Holder.INSTANCE.loginInfo = new WeakActivityCallback(this);
            return;
        }
        // Parses "k=v&k2=v2". Pairs with no "=", or with an empty key, are skipped. Only keyValue[1]
        // is kept, so a value containing a further "=" is cut at it. A duplicate key keeps its
        // last value.
        SimpleArrayMap<String, String> queryParams = new ArrayMap<>();
        String params = this.regParams;
        if (!TextUtils.isEmpty(params)) {
            // Worked case: "token=ab%20c&x&a==b" yields token decoded from "ab%20c" by
            // RouterUtils.urlDecode. "x" is skipped because it has no "=". "a==b" splits into
            // ["a","","b"], so a is stored as "".
            String[] split = params.split("&");
            for (String pair : split) {
                if (!TextUtils.isEmpty(pair)) {
                    // String.split drops trailing empty strings, so "agenttype=" yields a single
                    // element and fails the length test below instead of storing an empty value.
                    String[] keyValue = pair.split("=");
                    if (keyValue.length > 1 && !TextUtils.isEmpty(keyValue[0])) {
                        String key = keyValue[0];
                        String value = keyValue[1];
                        // Reached only when "=" directly follows the first "=", as in "a==b". The
                        // value is stored as "" without calling urlDecode.
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        } else {
                            value = RouterUtils.urlDecode(value);
                        }
                        queryParams.put(key, value);
                    }
                }
            }
        }
        String token = queryParams.getOrDefault("token", null);
        String agentType = queryParams.getOrDefault("agenttype", null);
        String codeType = queryParams.getOrDefault("Code_type", null);
        // With no token there is nothing to authorize. The activity only logs and closes.
        if (PsdkUtils.isEmpty(token)) {
            PassportHelper.logPassport("AccountBaseActivity", "token for auth is empty, so finish");
            finish();
            return;
        }
        // Type 6 marks this as a token authorization for the authorization screen. The same object
        // is stored in LoginState and sent as the INTENT_LOGINCALL extra, so the screen can get it
        // either way.
        AuthorizationCall authorizationCall = new AuthorizationCall();
        authorizationCall.type = 6;
        authorizationCall.token = token;
        LoginState.Holder.INSTANCE.authCall = authorizationCall;
        Intent intent = new Intent();
        // The target is named by class-name string, so renaming or moving that activity breaks
        // this call only at run time.
        intent.setClassName(getPackageName(), "org.velreren.android.video.ui.account.interflow.AuthorizationActivity");
        intent.putExtra("INTENT_LOGINCALL", authorizationCall);
        startActivity(intent);
        // Finishing here keeps this activity off the back stack once the authorization screen
        // takes over.
        finish();
    }

    @Override
    public void onPageChanged(int pageId) {
        int titleRes;
        // The right-hand text is hidden and disabled before the title is chosen, so it never
        // carries over from the previous page.
        TextView textView = this.rightText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
            this.rightText.setClickable(false);
        }
        PageType pageType = PageType.LOGIN_PHONE;
        // Ids 0 and 2 (phone and mail login) share the phone-login title, and ids 1 and 18 share
        // the login-or-register title further down.
        if (pageId == 0) {
            titleRes = R.string.psdk_phonelogintitle;
        } else {
            PageType pageType2 = PageType.LOGIN_MAIL;
            if (pageId == 2) {
                titleRes = R.string.psdk_phonelogintitle;
            } else {
                PageType pageType3 = PageType.LOGIN_SMS;
                if (pageId != 1) {
                    PageType pageType4 = PageType.REGISTER;
                    if (pageId != 18) {
                        PageType pageType5 = PageType.LOGIN_RESMS;
                        if (pageId == 4) {
                            titleRes = R.string.psdk_phone_my_account_login_sms;
                        } else {
                            PageType pageType6 = PageType.LOGIN_RESNS;
                            if (pageId == 5) {
                                titleRes = R.string.psdk_title_my_account_relogin;
                            } else {
                                PageType pageType7 = PageType.LOGIN_QR_CODE;
                                if (pageId == 6) {
                                    titleRes = R.string.psdk_title_my_account_scan_login;
                                } else {
                                    PageType pageType8 = PageType.LOGIN_MOBILE;
                                    if (pageId == 7) {
                                        titleRes = R.string.psdk_title_my_account_mobile_login;
                                    } else {
                                        PageType pageType9 = PageType.LOGIN_REPWD;
                                        // Id 3 (password re-login) reuses the mobile-login title
                                        // given to id 7.
                                        if (pageId == 3) {
                                            titleRes = R.string.psdk_title_my_account_mobile_login;
                                        } else {
                                            PageType pageType10 = PageType.VERIFY_QR_CODE;
                                            if (pageId == 8) {
                                                titleRes = R.string.psdk_title_my_account_authorization;
                                            } else {
                                                PageType pageType11 = PageType.UNDERLOGIN;
                                                if (pageId == 14) {
                                                    titleRes = R.string.psdk_phone_my_setting_account_management;
                                                } else {
                                                    PageType pageType12 = PageType.SNSLOGIN;
                                                    if (pageId == 16) {
                                                        // Third-party, web and H5 pages (ids 16, 24, 13, 25)
                                                        // draw their own header. setTitleRes(0) clears and
                                                        // hides the bar for them.
                                                        setTitleRes(0);
                                                        return;
                                                    }
                                                    PageType pageType13 = PageType.BAIDU_LOGIN;
                                                    if (pageId == 24) {
                                                        setTitleRes(0);
                                                        return;
                                                    }
                                                    PageType pageType14 = PageType.VERIFY_DEVICE_H5;
                                                    if (pageId == 13) {
                                                        setTitleRes(0);
                                                        return;
                                                    }
                                                    PageType pageType15 = PageType.BIND_PHONE_H5;
                                                    if (pageId == 25) {
                                                        setTitleRes(0);
                                                        return;
                                                    }
                                                    PageType pageType16 = PageType.BIND_PHONE_NUMBER;
                                                    if (pageId == 19) {
                                                        titleRes = R.string.psdk_title_bind_phone_number;
                                                    } else {
                                                        PageType pageType17 = PageType.VERIFY_DEVICE;
                                                        if (pageId == 12) {
                                                            titleRes = R.string.psdk_title_my_account_device_grant;
                                                        } else {
                                                            PageType pageType18 = PageType.PRIMARYDEVICE;
                                                            if (pageId == 20) {
                                                                titleRes = R.string.psdk_phone_my_account_user_device;
                                                            } else {
                                                                PageType pageType19 = PageType.ONLINE_DEVICE;
                                                                if (pageId == 28) {
                                                                    titleRes = R.string.psdk_onlie_device;
                                                                } else {
                                                                    PageType pageType20 = PageType.PHONENUMBER;
                                                                    if (pageId == 21) {
                                                                        titleRes = R.string.psdk_phone_my_account_primarydevice_phone;
                                                                    } else {
                                                                        PageType pageType21 = PageType.EDIT_PERSONAL_INFO;
                                                                        if (pageId == 22) {
                                                                            titleRes = R.string.psdk_personal_edit_info;
                                                                        } else {
                                                                            PageType pageType22 = PageType.EDIT_NICKNAME_INFO_PAGE;
                                                                            if (pageId == 41) {
                                                                                titleRes = R.string.psdk_editinfo_set_nickname;
                                                                            } else {
                                                                                PageType pageType23 = PageType.EDIT_SELFINTRO_PAGE;
                                                                                if (pageId == 42) {
                                                                                    titleRes = R.string.psdk_editinfo_set_intro;
                                                                                } else {
                                                                                    PageType pageType24 = PageType.VERIFY_SMS_CODE;
                                                                                    // Ids 9 and 10, the two SMS-code verify pages, share
                                                                                    // the verify-phone title.
                                                                                    if (pageId != 9) {
                                                                                        PageType pageType25 = PageType.VERIFY_SMS_CODE2;
                                                                                        if (pageId != 10) {
                                                                                            PageType pageType26 = PageType.SETTING_PWD;
                                                                                            if (pageId == 23) {
                                                                                                titleRes = R.string.psdk_title_setting_pwd;
                                                                                            } else {
                                                                                                PageType pageType27 = PageType.CHANGE_PHONE;
                                                                                                // Id 26 (change phone) is handled in the else
                                                                                                // branch, which sets the change-phone title.
                                                                                                if (pageId != 26) {
                                                                                                    PageType pageType28 = PageType.MODIFY_PWD_ENTRANCE;
                                                                                                    if (pageId == 30) {
                                                                                                        // All five modify-password pages (30, 35, 32, 31,
                                                                                                        // 33) show the same modify-password title.
                                                                                                        setTitleRes(R.string.psdk_modify_pwd_title);
                                                                                                        return;
                                                                                                    }
                                                                                                    PageType pageType29 = PageType.MODIFY_PWD_APPLY;
                                                                                                    if (pageId == 35) {
                                                                                                        setTitleRes(R.string.psdk_modify_pwd_title);
                                                                                                        return;
                                                                                                    }
                                                                                                    PageType pageType30 = PageType.MODIFY_PWD_EMAIL;
                                                                                                    if (pageId == 32) {
                                                                                                        setTitleRes(R.string.psdk_modify_pwd_title);
                                                                                                        return;
                                                                                                    }
                                                                                                    PageType pageType31 = PageType.MODIFY_PWD_PHONE;
                                                                                                    if (pageId == 31) {
                                                                                                        setTitleRes(R.string.psdk_modify_pwd_title);
                                                                                                        return;
                                                                                                    }
                                                                                                    PageType pageType32 = PageType.MODIFY_PWD_SENT;
                                                                                                    if (pageId == 33) {
                                                                                                        setTitleRes(R.string.psdk_modify_pwd_title);
                                                                                                        return;
                                                                                                    }
                                                                                                    PageType pageType33 = PageType.VERIFICATION_PHONE_ENTRANCE;
                                                                                                    if (pageId == 36) {
                                                                                                        titleRes = R.string.psdk_verification_phone_entrance_title;
                                                                                                    } else {
                                                                                                        PageType pageType34 = PageType.VERIFICATION_PHONE_SETPWD;
                                                                                                        if (pageId == 37) {
                                                                                                            // The set-password page that follows phone
                                                                                                            // verification (37) is titled as a login success.
                                                                                                            titleRes = R.string.psdk_login_success;
                                                                                                        } else {
                                                                                                            PageType pageType35 = PageType.VERIFY_PHONE_NUM;
                                                                                                            if (pageId == 39) {
                                                                                                                titleRes = R.string.psdk_modify_phone_num_title;
                                                                                                            } else {
                                                                                                                PageType pageType36 = PageType.INSPECT_SAFE_PAGE;
                                                                                                                if (pageId == 40) {
                                                                                                                    titleRes = R.string.psdk_title_my_account_safety_inspection;
                                                                                                                } else {
                                                                                                                    PageType pageType37 = PageType.VERIFY_EMAIL_CODE;
                                                                                                                    if (pageId == 34) {
                                                                                                                        titleRes = R.string.psdk_inspect_enter_email_code;
                                                                                                                    } else {
                                                                                                                        PageType pageType38 = PageType.YOUTH_APPEAL_PAGE;
                                                                                                                        if (pageId == 43) {
                                                                                                                            titleRes = R.string.psdk_youth_appeal_title;
                                                                                                                        } else {
                                                                                                                            PageType pageType39 = PageType.YOUTH_VERIFY_PAGE;
                                                                                                                            if (pageId == 44) {
                                                                                                                                titleRes = R.string.psdk_youth_identity_verify_title;
                                                                                                                            } else {
                                                                                                                                PageType pageType40 = PageType.VERIFY_UP_SMS;
                                                                                                                                if (pageId == 11) {
                                                                                                                                    titleRes = R.string.psdk_sms_btn_use_up;
                                                                                                                                } else {
                                                                                                                                    PageType pageType41 = PageType.SECURITY_CENTER;
                                                                                                                                    // Id 45 gets the security-center title. Any other id
                                                                                                                                    // still unmatched here returns early and keeps the
                                                                                                                                    // current title.
                                                                                                                                    if (pageId != 45) {
                                                                                                                                        PageType pageType42 = PageType.LOGIN_SECOND_VERIFY;
                                                                                                                                        if (pageId == 46) {
                                                                                                                                            // A fixed string rather than a resource is used for
                                                                                                                                            // the second-verify page, so it does not follow the
                                                                                                                                            // app's language setting.
                                                                                                                                            this.titleBar.setTitle("安全校验");
                                                                                                                                            this.titleBar.setVisibility(View.VISIBLE);
                                                                                                                                        }
                                                                                                                                        return;
                                                                                                                                    }
                                                                                                                                    titleRes = R.string.psdk_security_center;
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    titleRes = R.string.psdk_title_change_phone;
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            titleRes = R.string.psdk_title_verify_phone;
                                                                                        }
                                                                                    } else {
                                                                                        titleRes = R.string.psdk_title_verify_phone;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        titleRes = R.string.psdk_login_or_register;
                    }
                } else {
                    titleRes = R.string.psdk_login_or_register;
                }
            }
        }
        // Every branch that assigned titleRes ends here. The branches that call setTitleRes
        // themselves return before this line.
        setTitleRes(titleRes);
    }

    // Runs once per fresh launch, or at once on restore. Fingerprint auto-dialog is disabled and
    // the window gets a white background. Passing getIntent() to onNewIntent is what inflates the
    // layout and routes the first page, so views are not available until this has run.
    public final void initWindow() {
        FingerLoginHelper.setAutoShowDialog(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // On API 24 and above, the window draws the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window colour the status bar area drawn
            // by the skin status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        PassportStatistics.requestFingerPrint();
        // The launch intent goes through the same path as later intents, so first launch and
        // re-delivery behave the same.
        onNewIntent(getIntent());
        // Throws NullPointerException if the client API's permissionTips is null. This happens
        // after routing has already run.
        Objects.requireNonNull(((ActionHandler) PassportHelper.getClientApi()).permissionTips);
    }

    // register is the register flow and autoRoute the automatic route. On it, when the stored non-email
    // phone differs from the prefetched masked phone, a failure pingback is sent and control falls
    // back to the login page instead of one-tap mobile login.
    public final void checkPhoneAndLogin(boolean register, boolean autoRoute) {
        String userPhoneNum = PassportHelper.getCurrentUser().getUserPhoneNum();
        // Only the non-register automatic route checks the number. Register or manual calls always
        // go straight to one-tap mobile login, page 7.
        if (!register && autoRoute) {
            if (!PsdkUtils.isPhoneEmpty(userPhoneNum)) {
                // The stored number is masked with an empty area code before comparison. An
                // address containing "@" never triggers the fallback, so stored email accounts
                // still reach mobile login.
                if (!PassportHelper.getMaskedPhone("", userPhoneNum).equals(PassportConfig.Holder.INSTANCE.getPrefetchPhone())
                        && (TextUtils.isEmpty(userPhoneNum) || !userPhoneNum.contains("@"))) {
                    PassportStatistics.sendMobileLoginFailPingback(LoginState.Holder.INSTANCE.simOperator, 2, 7, "");
                    routeToLoginPage();
                    return;
                }
            }
        }
        PageType pageType = PageType.LOGIN_MOBILE;
        // No data bundle is passed, so the mobile-login page works from the prefetched phone state
        // alone.
        showFragmentWithData(7, null);
    }

    // One-tap mobile login is used when it is available, reusing a valid prefetch or prefetching
    // with a 2000 ms timeout while the loading view shows. Otherwise the register page or the normal
    // login page is used.
    /** Shows a page of the account stack; with clearStack the pages above it go. */
    public void openUIPage(int pageId, boolean clearStack, Bundle data) {
        // With clearStack, popToFragment is asked to drop the pages above pageId. Otherwise a new
        // instance is pushed with the data.
        if (clearStack) {
            popToFragment(pageId, true, data);
        } else {
            showFragmentWithData(pageId, data);
        }
    }

    // Convenience form that always pushes and never clears the stack.
    public void openUIPage(int pageId, Bundle data) {
        openUIPage(pageId, false, data);
    }

    // Pushes the page with no data bundle.
    public void openUIPage(int pageId) {
        openUIPage(pageId, false, null);
    }

    // The third-party-button pingback is sent before any branch, so it is counted even when mobile
    // login is unavailable. When a prefetch is needed, the callback receives the start time and
    // both flags.
    public void openOnlineService(boolean register, boolean autoRoute) {
        PassportStatistics.sendAltActPingback("psprt_thirdbtn");
        if (MobileLoginHelper.isMobileLoginAvailable(this)) {
            if (MobileLoginHelper.isPrefetchValid()) {
                checkPhoneAndLogin(register, autoRoute);
                return;
            }
            // The loading view is shown before the asynchronous prefetch starts, so the user sees
            // progress while the 2000 ms timeout runs.
            this.loadingView.setVisibility(View.VISIBLE);
            MobileLoginHelper.prefetchPhone(this, 2000L, new PrefetchPhoneCallback(this, System.currentTimeMillis(), register, autoRoute));
        } else if (register) {
            PageType pageType = PageType.REGISTER;
            showFragment(18);
        } else {
            routeToLoginPage();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Handler handler = PsdkUtils.mainHandler;
        // Portrait is requested before the layout is inflated in initWindow, so the first layout
        // pass happens in the final orientation.
        OrientationCompat.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ToastUtils.initActivity(this);
        PassportConfig.Holder.INSTANCE.setLoginStarted(false);
        // On a restore the zalvofen check is skipped and the saved page id is kept. On a fresh
        // start the window is set up only if zalvofen has not taken over (result false).
        if (bundle != null) {
            // The restored id feeds the logged-in default case and the case-2 title handling in
            // onNewIntent.
            currentPageId = bundle.getInt("current_page_id", -1);
            initWindow();
        } else {
            // The listener is anonymous and so holds this activity until the zalvofen check
            // reports back. A true result means the zalvofen flow took over and this activity does
            // no routing.
            PassportHelper.checkZalvofen(this, new ZalvofenActivity.ResultListener() {
                @Override
                public void onResult(boolean zalvofenHandled) {
                    if (!zalvofenHandled) {
                        PhoneAccountActivity.this.initWindow();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((IClientApi) ModuleManager.getModule("qiyi_client", IClientApi.class)).isMainActivityExist();
        StatusBarHelper.with(this).destroy();
        RouterDispatcher.getInstance().unregister("AccountBaseActivity");
        LoginState.Holder.INSTANCE.authType = -1;
        PassportConfig.Holder.INSTANCE.protocolChecked = false;
        LoginNavigator.currentPage = 0;
        // A pending TimedObjectTask with a logged-in user counts as success. It is cleared and
        // RESULT_OK (-1) is returned to the caller.
        if ((PassportConfig.Holder.INSTANCE.loginInfo instanceof TimedObjectTask) && PassportHelper.isLoggedIn()) {
            PassportConfig.Holder.INSTANCE.loginInfo = null;
            setResult(-1);
        }
        TimedTask timedTask = PassportConfig.Holder.INSTANCE.loginInfo;
        // Still logged out: the parked task is cancelled, which for WeakActivityCallback finishes
        // its activity. The slot is then cleared. Because the block above may already have cleared
        // it, only one of the two paths runs.
        if (timedTask != null && !PassportHelper.isLoggedIn()) {
            timedTask.onCancel();
            PassportConfig.Holder.INSTANCE.loginInfo = null;
        }
        OWV otherLoginWayView = this.webVerifier;
        if (otherLoginWayView != null) {
            // Released only when onNewIntent has run, because webVerifier is null before that.
            otherLoginWayView.release();
        }
        // Resets the fingerprint retry count, so the next session starts with no retries used.
        FingerprintManager2.getInstance().retryCount = 0;
    }

    @Override
    public void onNewIntent(Intent intent) {
        LoginState loginState = LoginState.Holder.INSTANCE;
        super.onNewIntent(intent);
        Handler handler = PsdkUtils.mainHandler;
        SecureIntentHelper.sanitize(intent);
        // True only on the first intent, so the views and router registrations below are created
        // once per activity.
        if (mainContainer == null) {
            setContentView(R.layout.psdk_main_phone_user_root);
            PSTB pstb = (PSTB) findViewById(R.id.skin_title_bar);
            titleBar = pstb;
            if (pstb != null) {
                rightText = pstb.getRightTv();
                titleBar.setOnLogoClickListener(new PhoneAccountClickListener(this));
            }
            loadingView = (PRL) findViewById(R.id.pr_on_loading);
            CircleLoadingView circleLoadingView = (CircleLoadingView) findViewById(R.id.loading_view);
            ThemeHolder themeHolder = ThemeHolder.INSTANCE;
            circleLoadingView.setLoadingColor(PsdkUtils.parseColor(themeHolder.colors.colorBrandGreen));
            ViewGroup group = mainContainer = (ViewGroup) findViewById(R.id.mainContainer);
            // The base navigator is given the container so that fragment transactions have a
            // parent view.
            PageManager controller = mNavigator;
            if (controller != null) {
                controller.container = group;
            }
            StatusBarHelper.with(this).statusBarView(R.id.status_bar_mask).init();
            SkinStatusBar statusBar = (SkinStatusBar) findViewById(R.id.status_bar_mask);
            statusBar.setNeedNewUI(true);
            titleBar.setNeedNewUI(true);
            // Both bars are registered under one key and removed together by the single unregister
            // call in onDestroy.
            RouterDispatcher.getInstance().register("AccountBaseActivity", statusBar);
            RouterDispatcher.getInstance().register("AccountBaseActivity", titleBar);
            ThemeColors colors = themeHolder.colors;
            int normalColor = PsdkUtils.parseColor(colors.colorTextDark);
            int disabledColor = PsdkUtils.parseColor(colors.colorTextLight);
            // Colours pair with states by index: pressed, enabled, not enabled (the negated
            // attribute), and the empty catch-all. The first matching state wins, so a pressed
            // enabled view shows the pressed colour.
            int[] colorValues = {PsdkUtils.parseColor(colors.colorPressGreen), normalColor, disabledColor, normalColor};
            int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_enabled},
                    {-android.R.attr.state_enabled}, new int[0]};
            ColorStateList colorStateList = new ColorStateList(states, colorValues);
            rightText.setTextColor(colorStateList);
        }
        // Cleared for every intent. Only cases 27, 28 and 39 of the logged-out switch set it to
        // true before starting a web-based login.
        PassportConfig.Holder.INSTANCE.webVerifying = false;
        actionId = PsdkUtils.getIntExtra(intent, "actionid", 1);
        loginType = PsdkUtils.getIntExtra(intent, "loginType", -1);
        showLoginFailToast = PsdkUtils.getBooleanExtra(intent, "toastLoginFailed", false);
        // Defaults to true, so the fingerprint reset runs unless the caller sends
        // key_check_finger=false.
        boolean checkFinger = PsdkUtils.getBooleanExtra(intent, "key_check_finger", true);
        PassportHelper.logPassport("AccountBaseActivity", "user check Support finger result is : " + checkFinger);
        if (checkFinger) {
            // Posted on the main handler with a one-second delay, so it runs after the page for
            // this intent has been shown.
            PsdkUtils.mainHandler.postDelayed(new FingerResetTask(), 1000L);
        }
        extraBundle = PsdkUtils.getBundleExtra(intent, "key_bundle");
        // checkIntent and parseIntent share a contract: 1 means the presenter handled the intent
        // and routing stops, 2 forces actionId 7, and any other value continues. Worked case: with
        // a user logged in, action 7 has no case, falls to the default branch, and shows the saved
        // page or the account page 14.
        int intentResult = getPresenter().checkIntent(intent);
        if (intentResult == 1) {
            return;
        }
        if (intentResult == 2) {
            actionId = 7;
        }
        int routerResult = getPresenter().parseIntent(intent);
        if (routerResult == 1) {
            return;
        }
        if (routerResult == 2) {
            actionId = 7;
        }
        // Pingback location fields are overwritten on each intent. Sub ids 129 and 409 may then
        // replace rseat with a from_where value.
        PassportConfig.Holder.INSTANCE.rpage = PsdkUtils.getStringExtra(intent, "rpage");
        PassportConfig.Holder.INSTANCE.block = PsdkUtils.getStringExtra(intent, "block");
        PassportConfig.Holder.INSTANCE.rseat = PsdkUtils.getStringExtra(intent, "rseat");
        loginState.setPlug(PsdkUtils.getStringExtra(intent, "plug"));
        loginState.requestCode = PsdkUtils.getIntExtra(intent, "requestCode", 0);
        // Worked case: {"biz_params":{"biz_sub_id":"125","biz_params":"token=x"}} sets regParams
        // to "token=x" and actionId to 16. Invalid JSON is logged and skipped, leaving actionId
        // unchanged.
        String regKey = PsdkUtils.getStringExtra(intent, "reg_key");
        if (!TextUtils.isEmpty(regKey)) {
            BundleFactory.logConcat("regKey is: ", regKey, "AccountBaseActivity");
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(regKey);
            } catch (JSONException e) {
                PassportHelper.logFormat("new JSONObject(reg_key):%s", e.getMessage());
                jsonObject = null;
            }
            if (jsonObject != null) {
                JSONObject bizParams = jsonObject.optJSONObject("biz_params");
                if (bizParams != null) {
                    String bizSubId = bizParams.optString("biz_sub_id");
                    // regParams is taken whenever a biz_params object exists, even when the sub id
                    // is empty and actionId is kept.
                    regParams = PassportHelper.optJsonString(bizParams, "biz_params");
                    if (!TextUtils.isEmpty(bizSubId)) {
                        // The switch starts from the current actionId, so an unlisted sub id
                        // leaves the action as it was.
                        int action = actionId;
                        switch (bizSubId) {
                            case "69":
                                action = 57;
                                break;
                            case "100":
                                action = 1;
                                break;
                            case "101":
                                action = 24;
                                break;
                            case "115":
                                action = 3;
                                break;
                            case "121": {
                                PsdkCallback callback = PsdkRegistry.callback;
                                // Sub id 121 gives action 19 (change phone on the device page)
                                // when the registered callback asks for it, and 20 otherwise,
                                // including when no callback is registered.
                                action = (callback != null ? callback.useMdeviceChangePhone() : false) ? 19 : 20;
                                break;
                            }
                            case "125":
                                action = 16;
                                break;
                            case "126": {
                                PsdkCallback callback = PsdkRegistry.callback;
                                // Sub id 126 gives action 22 when the callback asks for the
                                // inspection-based password change, and 15 otherwise.
                                action = (callback != null ? callback.useInspectModifyPwd() : false) ? 22 : 15;
                                break;
                            }
                            case "129":
                            case "409": {
                                String extendParams = PassportHelper.optJsonString(bizParams, "biz_extend_params");
                                if (!PsdkUtils.isEmpty(extendParams)) {
                                    // Keeps everything after the first "=": "from_where=home"
                                    // gives "home". With no "=", indexOf returns -1, so the whole
                                    // string is kept.
                                    String fromWhere = extendParams.substring(extendParams.indexOf("=") + 1);
                                    if (!PsdkUtils.isEmpty(fromWhere)) {
                                        PassportConfig.Holder.INSTANCE.rseat = fromWhere;
                                        BundleFactory.logConcat("from_where value is : ", fromWhere, "BizSubIdHandler---->");
                                    }
                                }
                                action = 2;
                                break;
                            }
                            case "132":
                                action = 43;
                                break;
                            case "133":
                            case "145":
                                action = 14;
                                break;
                            case "134":
                                action = 31;
                                break;
                            case "158":
                                action = 37;
                                break;
                            case "159":
                                action = 38;
                                break;
                            case "160":
                                action = 56;
                                break;
                            case "161":
                                action = 10;
                                break;
                            case "408":
                                // Sub id 408 maps to -2. Logged out, that opens the lite account
                                // activity. Logged in, it falls through to the account page 14.
                                action = -2;
                                break;
                            default:
                                break;
                        }
                        actionId = action;
                    }
                }
            }
        }
        // Written after every override, so LoginState sees the final action that selects the page.
        loginState.authType = actionId;
        webVerifier = new OWV(this);
        // The account-management switch runs only for a logged-in user when account switching is
        // off. A logged-in user with switching on goes through the login switch below.
        if (PassportHelper.isLoggedIn() && !SwitchLoginHelper.switchEnabled) {
            // Already logged in: route to account management pages
            switch (actionId) {
                // Breaks out to the account page 14 after the switch.
                case -2:
                    break;
                case 1:
                    // A plain login request by a user who is already logged in only shows a toast
                    // and closes.
                    ToastUtils.showToast(this, getString(R.string.psdk_phone_my_account_has_login));
                    finish();
                    return;
                case 2: {
                    // A non-negative restored page id means the activity is being rebuilt, so the
                    // title bar is hidden before the personal-info page is shown.
                    if (currentPageId != -1) {
                        titleBar.setVisibility(View.GONE);
                    }
                    PageType pageType = PageType.EDIT_PERSONAL_INFO;
                    // The action id itself is passed to the personal-info page as its data.
                    showFragmentWithData(22, actionId);
                    return;
                }
                case 3: {
                    Bundle bundle = new Bundle();
                    bundle.putString("email", AccountInfo.getEmail());
                    bundle.putInt("page_action_vcode", 2);
                    // Cases 3 and 18 mark the inspection as coming from the account flow. Case
                    // 15/22 does not, even though it opens the same page 40.
                    loginState.fromAccountInspect = true;
                    PageType pageType = PageType.INSPECT_SAFE_PAGE;
                    showFragmentWithData(40, bundle);
                    return;
                }
                case 6: {
                    SocialAccount socialAccount = new SocialAccount();
                    socialAccount.platformId = 1;
                    PageType pageType = PageType.SNSLOGIN;
                    showFragmentWithData(16, socialAccount);
                    return;
                }
                case 8: {
                    PageType pageType = PageType.BIND_PHONE_H5;
                    showFragment(25);
                    return;
                }
                case 14:
                case 31: {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedRefreshData", true);
                    PageType pageType = PageType.PRIMARYDEVICE;
                    showFragmentWithData(20, bundle);
                    return;
                }
                case 15:
                case 22: {
                    // A fresh modify-password call is stored in the fingerprint manager before the
                    // safety-inspection page is opened, and that page or a later one reads it
                    // there.
                    FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", AccountInfo.getPhoneNumber());
                    bundle.putString("email", AccountInfo.getEmail());
                    bundle.putString("areaCode", AccountInfo.getAreaCode());
                    bundle.putInt("page_action_vcode", 11);
                    PageType pageType = PageType.INSPECT_SAFE_PAGE;
                    showFragmentWithData(40, bundle);
                    return;
                }
                case 16: {
                    PassportConfig config = PassportConfig.Holder.INSTANCE;
                    config.fromAccountBase = false;
                    config.verifyPhoneDone = false;
                    PageType pageType = PageType.VERIFICATION_PHONE_ENTRANCE;
                    showFragment(36);
                    return;
                }
                case 18: {
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", AccountInfo.getPhoneNumber());
                    bundle.putString("areaCode", AccountInfo.getAreaCode());
                    bundle.putString("email", AccountInfo.getEmail());
                    bundle.putInt("page_action_vcode", 12);
                    loginState.fromAccountInspect = true;
                    PageType pageType = PageType.INSPECT_SAFE_PAGE;
                    showFragmentWithData(40, bundle);
                    return;
                }
                case 19: {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMdeviceChangePhone", true);
                    PageType pageType = PageType.CHANGE_PHONE;
                    showFragmentWithData(26, bundle);
                    return;
                }
                case 20:
                    getPresenter().openChangePhone();
                    return;
                case 26:
                    // popBack false, so page 11 (up-SMS verify) is pushed with extraBundle.
                    openVerifyPage(false, false, extraBundle);
                    return;
                case 36: {
                    PageType pageType = PageType.VERIFY_SMS_CODE;
                    showFragmentWithData(9, extraBundle);
                    return;
                }
                case 37:
                    // Chooses the Traditional or simplified delete-account web page by language,
                    // then finishes in the same way as openQueryAndCancelPage.
                    openWebView("zh_TW".equals(PassportHelper.getLanguageProvider().getLanguage())
                            ? "https://m.vidora.example/m/security/deleteAccount?redirect=&lang=tw&fc=baselineandroid&isHideNav=1"
                            : "https://m.vidora.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1");
                    finish();
                    return;
                case 38:
                    openQueryAndCancelPage();
                    return;
                case 41: {
                    PageType pageType = PageType.LOGIN_PHONE;
                    // Pops back to the phone-login page without clearing the stack and without new
                    // data.
                    popToFragment(0, false, null);
                    return;
                }
                case 43:
                    getPresenter().openAccountPage();
                    return;
                case 50: {
                    PageType pageType = PageType.YOUTH_APPEAL_PAGE;
                    showFragmentWithData(43, extraBundle);
                    return;
                }
                case 51: {
                    PageType pageType = PageType.YOUTH_VERIFY_PAGE;
                    showFragmentWithData(44, extraBundle);
                    return;
                }
                case 57:
                    handleAuthorization(true);
                    return;
                default: {
                    // A restored page is shown again. Without one, the switch is left and the
                    // account page 14 below is shown.
                    if (currentPageId != -1) {
                        showFragment(currentPageId);
                        PageType pageType = PageType.EDIT_PERSONAL_INFO;
                        if (currentPageId == 22) {
                            titleBar.setVisibility(View.GONE);
                        }
                        return;
                    }
                    break;
                }
            }
            // Reached by action -2 and by the default case when no page id was restored.
            PageType pageType = PageType.UNDERLOGIN;
            showFragment(14);
        } else {
            // Login branch: used when no user is logged in, or when account switching is enabled.
            switch (actionId) {
                case -2:
                    // Hands the whole flow to the lite account activity and closes this one.
                    LiteAccountActivity.startSimple(this, 1);
                    finish();
                    return;
                case 3: {
                    PageType pageType = PageType.BIND_PHONE_NUMBER;
                    // Page 19 (bind phone) is opened with the stack cleared above it.
                    popToFragment(19, true, null);
                    return;
                }
                case 4:
                    // loginAction 3 is recorded before the register variant of online login
                    // starts.
                    loginState.loginAction = 3;
                    openOnlineService(true, false);
                    return;
                case 6: {
                    SocialAccount socialAccount = new SocialAccount();
                    socialAccount.platformId = 1;
                    PageType pageType = PageType.SNSLOGIN;
                    showFragmentWithData(16, socialAccount);
                    return;
                }
                case 9: {
                    PageType pageType = PageType.VERIFY_DEVICE;
                    showFragment(12);
                    return;
                }
                case 10: {
                    PassportHelper.logPassport("AccountBaseActivity", "SMS_LOGIN");
                    PageType pageType = PageType.LOGIN_SMS;
                    showFragment(1);
                    return;
                }
                case 11: {
                    // Cases 11 to 13 all show the QR login page and differ only in the rpage name
                    // stored for pingbacks.
                    loginState.qrRpage = "qr_login";
                    PageType pageType = PageType.LOGIN_QR_CODE;
                    showFragment(6);
                    return;
                }
                case 12: {
                    loginState.qrRpage = "accguard_unprodevlogin_QR";
                    PageType pageType = PageType.LOGIN_QR_CODE;
                    showFragment(6);
                    return;
                }
                case 13: {
                    loginState.qrRpage = "accguard_loggedout_QR";
                    PageType pageType = PageType.LOGIN_QR_CODE;
                    showFragment(6);
                    return;
                }
                case 15: {
                    FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(0);
                    PageType pageType = PageType.MODIFY_PWD_ENTRANCE;
                    showFragment(30);
                    return;
                }
                case 16: {
                    PassportConfig config = PassportConfig.Holder.INSTANCE;
                    config.fromAccountBase = false;
                    config.verifyPhoneDone = false;
                    // fromAccountBase is first reset and then set only when the caller passes the
                    // "AccountBaseActivity" extra as true.
                    if (intent.getBooleanExtra("AccountBaseActivity", false)) {
                        PassportConfig.Holder.INSTANCE.fromAccountBase = true;
                    }
                    PageType pageType = PageType.VERIFICATION_PHONE_ENTRANCE;
                    showFragment(36);
                    return;
                }
                case 23:
                case 24:
                case 30:
                // Four actions share the pop back to phone login (page 0) without clearing the
                // stack.
                case 41: {
                    PageType pageType = PageType.LOGIN_PHONE;
                    popToFragment(0, false, null);
                    return;
                }
                case 26:
                    openVerifyPage(false, false, extraBundle);
                    return;
                case 27:
                    // webVerifying is set before the OWV call, so the flag is already true while
                    // the web login runs.
                    PassportConfig.Holder.INSTANCE.webVerifying = true;
                    webVerifier.doThirdLogin(this);
                    return;
                case 28:
                    PassportConfig.Holder.INSTANCE.webVerifying = true;
                    webVerifier.doOtherLogin(this);
                    return;
                case 29: {
                    PageType pageType = PageType.VERIFY_DEVICE_H5;
                    showFragment(13);
                    return;
                }
                case 33: {
                    PassportHelper.logPassport("AccountBaseActivity", "LOGIN_MOBILE");
                    PageType pageType = PageType.LOGIN_MOBILE;
                    showFragment(7);
                    return;
                }
                case 36: {
                    PageType pageType = PageType.VERIFY_SMS_CODE;
                    showFragmentWithData(9, extraBundle);
                    return;
                }
                case 38:
                    openQueryAndCancelPage();
                    return;
                case 39:
                    PassportConfig.Holder.INSTANCE.webVerifying = true;
                    webVerifier.doPartnerLogin(this);
                    return;
                case 44: {
                    PageType pageType = PageType.VERIFY_QR_CODE;
                    showFragmentWithData(8, extraBundle);
                    return;
                }
                case 48: {
                    FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(6);
                    PageType pageType = PageType.MODIFY_PWD_ENTRANCE;
                    showFragment(30);
                    return;
                }
                case 49: {
                    Bundle bundle = new Bundle();
                    // The phone number and its encryption flag come from shared PassportConfig,
                    // not from this intent.
                    bundle.putString("phoneNumber", PassportConfig.Holder.INSTANCE.phoneNumber);
                    bundle.putBoolean("phoneEncrypt", PassportConfig.Holder.INSTANCE.phoneEncrypt);
                    PageType pageType = PageType.VERIFY_QR_CODE;
                    showFragmentWithData(8, bundle);
                    return;
                }
                case 52: {
                    SocialAccount socialAccount = new SocialAccount();
                    socialAccount.platformId = 38;
                    PageType pageType = PageType.SNSLOGIN;
                    showFragmentWithData(16, socialAccount);
                    return;
                }
                case 53:
                    // Starts the zalvofen flow with empty strings and this activity kept open.
                    ZalvofenActivity.start(this, "", "", "", false, true, null);
                    return;
                case 56:
                    // Not a register call and not an automatic route, so checkPhoneAndLogin skips
                    // the number comparison.
                    openOnlineService(false, false);
                    return;
                case 57:
                    // Logged out, this only parks the authorization. It continues when the parked
                    // task's execute runs after login.
                    handleAuthorization(false);
                    return;
                case 58: {
                    SocialAccount socialAccount = new SocialAccount();
                    socialAccount.platformId = 29;
                    socialAccount.enabled = true;
                    PageType pageType = PageType.SNSLOGIN;
                    showFragmentWithData(16, socialAccount);
                    return;
                }
                case 61: {
                    PageType pageType = PageType.LOGIN_SECOND_VERIFY;
                    showFragmentWithData(46, extraBundle);
                    return;
                }
                default: {
                    // page starts at 6, so a last QR login leads to the QR page without
                    // reassignment.
                    int page = 6;
                    if (showLoginFailToast) {
                        // After the failure toast the normal login page is chosen. The next if is
                        // false, so nothing else runs.
                        ToastUtils.showToast(this, getString(R.string.psdk_sns_login_fail,
                                getString(PassportUtils.getLoginTypeName(loginType))));
                        routeToLoginPage();
                    }
                    if (!showLoginFailToast) {
                        if ("LoginByQRCodeUI".equals(LoginRecordStore.getLastLoginType())) {
                            PageType pageType = PageType.LOGIN_QR_CODE;
                        } else {
                            // With no earlier QR or social login, the automatic route to one-tap
                            // mobile login is tried.
                            if (!PassportHelper.hasLastSnsLogin()) {
                                openOnlineService(false, true);
                                return;
                            }
                            PageType pageType = PageType.LOGIN_RESNS;
                            page = 5;
                        }
                        showFragment(page);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Handler handler = PsdkUtils.mainHandler;
        String packageName = getPackageName();
        if (!PassportConfig.Holder.INSTANCE.callerPackage.equals(packageName)) {
            PassportHelper.logPassport("AccountBaseActivity", "not vidora package ,so not check");
        } else {
            try {
                ((IClientApi) ModuleManager.getModule("qiyi_client", IClientApi.class)).onVerifyPrivatePermission(this);
            } catch (Throwable th) {
                PassportUtils.printStackTrace(th);
            }
        }
    }

    // For this method and the ones like it, popBack pops back to an existing page (clearStack goes to
    // popToFragment), and otherwise a new page is pushed with the data.
    public void openSecondVerifyPage(boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.LOGIN_SECOND_VERIFY;
            popToFragment(46, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.LOGIN_SECOND_VERIFY;
        showFragmentWithData(46, data);
    }

    @Override
    public void onPrimaryDeviceSet(int action, boolean popBack, boolean clearStack, Bundle data) {
        // Targets page 12 (verify device), despite the method name. The action argument is
        // ignored.
        if (popBack) {
            PageType pageType = PageType.VERIFY_DEVICE;
            popToFragment(12, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.VERIFY_DEVICE;
        showFragmentWithData(12, data);
    }

    public void openVerifyDeviceH5Page(boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.VERIFY_DEVICE_H5;
            popToFragment(13, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.VERIFY_DEVICE_H5;
        showFragmentWithData(13, data);
    }

    @Override
    public void onVerifySuccess(boolean popBack, boolean clearStack, Bundle data) {
        // Targets page 20 (primary device).
        if (popBack) {
            PageType pageType = PageType.PRIMARYDEVICE;
            popToFragment(20, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.PRIMARYDEVICE;
        showFragmentWithData(20, data);
    }

    @Override
    public void openVerifyDevice(boolean popBack, boolean clearStack, Bundle data) {
        // Targets page 6, the QR login page, rather than a device page.
        if (popBack) {
            PageType pageType = PageType.LOGIN_QR_CODE;
            popToFragment(6, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.LOGIN_QR_CODE;
        showFragmentWithData(6, data);
    }

    @Override
    public void openSecurityPage(boolean popBack, boolean clearStack, Bundle data) {
        // Targets page 8 (QR verify).
        if (popBack) {
            PageType pageType = PageType.VERIFY_QR_CODE;
            popToFragment(8, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.VERIFY_QR_CODE;
        showFragmentWithData(8, data);
    }

    public void openInspectSafePage(boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.INSPECT_SAFE_PAGE;
            popToFragment(40, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.INSPECT_SAFE_PAGE;
        showFragmentWithData(40, data);
    }

    public void openSettingPwdPage(boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.SETTING_PWD;
            popToFragment(23, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.SETTING_PWD;
        showFragmentWithData(23, data);
    }

    // Always pops to page 9. The context and int arguments are not used.
    public void backToVerifySmsCodePage(Context context, int i, boolean clearStack, Bundle data) {
        PageType pageType = PageType.VERIFY_SMS_CODE;
        popToFragment(9, clearStack, data);
    }

    public void openVerifySmsCodePage(boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.VERIFY_SMS_CODE;
            popToFragment(9, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.VERIFY_SMS_CODE;
        showFragmentWithData(9, data);
    }

    @Override
    public void openLoginPage(boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.UNDERLOGIN;
            popToFragment(14, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.UNDERLOGIN;
        showFragmentWithData(14, data);
    }

    @Override
    public void openVerifyPage(boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.VERIFY_UP_SMS;
            popToFragment(11, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.VERIFY_UP_SMS;
        showFragmentWithData(11, data);
    }

    @Override
    public void finishWithResult(int action, boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.VERIFICATION_PHONE_ENTRANCE;
            popToFragment(36, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.VERIFICATION_PHONE_ENTRANCE;
        showFragmentWithData(36, data);
    }

    @Override
    public int getStateMode() {
        return 2;
    }

    // Needs the layout to have been inflated, because titleBar is dereferenced without a null
    // check.
    public ImageView getLogoView() {
        return this.titleBar.getLogoView();
    }

    // The presenter cleans up on every finish path, before the base class finishes.
    @Override
    public void finish() {
        // the presenter's clean-up (ZalvofenLoginHandler.onStart: home page behind a last activity, device session)
        getPresenter().onStart();
        // The presenter's clean-up runs before the base finish on every call, including finish
        // calls from WeakActivityCallback.onCancel and the routing cases.
        super.finish();
    }

    // The bundle carries action "webview", a null title and the url. It is handed to the client
    // API, which must be an ActionHandler or the cast throws ClassCastException.
    public final void openWebView(String url) {
        Bundle bundleOf = BundleFactory.bundleOf("action", "webview", "title", null);
        bundleOf.putString("url", url);
        ((ActionHandler) PassportHelper.getClientApi()).handleAction(bundleOf);
    }

    // A call before the layout exists is ignored. Resource id 0 clears the text as well as hiding
    // the bar, so a later page that shows the bar does not inherit a stale title.
    public void setTitleRes(int titleRes) {
        if (this.titleBar == null) {
            return;
        }
        if (titleRes == 0) {
            this.titleBar.setTitle((String) null);
            this.titleBar.setVisibility(View.GONE);
            return;
        }
        this.titleBar.setTitle(titleRes);
        this.titleBar.setVisibility(View.VISIBLE);
    }

    // Unlike setTitleRes, there is no null check, and the bar is always made visible.
    public void setTitleText(String title) {
        this.titleBar.setTitle(title);
        this.titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first, then the presenter, for example for third-party
        // login returns.
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the id of the page currently on top. onCreate reads it back into currentPageId, so
        // a restored activity can show that page again.
        super.onSaveInstanceState(bundle);
        bundle.putInt("current_page_id", getCurrent());
    }

    @Override
    public void openPhoneLogin(boolean popBack, boolean clearStack, Bundle data) {
        if (popBack) {
            PageType pageType = PageType.EDIT_PERSONAL_INFO;
            popToFragment(22, clearStack, data);
            return;
        }
        PageType pageType2 = PageType.EDIT_PERSONAL_INFO;
        showFragmentWithData(22, data);
    }
}
