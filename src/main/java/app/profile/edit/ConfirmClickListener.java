/*
 * Click handler that submits the edit page's current input through
 * EditNicknameIntroPage.submitInput, with no pingback and no keyboard hiding first.
 */
package app.profile.edit;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final EditNicknameIntroPage page;

    public ConfirmClickListener(EditNicknameIntroPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        EditNicknameIntroPage.submitInput(page);
    }
}
