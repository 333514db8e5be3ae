/*
 * Leaves the edit page by first setting exitConfirmed and then dispatching back on the host, so
 * the back dispatch runs with the flag already true.
 */
package app.profile.edit;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final EditNicknameIntroPage page;

    public SubmitClickListener(EditNicknameIntroPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.exitConfirmed = true;
        page.exitConfirmed = true;
        page.host.dispatchBack();
    }
}
