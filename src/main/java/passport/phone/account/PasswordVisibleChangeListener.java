/*
 * Switches the password field between shown and masked text when the show-password box is toggled.
 * It stores the choice in PassportPrefs, which SetPasswordUI reads to restore the box and input
 * type on its next creation.
 */
package passport.phone.account;

import android.text.InputType;
import android.widget.CompoundButton;

import app.authcheck.PassportPrefs;
import passport.pingback.PassportStatistics;

public class PasswordVisibleChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SetPasswordUI host;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        if (flag) {
            // The pingback is sent only when the password is turned visible.
            PassportStatistics.sendPassportPingback("psprt_swvisi", host.getStatName());
            host.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            host.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type change.
        host.passwordInput.setSelection(host.passwordInput.getText().length());
        PassportPrefs.setWordInputShow(flag);
    }

    public PasswordVisibleChangeListener(SetPasswordUI host) {
        this.host = host;
    }
}
