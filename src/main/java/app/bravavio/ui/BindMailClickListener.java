/*
 * On tap, sends a pingback tagged setting_account_mail and safety, then opens a web page in
 * PWebViewActivity from the fragment's host activity; the page's f=BINDMAIL query selects the
 * bind-mail flow.
 */
package app.bravavio.ui;

import android.view.View;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import passport.pingback.PassportStatistics;

public class BindMailClickListener implements View.OnClickListener {
    public final PhoneUnderLoginFragment fragment;

    public BindMailClickListener(PhoneUnderLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PassportStatistics.sendPassportPingback("setting_account_mail", "safety");
        PWebViewActivity.start(fragment.host, "https://m.videoapp.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL", 0, null);
    }
}
