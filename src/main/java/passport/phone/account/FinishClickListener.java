/*
 * When the forbid button is clicked, finishes the host activity of the given bind-phone page,
 * which closes the bind flow.
 */
package passport.phone.account;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {

    public final BindPhoneNumberUI page;

    public FinishClickListener(BindPhoneNumberUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        final BindPhoneNumberUI page = this.page;
        page.host.finish();
    }
}
