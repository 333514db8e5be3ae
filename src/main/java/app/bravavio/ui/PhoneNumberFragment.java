/*
 * Shows the phone number bound to the account, with actions to change it, verify it or open online
 * service. Its state is three values, pageAction, areaCode and phoneNumber. They come from the
 * saved-instance Bundle when the page is recreated, otherwise from the host's pendingData Bundle,
 * and onSaveInstanceState writes them back under the same keys. For pageAction 4 or 5 the page
 * first needs cached device info: it fetches it through MdeviceInfoCallback if it is missing, and
 * then jumpToChangePhone either leaves for page 26 or falls back to pageAction 2.
 */
package app.bravavio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;

import app.account.phone.LoginNavigator;
import app.account.config.PassportConfigImpl;
import app.authcheck.PassportHelper;
import d.a.k.account.DeviceSession;
import app.lite.ui.PassportUtils;
import app.ui.page.PageFragment;
import passport.AccountHelper;

public class PhoneNumberFragment extends PageFragment {

    /**
     * The pageAction value that makes updateActionViews skip all view updates.
     */
    public static final int NO_ACTION = 0;

    /**
     * Sets the submit button state: 2 and 3 disable it with different labels, 0 skips drawing, 4
     * and 5 make onViewCreated check device info first, and any other non-zero value enables the
     * modify action.
     */
    public int pageAction;
    public String areaCode;
    public String phoneNumber;

    public View rootView = null;
    public TextView submitButton;
    public TextView verifyPhoneButton;
    public TextView primaryDeviceHint;
    public TextView primaryDeviceWarning;

    @Override
    public int getLayoutId() {
        return R.layout.psdk_phonenumber;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        rootView = root;
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        verifyPhoneButton = (TextView) rootView.findViewById(R.id.tv_submit2);
        primaryDeviceHint = (TextView) rootView.findViewById(R.id.tv_primarydevice_text2);
        primaryDeviceWarning = (TextView) rootView.findViewById(R.id.tv_primarydevice_text3);

        if (savedInstanceState != null) {
            // Saved state wins over pendingData, so a recreated page keeps the values it had
            // before.
            pageAction = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        } else {
            restoreArguments();
        }

        if (pageAction == 4
                || pageAction == 5) {
            // The cache lives in a static holder; e.g. a second visit with pageAction 4 finds it
            // set and calls jumpToChangePhone without any request.
            if (DeviceSession.Holder.instance.device == null) {
                host.showLoading(host.getString(R.string.psdk_loading_wait), true);
                MdeviceApiNew.getMdeviceInfo(new MdeviceInfoCallback(this));
            } else {
                jumpToChangePhone();
            }
        } else {
            updateActionViews();
        }
        // Runs on every creation path, even while the device-info request is still pending.
        LoginNavigator.onPageCreated(this.host);
    }

    public final void jumpToChangePhone() {
        boolean hasFingerprintAuthentication = PassportUtils.isDeviceVerified();

        // A verified device goes straight to page 26 with isMdeviceChangePhone set; otherwise
        // pageAction becomes 2 and the button is drawn in its disabled state.
        if (hasFingerprintAuthentication) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMdeviceChangePhone", true);
            // 26: change phone page
            host.popToFragment(26, true, bundle);
        } else {
            pageAction = 2;
            updateActionViews();
        }
    }

    public final void updateActionViews() {
        // With pageAction 0 no listener below is attached, so the masked number and both link
        // actions stay unset.
        if (pageAction == NO_ACTION) {
            return;
        }

        // Values 2 and 3 both disable the button and make it non-clickable, and differ only in the
        // label.
        if (pageAction == 2) {
            submitButton.setEnabled(false);
            submitButton.setText(R.string.psdk_phone_my_account_primarydevice_cantset);
            submitButton.setClickable(false);
        } else if (pageAction == 3) {
            submitButton.setEnabled(false);
            submitButton.setText(R.string.psdk_phone_my_account_primarydevice_danger);
            submitButton.setClickable(false);
        } else {
            // setOnClickListener makes the view clickable again, which undoes the
            // setClickable(false) from an earlier 2 or 3 state.
            submitButton.setEnabled(true);
            submitButton.setText(R.string.psdk_account_phonenumber_modify);
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMdeviceChangePhone", true);
                    // 26: change phone page
                    host.showFragmentWithData(
                            26,
                            bundle
                    );
                }
            });
        }

        // Shows the stored number masked by PassportHelper together with its area code.
        primaryDeviceHint.setText(PassportHelper.maskPhoneNumber(areaCode, phoneNumber));
        verifyPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进下一个手机页面
                Bundle bundle = new Bundle();
                // The verify page gets the account's current area code and phone from
                // AccountHelper, not this fragment's fields.
                bundle.putString("areaCode", AccountHelper.getAreaCode());
                bundle.putString("phoneNumber", AccountHelper.getPhone());
                // 39: verify phone number page
                host.showFragmentWithData(
                        39,
                        bundle
                );
            }
        });
        primaryDeviceWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PassportConfigImpl) PassportHelper.getPassportConfig()).openOnlineService(host);
            }
        });
    }

    public final void restoreArguments() {
        // Only a Bundle is read; any other pendingData leaves the fields as they were, and a
        // missing page_action_vcode key reads as 0.
        if (host.pendingData != null && host.pendingData instanceof Bundle) {
            Bundle bundle = (Bundle) host.pendingData;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            pageAction = bundle.getInt("page_action_vcode");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reading pendingData again when the page is shown lets the host give this page new
        // values; saved state is not used here.
        if (!hidden) {
            restoreArguments();
            updateActionViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }
}
