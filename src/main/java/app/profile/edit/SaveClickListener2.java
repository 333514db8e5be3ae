/*
 * Top-bar save handler. It sends a save pingback tagged "save_nkname" when page.type is 1 and
 * "save_sign" otherwise, hides the keyboard, and then submits the input the same way
 * ConfirmClickListener does.
 */
package app.profile.edit;

import android.view.View;

import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;

public class SaveClickListener2 implements View.OnClickListener {
    public final EditNicknameIntroPage page;

    public SaveClickListener2(EditNicknameIntroPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.type == 1) {
            PassportStatistics.sendAltPingback("save_nkname", "top_navigation_bar", "nkname_edit", page.permissionFlag);
        } else {
            PassportStatistics.sendAltPingback("save_sign", "top_navigation_bar", "sign_edit", page.permissionFlag);
        }
        PassportHelper.hideKeyboard(page.host);
        EditNicknameIntroPage.submitInput(page);
    }
}
