/*
 * Shows the logged-in account's security settings page. onViewCreated looks up the views and wires
 * click handlers, then refreshAccountInfo fills username, avatar, email and phone rows and sends
 * requests for bind info, third-party bindings, account count and authorized apps, handing this
 * fragment to the callbacks. The phone row's tap behaviour is chosen from the master-device flag,
 * whether a phone is bound, and hideUserInfo. A UserChangeTracker is created on view creation and
 * whenever the page is shown, and stopped when it is hidden or destroyed. Receivers registered on
 * creation or on a WeChat bind tap are unregistered in onDestroyView.
 */
package app.bravavio.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import psdk.view.PB;
import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.PTV;

import app.lite.ui.base.FragmentStackActivity;
import app.lite.ui.base.AnimatableLifecycleBase;
import passport.account.callbacks.ThirdPartyBindListCallback;
import app.authcheck.PassportHelper;
import app.sdk.http.api.PassportApiHolder;
import app.lite.ui.PassportUtils;
import app.passport.auth.AuthAppListCallback;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.module.PassportApiHelper;
import passport.module.PassportUserState;
import app.passport.lite.config.PassportSdkConfig;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.account.flow.FingerprintManager2;
import app.passport.model.AccountSlot;
import app.passportcore.net.DisplayUtils;
import app.passport.util.HttpRequest;
import app.passport.json.JsonUtils;
import app.account.phone.LoginNavigator;
import app.ui.page.PhoneAccountPage;

/**
 * View fields are looked up once in onViewCreated and reused by refreshAccountInfo and
 * refreshThirdPartyBinds, so both must run after the lookups or they write to null references.
 */
