/*
 * Skip button handler: it sends a skipsetpwd pingback, marks the fragment as skipped and asks the
 * host to dispatch a back action.
 */
package d.a.p.verify;

import android.view.View;

import passport.pingback.PassportStatistics;

public class SkipPwdClickListener implements View.OnClickListener {

    public final SetPasswordFragment fragment;

    public SkipPwdClickListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("skipsetpwd", fragment.getStatName());
        // skipped is set before the back action is dispatched so that onPageKey, if the back
        // action reaches it, leaves out the psprt_back pingback.
        fragment.skipped = true;
        fragment.host.dispatchBack();
    }
}
