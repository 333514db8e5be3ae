/*
 * Fragment for logging back in by SMS to a phone number remembered on the device. onViewCreated
 * reads optional arguments from the host's pendingData and binds views. It then fills avatar,
 * phone and area code from login state or per-user settings, before showing either a fingerprint
 * dialog or the normal page-shown handling. Clicks submit an SMS login once the protocol is
 * accepted, or switch to another login page depending on prefetch validity.
 */
package app.login;

import zalvofen.client.ActionHandler;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Objects;

import app.account.phone.LoginNavigator;
import app.lite.ui.PageType;
import app.authcheck.PassportHelper;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.lite.ui.PassportUtils;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;
import passport.AccountInfo;
import zalvofen.client.PermissionTips;
import passport.crypto.CryptoUtils;
import passport.login.PassportConfig;
import passport.phone.account.PhoneInputFragment;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import psdk.v.OWV;
import psdk.view.PDV;

public class ResmsLoginFragment extends PhoneInputFragment implements View.OnClickListener {
    public TextView reloginNameView;
    public PDV avatarView;
    public TextView changeLoginView;
    public TextView helpView;
    public OWV otherWayView;
    public IconSelectCheckBox protocolCheckBox;

    /**
     * True only when pendingData is a Bundle whose KEY_FINGER_FROM is 30002; it decides which
     * dialog follows the page.
     */
    public boolean fromFinger = false;

    @Override
    public int getLayoutId() {
        PassportConfig.Holder.INSTANCE.pageName = "LoginByResmsUI";
        return R.layout.psdk_login_resms;
    }

    @Override
    public String getPageTitle() {
        return "LoginByResmsUI";
    }

    @Override
    public String getStatName() {
        return "re_sms_login";
    }

    @Override
    public int getPageAction() {
        return 5;
    }

    @Override
    public String getPhone() {
        return phoneNumber;
    }

    @Override
    public void bindViews() {
        TextView tv = rootView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.setProtocolText(host, tv);
        avatarView = rootView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = rootView.findViewById(R.id.tv_relogin_name);
        submitButton = rootView.findViewById(R.id.tv_submit);
        changeLoginView = rootView.findViewById(R.id.tv_chg_login);
        helpView = rootView.findViewById(R.id.tv_help);
        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);

        // The box is wired to the activity's shared checked listener and synced with it, so the
        // protocol flag is the one the submit gate reads.
        if (host instanceof PhoneAccountActivity) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) host).checkedChangeListener);
            ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
        }

        submitButton.setOnClickListener(this);
        changeLoginView.setOnClickListener(this);
        Objects.requireNonNull(PassportHelper.getConfig());
        rootView.findViewById(R.id.line_help).setVisibility(View.GONE);
        helpView.setVisibility(View.GONE);
        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
        setupRegisterButton();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        Object pendingData = host.pendingData;
        if (pendingData instanceof Bundle) {
            Bundle arguments = (Bundle) pendingData;
            fromFinger = arguments.getInt("KEY_FINGER_FROM") == 30002;
        }
        bindViews();
        UserInfo userInfo = PassportHelper.getUserInfo();
        // Without user info or a stored last icon, the default image is shown.
        if (null != userInfo && !StringUtils.isEmpty(userInfo.getLastIcon())) {
            avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        // The uid saved at logout names the per-user settings file that holds the last successful
        // phone and area code.
        String lastUid = PassportHelper.getStringSetting("LOGOUT_UID_LAST_SAVE", "",
                "com.iqiyi.passportsdk.SharedPreferences");
        // Phone source order: the current account when logged in, else the decrypted phone stored
        // for the last logged-out uid, else empty.
        String tempPhone;
        // Retrieves from local cache
        if (PassportHelper.isLogin()) {
            tempPhone = AccountInfo.getPhone();
        } else if (!TextUtils.isEmpty(lastUid)) {
            tempPhone = CryptoUtils.decrypt(PassportHelper.getStringSetting("SUCCESS_LOGIN_USER_PHONE", "",
                    PassportHelper.getSpNameForUser(lastUid)));
        } else {
            tempPhone = "";
        }
        String tempAreaCode = PassportHelper.getStringSetting("SUCCESS_LOGIN_USER_AREA", "",
                PassportHelper.getSpNameForUser(lastUid));
        // Stored values win; when empty, phone and area code each fall back to the user info read
        // above, e.g. no saved phone means getUserPhoneNum is used.
        if (!TextUtils.isEmpty(tempPhone)) {
            this.phoneNumber = tempPhone;
        } else {
            this.phoneNumber = userInfo.getUserPhoneNum();
        }
        if (!TextUtils.isEmpty(tempAreaCode)){
            this.areaCode = tempAreaCode;
        }else{
            this.areaCode = userInfo.getAreaCode();
        }
        // The name line shows the phone masked by maskPhoneNumber together with its area code.
        reloginNameView.setText(PassportHelper.maskPhoneNumber(areaCode, phoneNumber));


        // permission hook: only its receiver is checked
        PermissionTips permissionTips = ((ActionHandler) PassportHelper.getPassportConfig()).permissionTips;
        host.getIntent();
        Objects.requireNonNull(permissionTips);
        onPageShown();

        if (fromFinger) {
            LoginNavigator.showFingerLoginDialog(host, phoneNumber);
        } else
            LoginNavigator.onLoginPageShown(host);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // Same gate as the other pages: inside PhoneAccountActivity no SMS is sent until the
            // shared protocol flag is set.
            if (host instanceof PhoneAccountActivity && !PassportConfig.Holder.INSTANCE.protocolChecked) {
                PassportUtils.showProtocolTip(host, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                return;
            }
            PassportStatistics.sendPassportPingback("sl_login", "re_sms_login");
            PassportConfig.Holder.INSTANCE.attemptCount = 0;
            loginBySms();
        } else if (id == R.id.tv_chg_login) {
            PassportConfig.Holder.INSTANCE.attemptCount = 0;

            PassportStatistics.sendPassportPingback("psprt_other", "re_sms_login");
            // This branch requires the host to be a PhoneAccountActivity; any other host throws
            // ClassCastException here.
            PhoneAccountActivity phoneAccountActivity = (PhoneAccountActivity) host;
            // Page 1 opens when the current page name is LoginByMobileUI or the mobile prefetch is
            // not valid; otherwise page 7 opens.
            if ("LoginByMobileUI".equals(PassportConfig.Holder.INSTANCE.pageName) || !MobileLoginHelper
                    .isPrefetchValid()) {
                PageType page = PageType.LOGIN_SMS;
                phoneAccountActivity.openUIPage(1);
            } else {
                PageType page = PageType.LOGIN_MOBILE;
                phoneAccountActivity.openUIPage(7);
            }
        } else if (id == R.id.tv_help) {
            PassportStatistics.sendPassportPingback("psprt_help", "re_sms_login");
            ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(host);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again re-enables submit and resyncs the checkbox with the activity;
        // hiding changes nothing.
        if (!hidden) {
            submitButton.setEnabled(true);
            if (host instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
            }
        }
    }
}
