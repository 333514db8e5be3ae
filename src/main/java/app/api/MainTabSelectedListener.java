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

import r0.s.b.a;

/**
 * Runs before a tab switch; returning true blocks the switch.
 */
public final class MainTabSelectedListener implements HookedTabLayout.OnPreSelectedListener {
        public final MainActivity activity;

        public MainTabSelectedListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public boolean onPreSelected(final TabLayout.g tab) {
            Integer valueOf;
            // The drawer can be opened only on tab index 1; lock mode 1 locks it closed, 0 unlocks
            // it.
            if (tab == null || tab.d != 1) {
                MainActivity mainActivity = activity;
                int defaultTabIndex = MainActivity.DEFAULT_TAB_INDEX;
                ((DrawerLayout) mainActivity.findViewCached(R.id.drawer_layout)).setDrawerLockMode(1);
            } else {
                MainActivity mainActivity2 = activity;
                int defaultTabIndex2 = MainActivity.DEFAULT_TAB_INDEX;
                ((DrawerLayout) mainActivity2.findViewCached(R.id.drawer_layout)).setDrawerLockMode(0);
            }
            if (tab != null) {
                valueOf = Integer.valueOf(tab.d);
            } else {
                valueOf = null;
            }
            // Tabs 3 and 4 require a signed-in, non-anonymous user; every other tab passes
            // straight through.
            if ((valueOf == null || valueOf.intValue() != 3) && (valueOf == null || valueOf.intValue() != 4)) {
                return false;
            }
            if (!UserSessionManager.INSTANCE.isLoggedIn()) {
                // Runs once login succeeds and switches the pager to the requested tab without
                // animation.
                final class SwitchTabAction extends r0.s.c.j implements a<r0.l> {
                    @Override
                    public r0.l invoke() {
                        ((ViewPager2) MainTabSelectedListener.this.activity.findViewCached(R.id.mViewPager)).e(tab.d, false);
                        return r0.l.a;
                    }

                    public SwitchTabAction() {
                        super(0);
                    }
                }
                AppUtils.checkLogin(activity, new SwitchTabAction());
                return true;
            }
            // Anonymous users are sent to fill in their profile, and the switch stays blocked.
            if (UserManager.INSTANCE.getUserInfo().isAnonymous()) {
                MainActivity mainActivity3 = activity;
                mainActivity3.startActivity(new Intent(mainActivity3, UserDataActivity.class));
                return true;
            }
            return false;
        }
    }
