package app.passport.ui.lite;

import app.passport.lite.ui.AbsLitePasswordLoginUI;

/**
 * The e-mail and password login page of the login sheet ("LiteEmailPwdLoginUI", opened from the
 * e-mail icon of the other-ways row). The form is the password page's own, which takes an e-mail
 * as the account; the icon row under it leaves out the e-mail way (mode 3), the page the user is on.
 */
public class EmailPwdLoginFragment extends AbsLitePasswordLoginUI {

    @Override
    public void initOtherWayView() {
        otherWayView.init(this, pageHelper, 3, getPageRpage());
    }
}
