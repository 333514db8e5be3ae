/*
 * Toggles the password field between visible and hidden text and saves the choice in
 * PassportPrefs, which onViewCreated reads to restore it.
 */
package app.login;

import android.text.InputType;
import android.widget.CompoundButton;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportPrefs;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final AbsPwdLoginUI fragment;

    public PasswordVisibilityListener(AbsPwdLoginUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only switching to visible sends a pingback.
        if (isChecked) {
            PassportStatistics.sendPassportPingback("psprt_swvisi", fragment.getStatName());
            fragment.pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            fragment.pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Places the cursor after the last character, e.g. at 8 for an 8-character password.
        fragment.pwdEditText.setSelection(fragment.pwdEditText.getText().length());
        PassportPrefs.setWordInputShow(isChecked);
    }
}
