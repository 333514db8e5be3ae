/*
 * From the protocol dialog, only re-enables the fragment's submit button so the user can edit the
 * number and try again.
 */
package passport.phone.account;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final PhoneInputFragment fragment;

    public RetryClickListener(PhoneInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setSubmitEnabled(true);
    }
}
