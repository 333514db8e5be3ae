/*
 * Back button handler for the third-party login page: it clears the host's pending data, then asks
 * the host to go back.
 */
package passport.thirdparty.login;

import android.view.View;

public class ThirdpartyBackClickListener implements View.OnClickListener {

   public final ThirdpartyLoginFragment fragment;

   public ThirdpartyBackClickListener(ThirdpartyLoginFragment loginFragment) {
      this.fragment = loginFragment;
   }

   @Override public void onClick(View v) {
      // pendingData becomes a Boolean, which is not a SocialAccount, so a rebuilt login page will
      // not pick up the old account.
      fragment.host.pendingData = false;
      fragment.host.dispatchBack();
   }
}
