/*
 * Handler for the no-verify button that sends its pingback and then leaves it to the page's static
 * handlePageAction to act on the current page action.
 */
package app.security.inspect;

import android.view.View;

import passport.pingback.PassportStatistics;

public class NoVerifyClickListener implements View.OnClickListener {
    public final SafetyInspectionFragment page;

    public NoVerifyClickListener(SafetyInspectionFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        PassportStatistics.sendPassportPingback("modpsd_noverify_button", "modpsd_noverify");
        SafetyInspectionFragment.handlePageAction(this.page);
    }
}
