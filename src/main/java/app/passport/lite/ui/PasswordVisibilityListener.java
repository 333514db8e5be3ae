/*
 * Toggles whether the host's password field shows its text in plain form or masked, keeps the
 * caret at the end, and saves the choice through PassportHelper.
 */
package app.passport.lite.ui;

import android.text.InputType;
import android.widget.CompoundButton;

import app.authcheck.PassportHelper;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{

	public final AbsLitePasswordLoginUI host;

	public PasswordVisibilityListener(AbsLitePasswordLoginUI host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			host.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			host.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// Places the caret after the last character once the input type has changed.
		host.passwordInput.setSelection(host.passwordInput.getText().length());
		PassportHelper.setWordInputShow(isChecked);
	}

}
