/*
 * Runs before the main tab layout changes tab. The drawer is unlocked only on tab 1 and locked
 * closed on every other tab, including a null tab. Tabs 3 and 4 require a user who is logged in
 * and not anonymous. A logged-out user is sent through the login check, with an action that jumps
 * the pager to the tapped tab. An anonymous user is sent to the profile data screen. In those two
 * cases the method returns true, and otherwise it returns false.
 */
package app.api;

import android.content.Intent;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.widget.HookedTabLayout;
import com.iqiyi.beat.user.UserDataActivity;

import app.user.UserManager;
import app.util.AppUtils;
import passport.module.UserSessionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainTabSelectedListener implements HookedTabLayout.OnPreSelectedListener {
        public final MainActivity activity;

        public MainTabSelectedListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public boolean onPreSelected(final TabLayout.Tab tab) {
            Integer valueOf;
            if (tab == null || tab.getPosition() != 1) {
                MainActivity mainActivity = activity;
                int defaultTabIndex = MainActivity.DEFAULT_TAB_INDEX;
                ((DrawerLayout) mainActivity.findViewCached(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                MainActivity mainActivity2 = activity;
                int defaultTabIndex2 = MainActivity.DEFAULT_TAB_INDEX;
                ((DrawerLayout) mainActivity2.findViewCached(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            if (tab != null) {
                valueOf = Integer.valueOf(tab.getPosition());
            } else {
                valueOf = null;
            }
            // Only positions 3 and 4 are gated. Any other position, or a null tab, returns false
            // after the drawer lock is set.
            if ((valueOf == null || valueOf.intValue() != 3) && (valueOf == null || valueOf.intValue() != 4)) {
                return false;
            }
            // For example, tapping tab 3 while logged out locks the drawer closed and starts the
            // login check. That check holds an action that sets the pager to position 3 without
            // smooth scrolling, and the method returns true.
            if (!UserSessionManager.INSTANCE.isLoggedIn()) {
                final class SwitchTabAction extends Lambda<Unit> implements Function0<Unit> {
                    @Override
                    public Unit invoke() {
                        ((ViewPager2) MainTabSelectedListener.this.activity.findViewCached(R.id.mViewPager)).setCurrentItem(tab.getPosition(), false);
                        return Unit.INSTANCE;
                    }

                    public SwitchTabAction() {
                        super(0);
                    }
                }
                AppUtils.checkLogin(activity, new SwitchTabAction());
                return true;
            }
            // A logged-in but anonymous user is sent to fill in profile data, and the tab switch
            // is not carried out here.
            if (UserManager.INSTANCE.getUserInfo().isAnonymous()) {
                MainActivity mainActivity3 = activity;
                mainActivity3.startActivity(new Intent(mainActivity3, UserDataActivity.class));
                return true;
            }
            // A fully signed-in user falls through here, and false is returned for the tapped tab.
            return false;
        }
    }
