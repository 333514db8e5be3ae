/*
 * Base page for entering a phone number with a region and requesting an SMS code. bindViews wires
 * the region picker, number field and clear button, and loadRegion restores the last region or
 * falls back to area code 86; the submit button follows isInputValid. loginBySms checks whether
 * the account exists, then sendVcode asks FingerprintManager2 to send a code. Every outcome
 * returns through the shared smsCallback, which re-enables submit, hides loading and opens a code
 * page or an error path. Subclasses supply the page action, which picks the source type unless
 * useDefaultAction forces action 1.
 */
package passport.phone.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.bean.Region;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.account.flow.FingerprintManager2;
import app.account.flow.FullCallback;
import app.authcheck.PassportHelper;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.phoneverify.sms.PhoneVerifyController;
import app.account.phone.LoginNavigator;
import app.ui.page.PhoneAccountPage;

public abstract class PhoneInputFragment extends PhoneAccountPage {

    public ImageView clearButton;
    public EditText phoneInput;
    public TextView regionText;
    public TextView submitButton;
    public Region region;
    public String regionName;
    /**
     * Digits without a plus sign, such as 86; isInputValid bases its length rules on this value.
     */
    public String areaCode;
    /**
     * Refreshed from the input each time a code is sent, so the callbacks forward the number that
     * was actually submitted.
     */
    public String phoneNumber;
    /**
     * Passed unchanged to the SMS dialog and to the code page as KEY_INSPECT_FLAG.
     */
    public boolean inspectFlag;
    /**
     * Set by loginBySms: true when the account check returns false, which makes sendVcode, the
     * token path and the code page use action 1 instead of getPageAction.
     */
    public boolean useDefaultAction;

