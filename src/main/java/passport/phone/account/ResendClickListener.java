/*
 * Resends the SMS code from the protocol dialog by calling the fragment's resend, which disables
 * submit and shows loading.
 */
package passport.phone.account;

import android.view.View;

public class ResendClickListener implements View.OnClickListener {

    public final PhoneInputFragment fragment;

    public ResendClickListener(PhoneInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resend();
    }
}
