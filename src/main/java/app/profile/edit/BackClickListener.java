/*
 * Handles the top bar back button: it logs a back pingback for the profile edit page, hides the
 * keyboard, then asks the host to go back only while the fragment is still attached.
 */
package app.profile.edit;

import android.view.View;

import passport.pingback.PassportStatistics;

public class BackClickListener implements View.OnClickListener {
  public final EditPersonalInfoFragment fragment;

  public BackClickListener(EditPersonalInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    PassportStatistics.sendAltPingback("back", "top_navigation_bar", "profile_edit", "");
    fragment.hideKeyboard();
    if (fragment.isAdded()) {
      fragment.host.dispatchBack();
    }
  }
}
