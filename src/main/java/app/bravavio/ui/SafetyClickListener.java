/*
 * Sends the account-phone safety pingback, then opens the email safety inspection through
 * PhoneUnderLoginFragment's static helper for the stored fragment.
 */
package app.bravavio.ui;

import android.view.View;

import passport.pingback.PassportStatistics;

public class SafetyClickListener implements View.OnClickListener {
    public final PhoneUnderLoginFragment fragment;

    public SafetyClickListener(PhoneUnderLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("setting_account_phone", "safety");
        PhoneUnderLoginFragment.openEmailSafetyInspect(fragment);
    }
}