    /**
     * Each of the four branches returns early once the fragment is detached, so late network
     * replies touch neither views nor host.
     */
    public FullCallback smsCallback = new FullCallback() {

        @Override
        public void onResult(Object result) {
            if (!isAdded()) {
                return;
            }
            setSubmitEnabled(true);
            host.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_timeout", getStatName());
            PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onError(String code, String message) {
            if (!isAdded()) {
                return;
            }
            setSubmitEnabled(true);
            host.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_P00174", getStatName());
            if ("VerificationPhoneEntranceUI".equals(getPageTitle())) {
                PassportStatistics.sendAltActPingback("ver_smstop");
            }
            int pageAction = getPageAction();
            // The host decides from the page action whether this error opens the SMS dialog or a
            // plain error dialog, which falls back to the over-limit message when none is given.
            if (host.isDialogCode(pageAction)) {
                showSmsDialog(inspectFlag, phoneNumber, areaCode, getPageAction(), message);
            } else {
                if (StringUtils.isEmpty(message)) {
                    message = host.getString(R.string.psdk_sms_over_limit_tips);
                }
                LoginNavigator.showErrorDialog(host, message, code, getStatName(), null);
            }
        }

        @Override
        public void onStart() {
            final PhoneInputFragment page = PhoneInputFragment.this;
            if (!page.isAdded()) {
                return;
            }
            page.host.dismissLoading();
            page.setSubmitEnabled(true);
            PassportUtils.showToastResId(page.host, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideKeyboard(page.host);
            Bundle data = new Bundle();
            data.putString("phoneNumber", page.phoneNumber);
            data.putString("areaCode", page.areaCode);
            data.putBoolean("KEY_INSPECT_FLAG", page.inspectFlag);
            data.putBoolean("isBaseLine", false);
            data.putBoolean("isMdeviceChangePhone", page.isMdeviceChangePhone());
            // With useDefaultAction set the code page gets action 1; otherwise it gets this page's
            // own action.
            data.putInt("page_action_vcode", !page.useDefaultAction ? page.getPageAction() : 1);
            PhoneVerifyController.session.pendingVerify = false;
            // 10 and 9 are the ids of the two SMS code pages
            if ("PhoneVerifyPhoneNum".equals(page.getPageTitle())) {
                page.host.showFragmentWithData(10, data);
            } else {
                page.host.showFragmentWithData(9, data);
            }
        }

        @Override
        public void onFailure(String code, String message) {
            if (!isAdded()) {
                return;
            }
            submitButton.setEnabled(true);
            host.dismissLoading();
            PassportUtils.reportPsprtStat(getStatName(), code);
            int type;
            // Codes are first mapped to small ints so the second switch can group the handling;
            // unknown codes map to -1. A null code throws NullPointerException in a String switch.
            switch (code) {
                case "P00422": {
                    type = 2;
                    break;
                }
                case "P00421": {
                    type = 1;
                    break;
                }
                case "P00223": {
                    type = 0;
                    break;
                }
                default: {
                    type = -1;
                    break;
                }
            }
            switch (type) {
                case 0: {
                    CheckEnvResult authEntity = PhoneVerifyController.session.authEntity;
                    // Any level other than 3 starts slide verification with the auth token; level
                    // 3 shows the error dialog instead.
                    if (authEntity.level != 3) {
                        PassportHelper.startSlideVerify(host, host.getCurrentFragment(), 3, authEntity.token, PassportHelper.getSourceType(getPageAction()));
                    } else {
                        LoginNavigator.showErrorDialog(host, message, code, getStatName(), null);
                    }
                    break;
                }
                case 1: {
                    // The confirm dialogs for P00421 and P00422 only send a pingback when OK is
                    // pressed.
                    LoginNavigator.showConfirmDialog(host, message, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportStatistics.sendPassportPingback("psprt_P00421_1/1", getStatName());
                        }
                    });
                    PassportStatistics.sendAltActPingback("ver_versmstop");
                    break;
                }
                case 2: {
                    LoginNavigator.showConfirmDialog(host, message, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportStatistics.sendPassportPingback("psprt_P00422_1/1", getStatName());
                        }
                    });
                    PassportStatistics.sendAltActPingback("ver_vercounttop");
                    break;
                }
                default: {
                    LoginNavigator.showErrorDialog(host, message, code, getStatName(), null);
                }
            }
        }
    };

    /**
     * Must run after rootView is set. The region click opens the area code list with request code
     * 0, which onActivityResult reads back.
     */
    public void bindViews() {
        submitButton = rootView.findViewById(R.id.tv_submit);
        regionText = rootView.findViewById(R.id.phone_my_account_region_choice);
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportStatistics.sendPassportPingback("psprt_region", getStatName());
                PassportHelper.hideKeyboard(host);
                Intent intent = new Intent(host, AreaCodeListActivity.class);
                intent.putExtra("KEY_AREA_TYPE", getAreaType());
                startActivityForResult(intent, 0);
            }
        });
        phoneInput = rootView.findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text, and submit is re-checked on
                // every edit.
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                submitButton.setEnabled(isInputValid());
            }
        });
        clearButton = rootView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText(null);
            }
        });
    }

    /**
     * Uses the saved region only when both code and name are non-empty. Otherwise, and only while
     * the fragment is added since getString needs it, falls back to mainland with 86; if neither
     * holds, both fields keep their earlier values.
     */
    public void loadRegion() {
        String code = LoginRecordStore.getLastAreaCode();
        String name = LoginRecordStore.getLastAreaName();
        if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(name)) {
            areaCode = code;
            regionName = name;
            regionText.setText(name);
        } else if (isAdded()) {
            regionName = getString(R.string.psdk_phone_my_setting_region_mainland);
            regionText.setText(regionName);
            areaCode = "86";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7000 belongs to the merge flow and is handed to PassportHelper before any
        // other check.
        if (requestCode == 7000) {
            PassportHelper.handleSportMergeResult(host, resultCode, data);
            return;
        }
        // The chosen region replaces the area code, re-checks the input and is saved as the last
        // region that loadRegion will restore.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            region = data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.areaCode;
                regionText.setText(region.regionName);
                submitButton.setEnabled(isInputValid());
                LoginRecordStore.saveAreaCode(areaCode);
                LoginRecordStore.saveAreaName(region.regionName);
            }
        } else if ((requestCode == 2 || requestCode == 3) && resultCode == Activity.RESULT_OK) {
            host.showLoading(host.getString(R.string.psdk_loading_wait), true);
            phoneNumber = getPhone();
            String token = data != null ? data.getStringExtra("token") : null;
            int actionType = 1;
            if (!useDefaultAction) {
                actionType = getPageAction();
            }
            // Example: with useDefaultAction false and page action 5, getSourceType receives 5;
            // with it true, it receives 1.
            actionType = PassportHelper.getSourceType(actionType);
            FingerprintManager2.getInstance().startVerifyWithToken(actionType, phoneNumber, areaCode, token, smsCallback);
        }
    }

    /**
     * Called from the protocol dialog's resend button: disables submit and sends the code with a
     * new loading view, since loginBySms hid loading before showing that dialog.
     */
    public void resend() {
        setSubmitEnabled(false);
        sendVcode(true);
    }

    /**
     * Disables submit, shows loading and checks whether the account exists. Existing accounts get
     * the code under the page action; for a missing account loading is hidden and the protocol
     * dialog offers retry or resend.
     */
    public void loginBySms() {
        LoginRecordStore.record("LoginBySMSUI");
        setSubmitEnabled(false);
        phoneNumber = getPhone();
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        PassportHelper.checkAccountExists(areaCode, phoneNumber, new ResponseListener() {
            @Override
            public void onFailed(Object response) {
                setSubmitEnabled(true);
                // P00159 still sends the code, without a second loading view because the one shown
                // above is still up; P02040 opens the merge confirmation instead.
                if ("P00159".equals(response)) {
                    sendVcode(false);
                } else if ("P02040".equals(response)) {
                    host.dismissLoading();
                    PassportHelper.openMergeConfirm(host, host.getCurrentFragment(), "P02040", 2);
                } else {
                    host.dismissLoading();
                    if (response instanceof String) {
                        PassportHelper.showLoginErrorDialog(host, (String) response, null);
                    } else {
                        PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The result must be a Boolean; a null result throws while unboxing.
                if ((Boolean) result) {
                    useDefaultAction = false;
                    sendVcode(false);
                } else {
                    useDefaultAction = true;
                    host.dismissLoading();
                    PassportHelper.showProtocolDialog(host, new RetryClickListener(PhoneInputFragment.this), new ResendClickListener(PhoneInputFragment.this));
                }
            }
        });
    }

    public void setSubmitEnabled(boolean enabled) {
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * Pass false when a loading view is already showing, as the loginBySms paths do.
     */
    public void sendVcode(boolean showLoading) {
        PassportHelper.hideKeyboard(host);
        if (showLoading) {
            host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        }
        phoneNumber = getPhone();
        FingerprintManager2.getInstance().startVerify(PassportHelper.getSourceType(!useDefaultAction ? getPageAction() : 1), phoneNumber, areaCode, smsCallback);
    }

    public String getPhone() {
        return phoneInput.getText().toString();
    }

    /**
     * Checks length only: 86 needs exactly 11 characters and 886 exactly 10, while any other area
     * code, null included, just needs a non-empty number. For example, 10 digits under 86 is
     * invalid.
     */
    public boolean isInputValid() {
        if ("86".equals(areaCode)) {
            return getPhone().length() == 11;
        } else if ("886".equals(areaCode)) {
            return getPhone().length() == 10;
        } else {
            return getPhone().length() != 0;
        }
    }

    /**
     * Area type 1 is sent to the area code list unless a subclass overrides it.
     */
    public int getAreaType() {
        return 1;
    }

    /**
     * Sent to the code page as isMdeviceChangePhone; false unless a subclass overrides it.
     */
    public boolean isMdeviceChangePhone() {
        return false;
    }

    /**
     * Supplies the page action used for source types, the SMS dialog check and the code page.
     */
    public abstract int getPageAction();
}
