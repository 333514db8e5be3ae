/*
 * Handles the top-bar back tap on the nickname or intro edit page. It sends a back pingback tagged
 * "nkname_edit" when page.type is 1 and "sign_edit" otherwise, with the page's permission flag,
 * and then asks the page to confirm the exit.
 */
package app.profile.edit;

import android.view.View;

import passport.pingback.PassportStatistics;

public class BackClickListener2 implements View.OnClickListener {
    public final EditNicknameIntroPage page;

    public BackClickListener2(EditNicknameIntroPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.type == 1) {
            PassportStatistics.sendAltPingback("back", "top_navigation_bar", "nkname_edit", page.permissionFlag);
        } else {
            PassportStatistics.sendAltPingback("back", "top_navigation_bar", "sign_edit", page.permissionFlag);
        }
        page.confirmExit();
    }
}
