/*
 * Reacts to a change in the logged-in user's data on the profile edit page. A changed icon logs a
 * save-success pingback with the fragment's icon status and, unless the icon is flagged hidden,
 * hides the default avatar. A changed pendant makes the fragment refresh it. Nothing happens when
 * either login response is missing.
 */
package app.profile.edit;

import android.view.View;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;

import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class ProfileUserTracker extends UserTracker {

  public final EditPersonalInfoFragment fragment;

  public ProfileUserTracker(EditPersonalInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCurrentUserChanged(UserInfo currentUser, UserInfo newUser) {
    UserInfo.LoginResponse pre = currentUser.getLoginResponse();
    UserInfo.LoginResponse next = newUser.getLoginResponse();
    if (pre == null || next == null) {
      return;
    }
    if (!StringUtils.isEqual(pre.icon, next.icon)) {
      PassportStatistics.sendAltPingback("save_icon_suc", "", "profile_edit",
          fragment.iconStatus);
      if (!PassportHelper.isIconHidden()) {
        fragment.defaultAvatarView.setVisibility(View.GONE);
      }
    }
    if (!StringUtils.isEqual(pre.pendantInfo, next.pendantInfo)) {
      fragment.updatePendant();
    }
  }
}
