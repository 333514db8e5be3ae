/*
 * Password login page that, for showType 1, prefills the account field from the last saved login
 * and locks the field. The last login type decides whether the saved email or the saved phone is
 * read, from preferences named after the last logged-out uid. The full normalized value goes into
 * PassportConfigHolder and a masked form goes into the field. When no saved account can be shown,
 * filling falls back to AbsLitePasswordLoginUI.
 */
package app.passport.lite.ui;

import android.widget.EditText;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import passport.crypto.CryptoUtils;
import passport.login.PassportConfig;
import app.passport.sdk.core.login.holder.PassportConfigHolder;
import passport.pingback.LoginRecordStore;
import app.util5.StringUtils;
import app.message.delivery.PingbackManager;

public class PhonePwdLoginFragment extends AbsLitePasswordLoginUI {

    @Override
    public void fillPhone(EditText et) {
        // A null field is left alone, with no fallback to the superclass.
        if (et == null) {
            return;
        }
        if (showType == 1) {
            String lastLoginType = LoginRecordStore.getLastLoginType();
            PassportHelper.ensureInitialized();
            String lastUserPhone = "";
            if ("login_last_by_email".equals(lastLoginType)) {
                // The uid saved at logout chooses which per-user preference file holds the saved
                // email.
                String lastUid = PassportHelper.getStringSetting("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
                String spname = PassportHelper.getSpNameForUser(lastUid);

                String lastUserEmail = PassportHelper.getStringSetting("SUCCESS_LOGIN_USER_EMAIL", "", spname);
                if (!PingbackManager.isEmptyOrNull(lastUserEmail)) {
                    lastUserEmail = CryptoUtils.normalizeAccount(lastUserEmail);
                }
                // The field shows a masked email, while config keeps the full normalized value.
                lastUserPhone = PassportUtils.maskEmail(lastUserEmail);
                PassportConfig config = PassportConfigHolder.instance;
                config.accountEmail = lastUserEmail;
                config.verificate = true;

            } else if ("login_last_by_pwd".equals(lastLoginType)) {
                String lastUid = PassportHelper.getStringSetting("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
                String spname = PassportHelper.getSpNameForUser(lastUid);
                String savedPhone = PassportHelper.getStringSetting("SUCCESS_LOGIN_USER_PHONE", "", spname);
                if (!PingbackManager.isEmptyOrNull(savedPhone)) {
                    savedPhone = CryptoUtils.normalizeAccount(savedPhone);
                }
                lastUserPhone = PassportHelper.maskPhoneNumber("", savedPhone);
                PassportConfig config = PassportConfigHolder.instance;
                config.accountPhone = savedPhone;
                config.registering = true;
            }
            // Any other last login type, or an empty saved value, leaves lastUserPhone empty and
            // reaches super.fillPhone. Otherwise the field is filled, the caret is moved to the
            // end and editing is disabled.
            if (!StringUtils.isEmpty(lastUserPhone)) {
                et.setText(lastUserPhone);
                et.setSelection(et.getText().length());
                phoneEditable = false;
                et.setEnabled(false);
                return;
            }
        }
        super.fillPhone(et);
    }

    public static void launchPhonePwdLogin(LiteAccountActivity activity) {
        new PhonePwdLoginFragment().showPage(activity, "LitePhonePwdLoginUI");
    }
}
