/*
 * Screen for verifying a device through a phone number, with a submit and an appeal button. The
 * area code, number and primary-device flag come from saved state after recreation, otherwise from
 * the host's pendingData bundle. When the number or area code is still empty, it falls back to the
 * shared LoginState instance, and onSaveInstanceState writes the same three keys back. Submit
 * either resends through the parent class or, when LoginState asks for an uplink message, shows an
 * SMS dialog or a toast. Appeal reports a pingback and then shows a no-SMS dialog, starts the
 * appeal transition or opens online service.
 */
package app.phoneverify.sms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import passport.phone.account.PhoneInputFragment;
import app.authcheck.PassportHelper;
import app.passport.appeal.AppealChecker;
import passport.module.config.ClientConfig;
import app.lite.ui.PassportUtils;
import zalvofen.client.ActionHandler;
import agent.response.LoginState;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class VerifyDeviceUI extends PhoneInputFragment implements View.OnClickListener {
    public TextView appealButton;
    public TextView newDeviceMsgView;
    public TextView prompt2View;
    public TextView prompt3View;
    /**
     * When true, getPageAction returns 6 instead of 3 and the screen shows the primary-device
     * message.
     */
    public boolean primaryDevice;

    @Override
    public int getLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    public String getPageTitle() {
        return "PhoneVerifyDeviceUI";
    }

    /**
     * Saves the same keys that onViewCreated reads, so a recreated fragment restores them instead
     * of reading pendingData again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", this.areaCode);
        outState.putString("phoneNumber", this.phoneNumber);
        outState.putBoolean("isSetPrimaryDevice", this.primaryDevice);
    }

    @Override
    public String getStatName() {
        return "xsb_yzsjh";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // Saved state wins over pendingData, so a recreated screen keeps its own values rather
        // than whatever the host holds pending now.
        if (savedInstanceState != null) {
            this.areaCode = savedInstanceState.getString("areaCode");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            this.primaryDevice = savedInstanceState.getBoolean("isSetPrimaryDevice");
        } else {
            // pendingData is read only when it is a Bundle; for null or any other type the fields
            // keep their values, primaryDevice stays false and the LoginState fallback below fills
            // the number and area code.
            Object para = this.host.pendingData;
            if (para != null && (para instanceof Bundle)) {
                Bundle bundle = (Bundle) para;
                this.areaCode = bundle.getString("areaCode");
                this.phoneNumber = bundle.getString("phoneNumber");
                this.primaryDevice = bundle.getBoolean("isSetPrimaryDevice");
            }
        }
        this.submitButton = (TextView) this.rootView.findViewById(R.id.tv_submit);
        this.appealButton = (TextView) this.rootView.findViewById(R.id.tv_submit2);
        this.newDeviceMsgView = (TextView) this.rootView.findViewById(R.id.tv_newdevice_msg);
        this.prompt2View = (TextView) this.rootView.findViewById(R.id.tv_prompt2);
        this.prompt3View = (TextView) this.rootView.findViewById(R.id.tv_prompt3);
        this.submitButton.setOnClickListener(this);
        this.appealButton.setOnClickListener(this);
        // LoginState.Holder.INSTANCE is a single shared object, so its newDevice fields act as
        // defaults set elsewhere in the login flow.
        LoginState state = LoginState.Holder.INSTANCE;
        // TextUtils.isEmpty also treats null as empty, so a number missing from both sources is
        // taken from newDevicePhone.
        if (TextUtils.isEmpty(this.phoneNumber)) {
            this.phoneNumber = state.newDevicePhone;
        }
        if (TextUtils.isEmpty(this.areaCode)) {
            this.areaCode = state.newDeviceAreaCode;
        }
        this.prompt2View.setText(getString(R.string.psdk_account_verify_phone));
        // The prompt shows the number masked by maskPhoneNumber together with the area code, not
        // the raw number.
        this.prompt3View.setText(PassportHelper.maskPhoneNumber(this.areaCode, this.phoneNumber));
        if (this.primaryDevice) {
            this.newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        }
        onPageShown();
    }

    @Override
    public void onClick(View view) {
        LoginState state = LoginState.Holder.INSTANCE;
        switch (view.getId()) {
            case R.id.tv_submit:
                PassportStatistics.sendPassportPingback("xsb_yzsjh_yz", "xsb_yzsjh");
                // needUpMsg diverts submit away from resend. The server message, or the over-limit
                // tip when that is empty, goes into an SMS dialog if the host treats this page
                // action as a dialog code, or into a toast otherwise.
                if (state.needUpMsg) {
                    PassportStatistics.sendAltActPingback("psprt_xsbgo2upsms");
                    String message = state.message;
                    if (StringUtils.isEmpty(message)) {
                        message = getString(R.string.psdk_sms_over_limit_tips);
                    }
                    // With primaryDevice false, getPageAction returns 3, so isDialogCode is asked
                    // about 3 and showSmsDialog receives 3 as well.
                    if (this.host.isDialogCode(getPageAction())) {
                        showSmsDialog(false, this.phoneNumber, this.areaCode, getPageAction(), message);
                    } else {
                        PassportUtils.showToastText(this.host, message);
                    }
                } else {
                    resend();
                    break;
                }
                break;
            case R.id.tv_submit2:
                PassportStatistics.sendPassportPingback("psprt_appeal", "xsb_yzsjh");
                // The no-SMS dialog appears only when appeal is not allowed and SMS is not marked
                // unavailable; in every other case control falls through to the appeal or
                // online-service branch.
                if (!AppealChecker.isAppealAllowed(this.host)) {
                    if (!StringUtils.isSmsUnavailable(this.host)) {
                        PassportHelper.showLoginErrorDialog(this.host, getString(R.string.psdk_phone_my_account_no_sms_tip), new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });

                        break;
                    }
                }
                if (PassportUtils.isAppealEnabled()) {
                    PassportUtils.sendTransitionAction();
                } else {
                    PassportStatistics.sendPassportPingback("psprt_go2feedback", "xsb_yzsjh");
                    ((ActionHandler) PassportHelper.getPassportConfig()).openOnlineService(this.host);
                    break;
                }
                break;
        }
    }

    @Override
    public String getPhone() {
        return this.phoneNumber;
    }

    /**
     * The value, 6 or 3, also drives isDialogCode and showSmsDialog in onClick.
     */
    @Override
    public int getPageAction() {
        if (this.primaryDevice) {
            return 6;
        }
        return 3;
    }

    @Override
    public int getAreaType() {
        return 4;
    }
}
