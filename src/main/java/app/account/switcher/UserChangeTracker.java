/*
 * Watches current-user changes while the switch-account fragment is open. When one logged-in
 * account is replaced by a different one, it sends a logout request with the previous account's
 * encrypted cookie. The response goes through LoginResultCallback into QuitOldUserCallback, which
 * holds the old user and a SwitchListCallback built on the fragment's presenter.
 */
package app.account.switcher;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.util.HttpRequest;
import app.authcheck.PassportHelper;
import passport.login.LoginManager;
import passport.login.LoginResultCallback;
import passport.pingback.QuitOldUserCallback;
import app.util5.StringUtils;
import app.passport.switchlogin.presenter.SwitchAccountPresenter;
import app.passport.switchlogin.presenter.SwitchListCallback;

import org.velreren.video.module.event.passport.UserTracker;

public final class UserChangeTracker extends UserTracker {
   public final SwitchAccountFragment owner;

   public UserChangeTracker(SwitchAccountFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public void onCurrentUserChanged(UserInfo newUser, UserInfo oldUser) {
      // An id stays null when the user or its login response is missing.
      String oldUserId = null;
      if (oldUser != null) {
         UserInfo.LoginResponse oldResponse = oldUser.getLoginResponse();
         if (oldResponse != null) {
            oldUserId = oldResponse.getUserId();
         }
      }

      String newUserId = null;
      if (newUser != null) {
         UserInfo.LoginResponse newResponse = newUser.getLoginResponse();
         if (newResponse != null) {
            newUserId = newResponse.getUserId();
         }
      }

      // Another account became current: log the previous one out on the server
      if (oldUserId != null && newUserId != null && !newUserId.equals(oldUserId)) {
         SwitchAccountPresenter presenter = this.owner.presenter;
         SwitchListCallback callback = new SwitchListCallback(presenter);
         LoginManager loginManager = LoginManager.getInstance();
         String cookie = oldUser.getLoginResponse().cookie_qencry;
         QuitOldUserCallback quitCallback = new QuitOldUserCallback(oldUser, callback);
         // With an empty cookie, no request is built and neither callback runs.
         if (!StringUtils.isEmpty(cookie)) {
            HttpRequest request = PassportHelper.getPassportApi().logout(cookie, "4");
            request.listener = new LoginResultCallback(loginManager, quitCallback);
            PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
         }
      }
   }
}
