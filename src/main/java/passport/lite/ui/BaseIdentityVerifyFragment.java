package passport.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.bean.Region;

import app.account.flow.FullCallback;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.lite.ui.BaseLoginFragment;
import app.util5.StringUtils;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;

/**
 * Base of the lite pages where the user types a phone number and asks for an SMS code: it holds
 * the phone field, the region and the send button, sends the code, and then either lets the page
 * take the code itself (shouldShowSmsVerify) or opens the SMS verify page.
 */
public abstract class BaseIdentityVerifyFragment extends BaseLoginFragment {
    public EditText phoneEdit;
    public TextView submitView;
    public TextView regionView;
    public String areaCode = "86";
    public String areaName;
    public String phoneNumber = "";

    /** The send button: the page checks the input, then sends the code. */
    public final View.OnClickListener sendCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSendCodeClicked();
        }
    };

    public abstract Fragment getSelfFragment();

    public abstract String getPageName();

    public abstract View createRootView();

    public abstract void onSendCodeClicked();

    public abstract void showLoading();

    public abstract void hideLoading();

    /** True when the page takes the code itself once it is sent; otherwise the verify page opens. */
    public boolean shouldShowSmsVerify() {
        return false;
    }

    /** The code was sent and this page takes it (see shouldShowSmsVerify). */
    public void onSmsSent() {
    }

    /** The phone field takes a phone number; the region shows the last one picked. */
    public void configureInput() {
        if (phoneEdit != null) {
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        String lastCode = LoginRecordStore.getLastAreaCode();
        if (!StringUtils.isEmpty(lastCode) && "86".equals(areaCode)) {
            areaCode = lastCode;
            areaName = LoginRecordStore.getLastAreaName();
        }
        updateViews();
    }

    /** Shows the region and enables the send button for a valid number. */
    public void updateViews() {
        if (regionView != null) {
            regionView.setText("+" + areaCode);
        }
        if (submitView != null && phoneEdit != null) {
            submitView.setEnabled(isPhoneInputValid());
        }
    }

    /**
     * The number to send: a masked number shown in the field stands for the one kept in the config.
     */
    public String readPhoneInput() {
        String typed = phoneEdit == null ? "" : String.valueOf(phoneEdit.getText()).trim();
        if (typed.contains("*")) {
            String kept = PassportConfig.Holder.INSTANCE.phone;
            return kept == null ? "" : kept;
        }
        return typed;
    }

    /** 86 needs 11 digits, 886 needs 10, any other region a non-empty number. */
    public boolean isPhoneInputValid() {
        String phone = readPhoneInput();
        if ("86".equals(areaCode)) {
            return phone.length() == 11;
        } else if ("886".equals(areaCode)) {
            return phone.length() == 10;
        }
        return phone.length() > 0;
    }

    /**
     * Asks the server for an SMS code for the number in the field. A code for a new account
     * (accepted from the protocol dialog) is asked with the default page action 1.
     */
    public void sendSmsCode(boolean newAccount, boolean withLoading) {
        if (withLoading) {
            showLoading();
        }
        phoneNumber = readPhoneInput();
        final int pageAction = newAccount ? 1 : getPageAction();
        LoginManager.getInstance().sendSmsCode(PassportHelper.getSourceType(pageAction), phoneNumber, areaCode, null,
                new FullCallback() {
                    @Override
                    public void onStart() {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        PassportUtils.showToastResId(activity, R.string.psdk_phone_email_register_vcodesuccess);
                        if (shouldShowSmsVerify()) {
                            onSmsSent();
                            return;
                        }
                        PassportHelper.hideKeyboard(activity);
                        Bundle data = new Bundle();
                        data.putString("phoneNumber", phoneNumber);
                        data.putString("areaCode", areaCode);
                        data.putInt("page_action_vcode", pageAction);
                        SmsVerifyFragment page = new SmsVerifyFragment();
                        page.setArguments(data);
                        page.showPage(activity, "LiteSmsVerifyUI");
                    }

                    @Override
                    public void onResult(Object result) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        PassportStatistics.sendPassportPingback("psprt_timeout", getPageName());
                        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        PassportUtils.reportPsprtStat(getPageName(), code);
                        PassportHelper.showLoginErrorDialog(activity, message, null);
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        PassportHelper.showLoginErrorDialog(activity,
                                StringUtils.isEmpty(message) ? getString(R.string.psdk_sms_over_limit_tips) : message, null);
                    }
                });
    }

    /** The first page of the sheet: leaving it closes the sheet. */
    public void closePage() {
        resetAndFinish();
    }

    /** Request 0 brings back the region picked in the area-code list. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.areaCode;
                areaName = region.regionName;
                LoginRecordStore.saveAreaCode(areaCode);
                LoginRecordStore.saveAreaName(areaName);
                updateViews();
            }
        }
    }
}
