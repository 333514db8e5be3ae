/*
 * Empties the phone field on tap; the text change that follows lets PhoneInputWatcher hide this
 * button and recheck the login button.
 */
package app.login;

import android.view.View;

public class ClearTextClickListener implements View.OnClickListener {
    public final PhoneLoginFragment fragment;

    public ClearTextClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.phoneInput.setText(null);
    }
}
