/*
 * Click handler that empties the password field of the SetPasswordFragment it was built with by
 * setting its text to null.
 */
package d.a.p.verify;

import android.view.View;

public class ClearInputListener implements View.OnClickListener {
    public final SetPasswordFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.passwordInput.setText(null);
    }

    public ClearInputListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

}
