package app.recommend;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.main.widget.HookedTabLayout;

import app.util.AppUtils;
import passport.module.UserSessionManager;

public final class TabSelectInterceptor implements HookedTabLayout.OnPreSelectedListener {
  public final TabForumFragment fragment;

  public TabSelectInterceptor(TabForumFragment tabForumFragment) {
    this.fragment = tabForumFragment;
  }

  // The second tab needs a logged-in user; otherwise the login flow is started and the selection is blocked.
  @Override // com.iqiyi.beat.main.widget.HookedTabLayout.OnPreSelectedListener
  public boolean onPreSelected(TabLayout.Tab tab) {
    // A null tab, any tab other than position 1, or a logged-in user lets the selection go ahead
    // (false).
    if (tab == null || tab.getPosition() != 1 || UserSessionManager.INSTANCE.isLoggedIn()) {
      return false;
    }
    Context requireContext = this.fragment.requireContext();
    // Opens the login check with default arguments and returns true to block the switch.
    AppUtils.checkLoginThen(requireContext, null);
    return true;
  }
}
