package app.passport.lite.ui;

import android.view.View;

/**
 * The account clear button shows only while the account field has focus and text.
 */
public class PhoneFocusListener implements View.OnFocusChangeListener {
    public final AbsLitePasswordLoginUI host;

    public PhoneFocusListener(AbsLitePasswordLoginUI host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            host.updateClearButton(host.phoneInput.getText());
        } else {
            host.clearPhoneButton.setVisibility(View.GONE);
        }
    }
}
