package app.passport.lite.ui;

import android.view.View;

/**
 * The password clear button shows only while the password field has focus and text.
 */
public class InputFocusListener implements View.OnFocusChangeListener {
    public final AbsLitePasswordLoginUI host;

    public InputFocusListener(AbsLitePasswordLoginUI host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && host.passwordInput.getText().length() > 0;
        host.clearPasswordButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
