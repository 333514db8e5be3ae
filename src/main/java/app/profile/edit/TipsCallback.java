/*
 * Passes the tips reply string straight to the page's showTipsFromJson. A failed request is only
 * logged and leaves the page unchanged.
 */
package app.profile.edit;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

public class TipsCallback implements ResponseListener<String> {
    public final EditNicknameIntroPage page;

    public TipsCallback(EditNicknameIntroPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String data) {
        page.showTipsFromJson(data);
    }

    @Override
    public void onFailed(Object error) {
        PassportHelper.logPassport("PhoneEditRealInfoPage-->", "tips is null ,so return");
    }
}
