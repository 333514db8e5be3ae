/*
 * Click listener for the delete button that empties the SetPasswordUI password field.
 */
package passport.phone.account;

import android.view.View;

public class ClearInputClickListener implements View.OnClickListener {
    public final SetPasswordUI host;

    public ClearInputClickListener(SetPasswordUI host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.passwordInput.setText(null);
    }
}
