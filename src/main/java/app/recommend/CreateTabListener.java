/*
 * Runs before a tab in the create screen's HookedTabLayout is selected. It gates positions 2 and 3
 * on the user session: a logged-in user who is not anonymous gets false. A logged-in anonymous
 * user is sent to UserDataActivity and gets true. A logged-out user is passed to
 * AppUtils.checkLoginThen with that tab's TabNavigationAction, and also gets true. Position 2 is
 * gated only while the pager has exactly three tabs. Any other position, or a null tab, gets
 * false.
 */
package app.recommend;

import android.content.Context;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.main.widget.HookedTabLayout;
import com.iqiyi.beat.user.UserDataActivity;

import app.user.UserManager;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import passport.module.UserSessionManager;

public final class CreateTabListener implements HookedTabLayout.OnPreSelectedListener {
    public final CreateTabFragment fragment;

    public CreateTabListener(CreateTabFragment createTabFragment) {
        this.fragment = createTabFragment;
    }

    @Override
    public boolean onPreSelected(TabLayout.Tab tab) {
        Context context;
        // A null tab maps to null and falls through to the final false.
        Integer valueOf = tab == null ? null : Integer.valueOf(tab.getPosition());
        if (valueOf != null && valueOf.intValue() == 2) {
            // Once ActivitiesObserver has raised the count to four, position 2 is the extra tab
            // and is not gated.
            if (this.fragment.mAdapter.getTabCount() != 3) {
                return false;
            }
            context = this.fragment.getContext();
            if (context == null) {
                // For position 2 a missing context still returns true, whereas position 3 returns
                // false in the same case.
                return true;
            }
            CreateTabFragment createTabFragment = this.fragment;
            if (UserSessionManager.isLoggedIn()) {
                // Example: three tabs, tab 2 tapped, logged in but anonymous, so UserDataActivity
                // opens and this returns true.
                if (UserManager.userInfo.isAnonymous()) {
                    Context fragmentContext = createTabFragment.getContext();
                    if (fragmentContext != null) {
                        createTabFragment.startActivity(new Intent(fragmentContext, UserDataActivity.class));
                    }
                    return true;
                }
                return false;
            }
            Intrinsics.checkNotNullExpressionValue(context, "it");
            // A logged-out user is handed to the login check with the tab-2 action, and this
            // returns true.
            AppUtils.checkLoginThen(context, TabNavigationAction.ACTION_TAB2);
            return true;
        }
        // Every position other than 2 and 3 returns false here without checking the session.
        if (valueOf == null || valueOf.intValue() != 3) {
            return false;
        }
        context = this.fragment.getContext();
        if (context == null) {
            return false;
        }
        // Same session check as for position 2, using the fragment directly.
        if (UserSessionManager.isLoggedIn()) {
            if (UserManager.userInfo.isAnonymous()) {
                Context fragmentContext = this.fragment.getContext();
                if (fragmentContext != null) {
                    this.fragment.startActivity(new Intent(fragmentContext, UserDataActivity.class));
                }
                return true;
            }
            return false;
        }
        Intrinsics.checkNotNullExpressionValue(context, "it");
        // Same login hand-off, using the tab-3 action.
        AppUtils.checkLoginThen(context, TabNavigationAction.ACTION_TAB3);
        return true;
    }
}
