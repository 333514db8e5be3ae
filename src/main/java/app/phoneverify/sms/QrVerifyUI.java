/*
 * QR-code verify page built on the QR login fragment. onViewCreated restores its arguments from
 * saved state or the host's pending bundle and copies LoginState.newDevicePhone into phoneNumber.
 * initViews then picks a mode (device-lock auth, security check or new device), which sets the
 * stat name and the text shown. Tapping the SMS link records a pingback, hands phoneEncrypt and
 * phoneNumber4 to PassportConfig, and opens the lite account activity with 55. onResume finishes
 * the host once the user is logged in, and onDestroyView clears the shared needAuth flag.
 */
package app.phoneverify.sms;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import agent.response.LoginState;
import app.authcheck.PassportHelper;
import app.login.QrLoginFragment;

public class QrVerifyUI extends QrLoginFragment implements View.OnClickListener {

    public static final int defaultFlag = 0;
    public String  areaCode;
    public String  areaName;
    public String phoneNumber4;
    public boolean phoneEncrypt;
    public boolean security;
    public boolean fromThirdVerify;
    public int pageFrom;
    /** The account this verification is for, kept across recreation. */
    public String verifyAccount;

    /**
     * Stat name returned by getStatName. initViews replaces it with "devlock-verify" or
     * "newdev-verify"; security mode keeps this default.
     */
    public String pageAction = "psprt_xsbqr";

    @Override
    public void initViews() {
        super.initViews();
        showTipOnLoad = false;

        // On one specific device model, the info text gets a fixed top margin of 90 pixels.
        if ("H60-L03".equals(Build.MODEL)) {
            TextView infoTv = (TextView) rootView.findViewById(R.id.tv_qrverify_text);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) infoTv.getLayoutParams();
            p.topMargin = 90;
            infoTv.setLayoutParams(p);
        }

        TextView phone = (TextView) rootView.findViewById(R.id.tv_qrverify_text);
        // needAuth takes precedence over security; if neither is set, the page runs in new-device
        // mode and shows the number from LoginState.
        LoginState state = LoginState.Holder.INSTANCE;
        // 设备锁扫码验证
        if (state.needAuth) {
            pageAction = "devlock-verify";
            phone.setText(state.phoneNumber);
        } else if (security) {
            // The title is changed only when the host is a PhoneAccountActivity.
            if (host instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) host).setTitleRes(R.string.psdk_verify_security_title);
            }
            phone.setText(R.string.psdk_verify_security_tip_qr);
        } else { // 新设备扫码验证
            pageAction = "newdev-verify";
            phone.setText(state.phoneNumber);
        }

        TextView clickSms = (TextView) rootView.findViewById(R.id.tv_qrverify_smslogin);
        clickSms.setOnClickListener(this);

        ((PhoneAccountActivity) host).getLogoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.dispatchBack();
            }
        });
        //二次登录，二次步骤验证
        if (pageFrom == 61) {
            phone.setVisibility(View.GONE);
            clickSms.setVisibility(View.INVISIBLE);
            TextView useAppScan = (TextView) rootView.findViewById(R.id.tv_use_app_scan);
            useAppScan.setText(R.string.psdk_second_qr_login_tips);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) useAppScan.getLayoutParams();
            layoutParams.topMargin = StringUtils.dipToPx(76.0F);
            useAppScan.setLayoutParams(layoutParams);
            if (host instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) host).setTitleRes(R.string.psdk_master_device_scan_login);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the SMS link is handled here; clicks on any other view go to the QR login
        // fragment's handler.
        if (v.getId() == R.id.tv_qrverify_smslogin) {
            // A pingback is sent only in device-lock or new-device mode; security mode sends none.
            if (LoginState.Holder.INSTANCE.needAuth) {
                PassportStatistics.sendAltPingback("devlock-verify-ph", "Passport", pageAction, "");
            } else if (!security) {
                PassportStatistics.sendAltPingback("newdev-verify-ph", "Passport", pageAction, "");
            }
            PassportConfig passportConfig = PassportConfig.Holder.INSTANCE;
            // The config is written before the activity starts, so the next page can read
            // phoneEncrypt and the account number from it.
            passportConfig.phoneEncrypt = phoneEncrypt;
            passportConfig.accountPhone = phoneNumber4;

            LiteAccountActivity.startSimple(host, 55);
            // After launching the SMS page, the rpage is set and a cancel pingback is sent for
            // this page's stat name.
            PingbackState.instance.setRpage("change_to_click_sms_at_qr");
            PassportStatistics.sendCancelPingback(pageAction);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public String getPageTitle() {
        return "PhoneVerifyQRCodeUI";
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_verify_qr;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared needAuth flag so that a later QR page does not start in device-lock
        // mode.
        LoginState.Holder.INSTANCE.needAuth = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;

        // Saved state takes precedence; the pending bundle is used only on first show, and only if
        // it is a Bundle.
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            phoneNumber4 = savedInstanceState.getString("phoneNumber");
            phoneEncrypt = savedInstanceState.getBoolean("phoneEncrypt");
            security = savedInstanceState.getBoolean("security");
            verifyAccount = savedInstanceState.getString("to_verify_account");
            pageFrom = savedInstanceState.getInt("psdk_key_page_from");
        } else {
            Bundle bundle = host.pendingData instanceof Bundle ? (Bundle) host.pendingData : null;
            if (bundle != null) {
                areaCode = bundle.getString("areaCode");
                areaName = bundle.getString("areaName");
                phoneNumber4 = bundle.getString("phoneNumber");
                phoneEncrypt = bundle.getBoolean("phoneEncrypt");
                security = bundle.getBoolean("security");
                verifyAccount = bundle.getString("to_verify_account");
                fromThirdVerify = bundle.getBoolean("PSDK_FROM_THIRD_VERIFY");
                pageFrom = bundle.getInt("psdk_key_page_from");
            }
        }
        // phoneNumber always comes from LoginState, whichever source the other fields came from.
        phoneNumber = LoginState.Holder.INSTANCE.newDevicePhone;
        initViews();
        onPageShown();
    }

    @Override
    public String getStatName() {
        return pageAction;
    }

    @Override
    public int getLoginType() {
        return 2;
    }

    @Override
    public boolean isVipLogin() {
        return pageFrom == 61;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the user is already logged in when the page resumes, the host activity is finished.
        if (PassportHelper.isLoggedIn()) {
            PassportHelper.log("PhoneVerifyQRCodeUI", "finsh");
            host.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys mirror the pending-bundle keys, so onViewCreated reads either source the same way.
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putString("phoneNumber", phoneNumber4);
        outState.putBoolean("phoneEncrypt", phoneEncrypt);
        outState.putBoolean("security", security);
        outState.putString("to_verify_account", verifyAccount);
        outState.putBoolean("PSDK_FROM_THIRD_VERIFY", fromThirdVerify);
        outState.putInt("psdk_key_page_from", pageFrom);
    }
}
