package app.passport.lite.ui;

import android.view.View;

/**
 * Empties the account field of the password login page. A saved, masked account had locked the
 * field; once cleared it can be typed into again.
 */
public class ClearInputClickListener implements View.OnClickListener {
    public final AbsLitePasswordLoginUI host;

    public ClearInputClickListener(AbsLitePasswordLoginUI host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.phoneInput.setText("");
        host.phoneEditable = true;
        host.phoneInput.setEnabled(true);
    }
}
