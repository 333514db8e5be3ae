/*
 * SMS login page that fills in and locks the last known phone number. onPhoneInputReady takes the
 * number from the current session or, failing that, from the shared preferences of the last
 * logged-out user, where it is stored encrypted next to its area code. The number is then written
 * to PassportConfig with registering set and shown masked. readPhoneInput turns that masked text
 * back into the real number; the remaining overrides set this page's pingback names.
 */
package app.passport.lite.ui;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.util.text.StringHelper;
import app.authcheck.PsdkUtils;
import app.authcheck.PassportHelper;
import app.passport.sdk.core.PassportSession;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.crypto.CryptoUtils;
import passport.lite.ui.SmsLoginFragment;
import app.message.delivery.PingbackManager;

public class LitePhoneLoginUI extends SmsLoginFragment {
    /**
     * Real phone number, used for requests.
     */
    public String savedPhone;
    /**
     * Masked form shown in the field; readPhoneInput compares against it.
     */
    public String savedMaskedPhone;

    @Override
    public void onPhoneInputReady() {
        if (PassportHelper.isLogin()) {
            this.savedPhone = PassportSession.getPhone();
        }
        if (StringUtils.isEmpty(this.savedPhone)) {
            // The uid saved at logout selects which user's preference file holds the phone number
            // and area code.
            final String uid = PassportHelper.getSpValue("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
            this.savedPhone = PassportHelper.getSpValue("SUCCESS_LOGIN_USER_PHONE", "", PassportHelper.getSpNameForUser(uid));
            final String savedAreaCode = PassportHelper.getSpValue("SUCCESS_LOGIN_USER_AREA", "", PassportHelper.getSpNameForUser(uid));
            // The phone is stored encrypted; empty or null values skip decryption.
            if (!PingbackManager.isEmptyOrNull(this.savedPhone)) {
                this.savedPhone = CryptoUtils.decrypt(this.savedPhone);
            }
            // A saved area code is applied only when it is numeric.
            if (StringUtils.isNumber(savedAreaCode)) {
                this.areaCode = savedAreaCode;
                this.regionView.setText(StringHelper.builderOf("+").append(this.areaCode).toString());
            }
        }

        if (StringUtils.isEmpty(this.savedPhone)) {
            return;
        }

        // Saving the number as accountPhone with registering set makes the password page mask and resolve
        // it the same way.
        final PassportConfig passportConfig = PassportConfig.Holder.INSTANCE;
        passportConfig.accountPhone = this.savedPhone;
        passportConfig.registering = true;
        this.savedMaskedPhone = PassportHelper.maskPhoneNumber("", this.savedPhone);
        this.phoneEdit.setText(this.savedMaskedPhone);
        this.phoneEdit.setSelection(this.phoneEdit.getText().length());
        clearOnFocusEnabled = false;
        this.phoneEdit.setEnabled(false);
    }

    public static void showWithoutArguments(LiteAccountActivity accountActivity) {
        new LitePhoneLoginUI().showPage(accountActivity, "LiteSmsLoginUI");
    }

    @Override
    public String readPhoneInput() {
        final String phone = this.phoneEdit.getText().toString();
        // The saved number is returned only when the field still holds exactly the masked text,
        // for example "138****8000" gives "13800138000"; any other input goes through the default
        // parsing.
        if (!StringUtils.isEmpty(phone) && phone.contains("*") && phone.equals(this.savedMaskedPhone)) {
            return this.savedPhone;
        } else {
            return super.readPhoneInput();
        }
    }

    @Override
    public String getPageName() {
        return "pssdkhf-ph2";
    }

    @Override
    public void reportCodeStat() {
        PassportStatistics.sendAltPingbackDirect("pssdkhf-ph2-oc", "Passport", "pssdkhf-ph2");
    }

    @Override
    public void reportPsStat() {
        PassportStatistics.sendAltPingbackDirect("pssdkhf-ph2-ps", "Passport", "pssdkhf-ph2");
    }

    @Override
    public void reportCsStat() {
        PassportStatistics.sendAltActPingbackNow("pssdkhf-ph2scs");
    }
}
