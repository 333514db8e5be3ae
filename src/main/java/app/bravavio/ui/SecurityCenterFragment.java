/*
 * Security center page with three rows, and each row opens a web page through the passport
 * config's ActionHandler. When the host is PhoneAccountActivity, the title comes from a stored
 * setting and falls back to a string resource when that setting is empty.
 */
package app.bravavio.ui;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.common.text.util.BundleFactory;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import zalvofen.client.ActionHandler;
import app.ui.page.PhoneAccountPage;

public class SecurityCenterFragment extends PhoneAccountPage implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.psdk_layout_security_center;
    }

    @Override
    public void onViewCreated(View rootView, Bundle info) {
        super.onViewCreated(rootView, info);
        // Stored so the click targets below are looked up within this page's layout.
        this.rootView = rootView;

        this.rootView.findViewById(R.id.ll_login_record).setOnClickListener(this);
        this.rootView.findViewById(R.id.ll_account_appeal).setOnClickListener(this);
        this.rootView.findViewById(R.id.ll_logout_account).setOnClickListener(this);

        // Hosts of any other type get no title change.
        if (host instanceof PhoneAccountActivity) {
            PhoneAccountActivity accountActivity = (PhoneAccountActivity) host;
            // With an empty default, an unset key falls back to R.string.psdk_security_center
            // below.
            String title = PassportHelper.getStringSetting("KEY_SECURITY_TITLE", "", "com.iqiyi.passportsdk.SharedPreferences");

            if (StringUtils.isEmpty(title)) {
                accountActivity.setTitleRes(R.string.psdk_security_center);
            } else {
                accountActivity.setTitleText(title);
            }
        }
    }

    @Override
    public String getPageTitle() {
        // Returns a fixed tag string rather than a localized title.
        return "PhoneSecurityCenterPage: ";
    }

    @Override
    public String getStatName() {
        return "security_center";
    }

    /**
     * Builds a request bundle with action webview and a null title, adds the url and hands the
     * bundle to the passport config. The config must implement ActionHandler, or the cast throws
     * ClassCastException.
     */
    public final void openWebPage(String url) {
        Bundle bundle = BundleFactory.createBundle("action", "webview", "title", null);
        bundle.putString("url", url);
        ((ActionHandler) PassportHelper.getPassportConfig()).handleAction(bundle);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to one fixed web address, and clicks on any other view do nothing.
        if (v.getId() == R.id.ll_login_record) {
            openWebPage("https://m.portal.example/m/security/loginRecord");
        } else if (v.getId() == R.id.ll_account_appeal) {
            openWebPage("https://m.portal.example/m5/security/appealIndex.html?f=VERIFYID&isHideNav=1");
        } else if (v.getId() == R.id.ll_logout_account) {
            openWebPage("https://m.portal.example/m/security/cancellation?isHideNav=1&fc=baselineandroid");
        }
    }
}
