/*
 * Switches whether the SetPasswordFragment password field shows its characters, in response to the
 * show-password checkbox. The choice is stored through PassportPrefs, and onViewCreated reads it
 * back the next time the page opens.
 */
package d.a.p.verify;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.authcheck.PassportPrefs;
import passport.pingback.PassportStatistics;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final SetPasswordFragment fragment;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only turning visibility on sends a pingback, tagged with the page's stat name.
        if (isChecked) {
            PassportStatistics.sendPassportPingback("psprt_swvisi", fragment.getStatName());
            fragment.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            fragment.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The cursor is placed after the last character, for example at index 5 for a
        // five-character password, so that typing continues at the end.
        EditText editText_search = fragment.passwordInput;
        editText_search.setSelection(editText_search.getText()
                .length());
        PassportPrefs.setWordInputShow(isChecked);
    }

    public PasswordVisibilityListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

}