public class PhoneUnderLoginFragment extends PhoneAccountPage implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public TextView bindPhoneText;
    public TextView emailText;
    public UserTracker accountTracker;
    public PLL fingerSwitchLayout;
    public TextView fingerText;

    public LinearLayout bindPhoneLayout;

    public TextView usernameView;

    public PDV avatarView;

    public View passwordLayout;

    public View bindPhoneArrow;

    public View emailLayout;

    public View infoBindLayout;
    public View wxLayout;
    public View qqLayout;
    public PB wxBindButton;
    public PB qqBindButton;
    public PTV wxNameView;
    public PTV qqNameView;
    public View wxLine;

    /**
     * Created lazily on the first WeChat bind tap and then kept, so repeated taps register the
     * same instance again; onDestroyView unregisters it and sets it back to null.
     */
    public BroadcastReceiver wxCodeReceiver;

    /**
     * Created once and registered in onViewCreated; it is unregistered in onDestroyView but not
     * cleared, so a recreated view reuses the same instance.
     */
    public FingerResultReceiver fingerReceiver;
    public PLL deviceManageLayout;

    /** 为 true 时隐藏用户信息编辑入口 */
    public boolean hideUserInfo;

    public PLL accountManageLayout;
    public PTV accountNumView;

    public TextView securityCenterText;

    @Override
    public String getStatName() {
        // Page name passed to most of the pingbacks this fragment sends.
        return "safety";
    }

    @Override
    public String getPageTitle() {
        return "TAG_PHONEUNDLERLOGIN";
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_under_login_new;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // With nobody logged in the host is finished before any lookup, leaving every view field
        // null and the finger receiver unregistered; the null checks in onDestroyView and
        // setAccountManageVisible rely on this.
        if (!PassportHelper.isLoggedIn()) {
            host.finish();
            return;
        }
        accountManageLayout = rootView.findViewById(R.id.ll_account_manage);
        accountManageLayout.setOnClickListener(this);
        accountNumView = rootView.findViewById(R.id.tv_account_num);
        usernameView = rootView.findViewById(R.id.tv_username);
        avatarView = rootView.findViewById(R.id.iv_phone_avatar);
        bindPhoneText = rootView.findViewById(R.id.tv_bind_phone);
        bindPhoneLayout = rootView.findViewById(R.id.bind_phone_layout);
        passwordLayout = rootView.findViewById(R.id.ll_user_pwd);
        bindPhoneArrow = rootView.findViewById(R.id.tv_bind_phone_arrow);
        deviceManageLayout = rootView.findViewById(R.id.ll_device_manage);
        emailLayout = rootView.findViewById(R.id.ll_user_email);
        emailText = rootView.findViewById(R.id.tv_emailset);
        fingerSwitchLayout =  rootView.findViewById(R.id.ll_login_finger_switch);
        fingerText = rootView.findViewById(R.id.ll_login_finger_text);
        infoBindLayout = rootView.findViewById(R.id.info_bind_layout);
        wxLayout = rootView.findViewById(R.id.ll_wx);
        qqLayout = rootView.findViewById(R.id.ll_qq);
        wxBindButton = rootView.findViewById(R.id.tv_wx_bind);
        qqBindButton = rootView.findViewById(R.id.tv_qq_bind);
        wxNameView = rootView.findViewById(R.id.tv_wx_name);
        qqNameView = rootView.findViewById(R.id.tv_qq_name);
        wxLine = rootView.findViewById(R.id.line_wx);
        PassportHelper.setPrimaryBackground(rootView.findViewById(R.id.tv_psdk_primary_device_tips));
        View securityCenterLayout = rootView.findViewById(R.id.phone_my_setting_security_center_layout);
        // The security-center entry is hidden unless the stored flag is true; a missing flag
        // counts as false.
        securityCenterLayout.setVisibility(PassportHelper.getBooleanSetting("KEY_SHOW_SECURITY_ENTER", false, "com.iqiyi.passportsdk.SharedPreferences") ? View.VISIBLE : View.GONE);
        securityCenterLayout.setOnClickListener(this);
        securityCenterText = rootView.findViewById(R.id.phone_my_setting_security_center);

        TextView bindTipsTextView = rootView.findViewById(R.id.psdk_bind_tv);
        PassportHelper.setSecondaryBackground(bindTipsTextView);
        // 隐藏用户信息编辑入口
        hideUserInfo = PassportUtils.isNormalPtid();
        // When hideUserInfo is true the edit-info row never gets a listener, so tapping it does
        // nothing; otherwise the phone row is enabled and edit_info_layout is routed to onClick.
        if (hideUserInfo) {
            rootView.findViewById(R.id.arrow_userinfo).setVisibility(View.GONE);
            bindPhoneArrow.setVisibility(View.GONE);
        } else {
            bindPhoneLayout.setEnabled(true);
            if (rootView != null && rootView.findViewById(R.id.edit_info_layout) != null) {
                rootView.findViewById(R.id.edit_info_layout).setOnClickListener(this);
            }
        }
        TextView exitLoginView = rootView.findViewById(R.id.phone_my_setting_exit_login);
        exitLoginView.setOnClickListener(this);
        PassportHelper.setRippleBackground(exitLoginView);
        // The cast requires the host to be a PhoneAccountActivity; the logo is shown and given a
        // BackClickListener, and onHiddenChanged repeats this each time the page is shown again.
        PhoneAccountActivity activity = (PhoneAccountActivity) host;
        ImageView logoView = activity.getLogoView();
        logoView.setVisibility(View.VISIBLE);
        logoView.setOnClickListener(new BackClickListener(this, activity));
        // Must follow the lookups above because it writes into those views.
        refreshAccountInfo();

        // Replaced in onHiddenChanged each time the page is shown, and stopped on hide and in
        // onDestroyView.
        accountTracker = new UserChangeTracker(this);
        PassportStatistics.sendAltActPingback(getStatName());

        LoginNavigator.attachHost(host);
        if (fingerReceiver == null) {
            fingerReceiver = new FingerResultReceiver();
        }
        //注册广播接收器
        LocalBroadcastManager.getInstance(host).registerReceiver(fingerReceiver,new IntentFilter("IPassport.BroadCast.Finger.Register"));

    }

    @Override
    public boolean onPageKey(final int keyCode, final KeyEvent event) {
        // Back is consumed (true) after a pingback and finishing the host; every other key returns
        // false and passes on unconsumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 返回键
            PassportStatistics.sendPassportPingback("settings_account_back", getStatName());
            if (host != null) {
                host.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on view creation and each time the page is shown, so it must be repeatable:
     * setOnClickListener replaces earlier listeners rather than stacking them, and every call
     * sends the bind-info, third-party, account-count and auth-app requests again.
     */
    public final void refreshAccountInfo() {
        // 收起软键盘
        PassportHelper.hideKeyboard(host);
        // Same login guard as onViewCreated, needed because this also runs from onHiddenChanged
        // after a possible logout elsewhere.
        if (!PassportHelper.isLoggedIn()) {
            host.finish();
            return;
        }

        // 设置用户名：优先PassportUtils.getUname()；无值的话返回PassportHelper.getUserInfo().getUserAccount()
        String username = PassportUtils.getUname();
        // Example: uname empty and account "abc" gives "abc"; if both are empty the view keeps
        // whatever text it already had.
        if (!StringUtils.isNullOrEmpty(username)) {
            usernameView.setText(username);
        } else if (!StringUtils.isNullOrEmpty(PassportHelper.getUserInfo().getUserAccount())) {
            usernameView.setText(PassportHelper.getUserInfo().getUserAccount());
        }

        // 头像，无值时使用默认图片
        String icon = PassportUtils.getIcon();
        // An empty icon falls back to the bundled drawable, so an image from an earlier refresh
        // does not linger.
        if (!StringUtils.isNullOrEmpty(icon)) {
            Uri uri = Uri.parse(icon);
            avatarView.setImageURI(uri);
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        // 设置邮箱
        String email = PassportUtils.getEmail();
        if (!StringUtils.isNullOrEmpty(email)) {
            // A set email is shown masked with SecurityMailClickListener on the row; without one
            // the row shows the set prompt and gets BindMailClickListener.
            emailText.setText(DisplayUtils.maskEmail(email));
            emailLayout.setOnClickListener(new SecurityMailClickListener(this));
        } else {
            emailText.setText(R.string.psdk_phone_my_account_user_set);
            emailLayout.setOnClickListener(new BindMailClickListener(this));
        }

        // 获取绑定信息
        PassportApiHelper.getBindInfo2(new UserBindCallback(this));

        // 设置安全中心文案
        String title = PassportHelper.getStringSetting("KEY_SECURITY_TITLE", "", "com.iqiyi.passportsdk.SharedPreferences");
        // An empty or missing title keeps the text from the layout or an earlier refresh.
        if (!StringUtils.isNullOrEmpty(title)) {
            securityCenterText.setText(title);
        }

        // 主设备功能开启
        if (PassportUserState.isMasterDeviceOpen()) {
            passwordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhoneSafetyInspect(PhoneUnderLoginFragment.this);
                }
            });
            // 设备管理
            deviceManageLayout.setVisibility(View.VISIBLE);
            deviceManageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportStatistics.sendAltPingback("safe-devmng", "Passport", getStatName(), "");
                    // 主设备页
                    host.showFragment(20);
                }
            });

            bindPhoneText.setVisibility(View.VISIBLE);
            String phone = PassportUtils.getPhone();
            String areaCode = PassportUtils.getAreaCode();
            // Phone row with the master-device flag on: no phone and hideUserInfo gives no tap and
            // no arrow; no phone otherwise gives SafetyClickListener; a bound phone with
            // edit-phone open gives SafetyVerifyClickListener; a bound phone with editing closed
            // gives no tap and no arrow.
            if (StringUtils.isNullOrEmpty(phone)) {
                // 无手机号
                bindPhoneText.setText(host.getString(R.string.psdk_phone_my_account_user_not_bind));
                if (hideUserInfo) {
                    // setClickable(false) leaves any listener from an earlier refresh attached but
                    // stops taps reaching it; a later setOnClickListener makes the row clickable
                    // again.
                    bindPhoneLayout.setClickable(false);
                    bindPhoneArrow.setVisibility(View.GONE);
                } else {
                    // 正常设置或修改手机号
                    bindPhoneArrow.setVisibility(View.VISIBLE);
                    bindPhoneLayout.setOnClickListener(new SafetyClickListener(this));
                }
            } else {
                // 已绑定手机号
                bindPhoneText.setText(PassportHelper.maskPhoneNumber(areaCode, phone));
                // Shown here and hidden again right below when editing the phone is closed.
                bindPhoneArrow.setVisibility(View.VISIBLE);
                if (!PassportUserState.isEditPhoneOpen()) {
                    bindPhoneLayout.setClickable(false);
                    bindPhoneArrow.setVisibility(View.GONE);
                } else {
                    bindPhoneLayout.setOnClickListener(new SafetyVerifyClickListener(this));
                }
            }
        } else {
            // 主设备功能未开启
            deviceManageLayout.setVisibility(View.GONE);
            passwordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhoneSafetyInspect(PhoneUnderLoginFragment.this);
                }
            });
            // Without the master-device flag a bound phone cannot be changed from this row; only
            // an unbound phone with hideUserInfo false gets a handler, and it opens the email
            // variant of the safety page.
            if (StringUtils.isNullOrEmpty(PassportUtils.getPhone())) {
                // 无手机号
                bindPhoneText.setText(host.getString(R.string.psdk_phone_my_account_user_not_bind));
                bindPhoneArrow.setVisibility(View.VISIBLE);
                if (!hideUserInfo) {
                    // 正常设置或修改手机号
                    bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportStatistics.sendPassportPingback("setting_account_phone", getStatName());
                            openEmailSafetyInspect(PhoneUnderLoginFragment.this);
                        }
                    });
                } else {
                    bindPhoneLayout.setClickable(false);
                    bindPhoneArrow.setVisibility(View.GONE);
                }
            } else {

                // 已绑定手机号
                String phone = PassportUtils.getPhone();
                String areaCode = PassportUtils.getAreaCode();
                bindPhoneText.setText(PassportHelper.maskPhoneNumber(areaCode, phone));
                bindPhoneLayout.setClickable(false);
                bindPhoneArrow.setVisibility(View.GONE);
            }
        }

        // 隐藏邮箱设置
        rootView.findViewById(R.id.ll_user_email).setVisibility(View.GONE);
        rootView.findViewById(R.id.line_email).setVisibility(View.GONE);
        if (FingerLoginHelper.canFingerLogin()) {
            // 隐藏指纹登录开关
            fingerSwitchLayout.setVisibility(View.GONE);
        } else {
            // 隐藏指纹登录开关
            fingerSwitchLayout.setVisibility(View.GONE);
        }
        // 三方绑定信息
        if (StringUtils.isNullOrEmpty(PassportUtils.getPhone())) {
            // 无手机号
            PassportHelper.logPassport("PhoneUnderLoginUI: ", "getSnsBindInfo phone null");
        } else {
            // 有手机号
            boolean wxInstall = StringUtils.isWxInstalled(host);
            boolean qqInstall = PassportSdkConfig.snsLogin.isQqInstalled(host);
            if (wxInstall || qqInstall) {
                // 获取微信和qq绑定信息
                DeviceListCallback callback = new DeviceListCallback(this, wxInstall, qqInstall);
                HttpRequest snsBindInfo = PassportHelper.getService(IPassportExtraApi.class).getSnsBindInfo(PassportUtils.getCookieQencry());
                // The DeviceListCallback, given both installed flags, is wrapped in
                // ThirdPartyBindListCallback to serve as the request's listener.
                snsBindInfo.listener = new ThirdPartyBindListCallback(callback);
                PassportHelper.getHttpProxy().sendRequestWithRetry(snsBindInfo, null);
            } else {
                PassportHelper.logPassport("PhoneUnderLoginUI: ", "getSnsBindInfo all uninst");
            }
        }

        // Account-manage row: with the flag off it is hidden directly; with it on but an empty
        // qencry cookie, the callback's onFailed(null) is called synchronously and no request is
        // sent.
        if (PassportHelper.getBooleanSetting("psdk_account_manage", false, "com.iqiyi.passportsdk.SharedPreferences")) {
            AccountManageCallback callback = new AccountManageCallback(this);
            String qencryCookie = PassportUtils.getCookieQencry();
            if (StringUtils.isNullOrEmpty(qencryCookie)) {
                callback.onFailed(null);
            } else {
                HttpRequest accountNumReq = PassportApiHolder.getApi().getAccountNum(qencryCookie);
                accountNumReq.listener = callback;
                PassportHelper.getHttpProxy().sendRequestWithRetry(accountNumReq, null);
            }
        } else {
            PassportHelper.logPassport("PhoneUnderLoginUI: ", "isOpenAccountManage false, so not show");
            setAccountManageVisible(false);
        }
        String loginCookie = PassportUtils.getCookieQencry();
        HttpRequest accountRequest = PassportHelper.getPassportApi().queryAuthAppList(loginCookie);
        // Read timeout set to 1000 for this request; the callback is built with null instead of
        // this fragment.
        accountRequest.readTimeout = 1000;
        accountRequest.listener = new AuthAppListCallback(null);
        PassportHelper.getHttpProxy().sendRequestWithRetry(accountRequest, null);
    }


    /**
     * Opens page 40, the safety-verification page, with phone, email, area code and code type 11;
     * prepareModifyPwd runs first so the shared ModifyPwdCall is in place before the page opens.
     */
    public static void openPhoneSafetyInspect(PhoneUnderLoginFragment fragment) {
        fragment.prepareModifyPwd();
        Bundle args = new Bundle();
        args.putString("phoneNumber", PassportUtils.getPhone());
        args.putString("email", PassportUtils.getEmail());
        args.putString("areaCode", PassportUtils.getAreaCode());

        // 设置验证码类型
        args.putInt("page_action_vcode", 11);
        // 安全验证页
        fragment.host.showFragmentWithData(40, args);
    }

    /**
     * Stores ModifyPwdCall.create(4) on the FingerprintManager2 singleton, overwriting any earlier
     * one; both safety-inspect helpers call it first.
     */
    public final void prepareModifyPwd() {
        FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(4);
    }

    /**
     * Same page 40 as openPhoneSafetyInspect, but only the email is passed and the code type is 2.
     */
    public static void openEmailSafetyInspect(PhoneUnderLoginFragment fragment) {
        fragment.prepareModifyPwd();
        Bundle args = new Bundle();
        args.putString("email", PassportUtils.getEmail());
        // 设置验证码类型
        args.putInt("page_action_vcode", 2);
        // 安全验证页
        fragment.host.showFragmentWithData(40, args);
    }


    //三方绑定信息处理
    public void refreshThirdPartyBinds() {
        // Walks every entry of AccountSlot.slots: id 29 drives the WeChat row, id 4 the QQ row,
        // and other ids are skipped; if an id appears twice the later entry wins because texts and
        // listeners are replaced.
        for (AccountSlot info : AccountSlot.slots) {
            switch (info.slotId) {
                case 29:
                    // 微信
                    if (info.enabled) {
                        // 已经绑定，显示绑定的昵称
                        if (!StringUtils.isNullOrEmpty(info.token)) {
                            wxNameView.setText(info.token);
                        } else {
                            wxNameView.setText(R.string.psdk_phone_my_account_bind_wx);
                        }
                    } else {
                        // 未绑定
                        wxNameView.setText(R.string.psdk_phone_my_account_not_bind_wx);
                    }

                    // Label and style 5 for a bound account, label and style 3 for an unbound one,
                    // kept in step.
                    wxBindButton.setText(info.enabled ? R.string.psdk_phone_my_account_unbind : R.string.psdk_phone_my_account_bind);
                    wxBindButton.buildBgAndTextColor(info.enabled ? 5 : 3);
                    // The listener captures this slot's info, so a tap acts on the enabled value
                    // read in this pass, not on any later one.
                    wxBindButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Loading is shown before either branch; on the QQ bind path
                            // WxQqAuthCallback dismisses it on success and on failure.
                            host.showLoading(host.getString(R.string.psdk_loading_wait),true);
                            if (info.enabled) {
                                // 解除绑定
                                PassportUtils.snsUnbind(29, PassportHelper.createSportMergeCallback(host, PhoneUnderLoginFragment.this, 29,
                                        51, 20));
                            } else {
                                // 绑定
                                if (wxCodeReceiver == null) {
                                    wxCodeReceiver = new WxLoginCodeReceiver(PhoneUnderLoginFragment.this);
                                }
                                // Uses the application context's manager, the same one
                                // onDestroyView unregisters from.
                                LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).
                                        registerReceiver(wxCodeReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
                                // If the launch fails no reply will arrive, so the receiver is unregistered at once.
                                if (!PassportUtils.loginWithWeChat()) {
                                    LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).unregisterReceiver(wxCodeReceiver);
                                }
                            }
                        }
                    });
                    break;
                case 4:
                    // QQ
                    if (info.enabled) {
                        // 绑定昵称
                        if (!StringUtils.isNullOrEmpty(info.token)) {
                            qqNameView.setText(info.token);
                        } else {
                            qqNameView.setText(R.string.psdk_phone_my_account_bind_qq);
                        }
                    } else {
                        // 未绑定
                        qqNameView.setText(R.string.psdk_phone_my_account_not_bind_qq);
                    }

                    qqBindButton.setText(info.enabled ? R.string.psdk_phone_my_account_unbind : R.string.psdk_phone_my_account_bind);
                    qqBindButton.buildBgAndTextColor(info.enabled ? 5 : 3);
                    // Mirrors the WeChat button: unbind goes through snsUnbind with id 4, bind
                    // asks the passport_extra module for QQ authorization.
                    qqBindButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            host.showLoading(host.getString(R.string.psdk_loading_wait),true);
                            if (info.enabled) {
                                PassportUtils.snsUnbind(4, PassportHelper.createSportMergeCallback(host, PhoneUnderLoginFragment.this, 4,
                                        51, 21));
                            } else {
                                //绑定授权
                                // action 441 of the "passport_extra" module answers the QQ auth as JSON (uid, access_token, expires_in)
                                ICommunication<PassportExBean> extraModule = ModuleManager.getInstance().getModule("passport_extra", false);
                                // The callback keeps only soft references, so the activity and
                                // fragment can still be reclaimed while authorization is pending.
                                extraModule.sendDataToModule(PassportExBean.obtainWithAction(441), new WxQqAuthCallback(host, PhoneUnderLoginFragment.this));
                            }
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Turns the finger switch on when a success result arrives; broadcasts after the fragment is
     * detached, or with any other result value, are ignored.
     */
    public class FingerResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isAdded())
                return;
            if(host !=null && intent!=null && "FINGER_SET_RESULT_SUCCESS".equals(intent.getStringExtra("KEY_FINGER_RESULT"))){
                //录入成功,打开指纹开关
                fingerText.setSelected(true);
            }
        }
    }

    /**
     * Dismisses loading first, then posts FingerprintOffSuccessRunnable to fingerText's queue so
     * it runs on the UI thread after the current work.
     */
    public static void postAfterLoading(PhoneUnderLoginFragment fragment, AnimatableLifecycleBase activity, TextView fingerText) {
        activity.dismissLoading();
        fingerText.post(new FingerprintOffSuccessRunnable(fragment, fingerText, activity));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Shared handler for views given this as listener; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.edit_info_layout:
                // 编辑个人信息
                PassportStatistics.sendPassportPingback("setting_account_info", getStatName());
                host.showFragment(22);
                break;
            //退出账号
            case R.id.phone_my_setting_exit_login:
                PassportStatistics.sendPassportPingback("settings_logout", "settings");
                ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
                // Action 214 with the host as context; LogoutCallback receives the same module
                // instance that sends the request.
                PassportExBean bean = PassportExBean.obtainWithAction(214);
                bean.context = host;
                passportModule.sendDataToModule(bean, new LogoutCallback(this, passportModule));
                break;

            // 指纹登陆
            case R.id.ll_login_finger_switch:
                if(!isAdded()){
                    return;
                }
                // fingerText's selected state stands for the switch: when on, a confirmation
                // dialog with FingerprintOffClickListener is shown; when off,
                // PassportFingerLoginActivity is started with 1003 and true.
                if(fingerText.isSelected()){
                    //当前已开启，弹窗提示
                    if(!isAdded()){
                        return;
                    }
                    Activity activity = host;
                    LoginNavigator.showConfirmDialog(activity, "",
                            activity.getString(R.string.psdk_confirm_logout_finger),
                            host.getString(R.string.psdk_btn_cancel), new EmptyClickListener(this),
                            host.getString(R.string.psdk_btn_OK), new FingerprintOffClickListener(this));
                } else {
                    //跳转注册界面
                    PassportFingerLoginActivity.start(host, 1003, true);
                }
                break;
            case R.id.ll_account_manage:
                // 账号管理
                PWebViewActivity.start(host, "https://www.account.example/mobile/accountManagement.html", 4, getString(R.string.psdk_relate_account_manage));
                break;
            case R.id.phone_my_setting_security_center_layout:
                // 安全中心
                host.showFragment(45);
                break;
        }
    }

    public final void setAccountManageVisible(boolean visible) {
        // Guards against calls after onViewCreated returned early for a logged-out user, when the
        // layout was never looked up.
        if (accountManageLayout == null) {
            return;
        }
        accountManageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onDestroyView() {
        // Undoes what creation and the WeChat bind tap set up: the tracker is stopped and cleared,
        // and both receivers are unregistered.
        super.onDestroyView();
        if (accountTracker != null) {
            accountTracker.stopTracking();
            accountTracker = null;
        }
        if(fingerReceiver != null){
            LocalBroadcastManager.getInstance(host).unregisterReceiver(fingerReceiver);
        }
        if (wxCodeReceiver != null) {
            LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).unregisterReceiver(wxCodeReceiver);
            wxCodeReceiver = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again repeats the logo setup and refresh from onViewCreated and starts a new
        // tracker; hiding stops and clears the tracker.
        if (!hidden) {
            PhoneAccountActivity activity = (PhoneAccountActivity) host;
            ImageView logoView = activity.getLogoView();
            logoView.setVisibility(View.VISIBLE);
            logoView.setOnClickListener(new BackClickListener(this, activity));
            refreshAccountInfo();

            accountTracker = new UserChangeTracker(this);
        } else {
            if (accountTracker != null) {
                accountTracker.stopTracking();
                accountTracker = null;
            }
        }
    }

    /**
     * QQ授权回来的Callback
     * 拿到QQ用户信息后进行绑定
     */
    public static class WxQqAuthCallback extends Callback<String> {

        /**
         * Both references are soft, so either get() can return null; only the activity is checked
         * before use.
         */
        public SoftReference<FragmentStackActivity> activity;

        public SoftReference<PhoneUnderLoginFragment> fragment;

        public WxQqAuthCallback(FragmentStackActivity activity, PhoneUnderLoginFragment frame) {
            this.activity = new SoftReference<FragmentStackActivity>(activity);
            this.fragment = new SoftReference<PhoneUnderLoginFragment>(frame);
        }


        @Override
        public void onFail(Object object) {
            FragmentStackActivity activityTemp = activity.get();
            if (activityTemp != null) {
                activityTemp.dismissLoading();
                DisplayUtils.showToast(activityTemp, R.string.psdk_auth_err);
            }
        }

        @Override
        public void onSuccess(String qqAuthGson) {
            // An empty result and unparsable JSON both end in onFail(null), so the user sees the
            // same error toast either way.
            if (!StringUtils.isNullOrEmpty(qqAuthGson)) {
                try {
                    FragmentStackActivity activityTemp = activity.get();
                    if (activityTemp != null) {

                        activityTemp.dismissLoading();

                        JSONObject jsonObj = new JSONObject(qqAuthGson);
                        // May be null by now; it is passed to the merge callback as is.
                        PhoneUnderLoginFragment temp = fragment.get();
                        // 绑定
                        PassportUtils.snsBind(4, JsonUtils.optJsonString(jsonObj, "uid"),
                                JsonUtils.optJsonString(jsonObj, "access_token"),
                                JsonUtils.optJsonString(jsonObj, "expires_in"), "",
                                PassportHelper.createSportMergeCallback(activityTemp, temp, 4, 50, 19));
                    }
                } catch (JSONException e) {
                    onFail(null);
                }
            } else {
                onFail(null);
            }
        }
    }
}
