/*
 * Reacts to a change of the current user: when no one is logged in any more it finishes the
 * fragment's host activity, and otherwise it asks the fragment to refresh its account info.
 */
package app.bravavio.ui;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;

import app.authcheck.PassportHelper;

public class UserChangeTracker extends UserTracker {
    public final PhoneUnderLoginFragment fragment;

    public UserChangeTracker(PhoneUnderLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCurrentUserChanged(UserInfo before, UserInfo current) {
        if(!PassportHelper.isLoggedIn()) {
            fragment.host.finish();
        } else {
            fragment.refreshAccountInfo();
        }
    }
}
