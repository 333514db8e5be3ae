/*
 * Passport user tracker that reports a change to a non-logged-in user to the web container as an
 * activity result.
 */
package app.webview.chrome;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.interactive.QYWebContainer;

import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ModuleManager;

public class UserLoginTracker extends UserTracker {
    public final QYWebContainer container;

    @Override
    public void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
        Boolean result = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(100));
        // The forward needs all three: the passport module answering true to action 100, a new
        // user, and a status other than LOGIN. The result code -1 equals Activity.RESULT_OK, and
        // the data intent is null.
        if (result && newUserInfo != null && newUserInfo.getUserStatus() != UserInfo.UserStatus.LOGIN) {
            this.container.onActivityResult(6428, -1, null);
        }
    }

    public UserLoginTracker(QYWebContainer qYWebContainer) {
        this.container = qYWebContainer;
    }
}
