/*
 * Abstract base for pages hosted in the phone account activity. It puts a register button in the
 * activity's title bar and sends back-key and page-shown statistics under the name each subclass
 * returns. It also shows an SMS alert whose first button cancels or quits and whose second opens
 * phone verification on the host.
 */
package app.ui.page;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.account.phone.LoginNavigator;
import app.lite.ui.PageType;
import app.authcheck.PassportHelper;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

abstract public class PhoneAccountPage extends PageFragment {
    public View rootView = null;


    public void setupRegisterButton() {
        // The cast requires the host to be a PhoneAccountActivity; any other host throws
        // ClassCastException here.
        final PhoneAccountActivity activity = (PhoneAccountActivity) host;

        TextView rightText = activity.rightText;
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.psdk_phone_register);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportHelper.hideKeyboard(activity);
                PageType registerPage = PageType.REGISTER;
                // open the register page
                activity.openUIPage(18, false, null);
            }
        });
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Back sends the back and cancel pingbacks yet returns false so PageNavigator still pops
        // the page; other keys are left unhandled as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportStatistics.sendPassportPingback("psprt_back", getStatName());
            PassportStatistics.sendCancelPingback(getStatName());
            return false;
        } else {
            return false;
        }
    }

    public boolean handleKeyCode(int keyCode) {
        // The decision is left to the host activity's isDialogCode.
        return host.isDialogCode(keyCode);
    }

    public abstract String getStatName();

    public abstract String getPageTitle();

    public void onPageShown() {
        LoginNavigator.notifyPageShown(host);
        PassportStatistics.sendAltActPingback(getStatName());
    }

    public void showSmsDialog(boolean finish, String token, String areaCode, int maxRemain, String errorMsg) {
        // Both verify options are passed as false, and an empty string fills the first string
        // parameter.
        showVerifyDialog(finish, false, false, "", token, areaCode, maxRemain, errorMsg);
    }

    public void showVerifyDialog(final boolean finish, final boolean isVerifyByGarraNixIfSupport, final boolean isManuallyShortSms,
                                  final String token, final String areaCode, final String phoneNumber,
                                  final int maxRemain, String errorMsg) {
        // Nothing is shown once the host activity is no longer alive.
        if (!StringUtils.isActivityAlive(host)) {
            return;
        }
        // An empty message falls back to the default tips string.
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = host.getString(R.string.psdk_sms_over_limit_tips);
        }
        // The first button's label follows finish: quit when true, cancel otherwise.
        String ok = host.getString(finish ? R.string.psdk_quit : R.string.psdk_btn_cancel);
        String cancel = host.getString(R.string.psdk_sms_btn_use_up);
        PassportStatistics.sendAltActPingback("sxdx_dxsx");
        PassportHelper.showAlertDialog(host, null, errorMsg, ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First button: sends its pingbacks, then closes the host only when finish
                        // was requested.
                        PassportStatistics.sendPassportPingbackNow("psprt_P00174_1/2", getStatName());
                        PassportStatistics.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");
                        PassportStatistics.sendCancelPingback(getStatName());
                        if (finish) {
                            host.finish();
                        }

                    }
                }, cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared verified flag is cleared before verification opens, so that
                        // flow starts unverified.
                        PassportConfig.Holder.INSTANCE.isVerified = false;
                        // All options are forwarded unchanged to the host activity's phone
                        // verification.
                        host.openPhoneVerifyWithOptions(finish, isVerifyByGarraNixIfSupport, isManuallyShortSms, token, areaCode, phoneNumber, maxRemain);
                        PassportStatistics.sendPassportPingbackNow("psprt_P00174_2/2", getStatName());
                        PassportStatistics.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                }, getStatName());
    }
}
