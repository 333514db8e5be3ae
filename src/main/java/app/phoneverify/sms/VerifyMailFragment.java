/*
 * Hosts a full-screen web page for verifying a new device by mail. onCreateView builds a
 * BindPhoneWebView that fills its parent. onViewCreated attaches a result listener, then loads a
 * URL carrying the LoginState token, the device ID and the email. A successful result pops back to
 * fragment 14 when the host intent's actionid is -2, or otherwise sets result 1000 and finishes; a
 * failure shows a toast and leaves the page open.
 */
package app.phoneverify.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import app.account.phone.LoginNavigator;
import app.lite.ui.PassportUtils;
import app.ui.page.PageFragment;
import agent.response.LoginState;
import passport.login.PassportConfig;
import app.util5.StringUtils;

public class VerifyMailFragment extends PageFragment {
    public BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.webView = new BindPhoneWebView(this.host);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the web view takes the full width and
        // height of its container.
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return this.webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {

            @Override
            public void onBindResult(boolean success) {
                if (success) {
                    // A missing actionid extra defaults to 1, which takes the
                    // set-result-and-finish branch.
                    if (VerifyMailFragment.this.host.getIntent().getIntExtra("actionid", 1) == -2) {
                        VerifyMailFragment.this.host.popToFragment(14, true, null);
                    } else {
                        VerifyMailFragment.this.host.setResult(1000);
                        VerifyMailFragment.this.host.finish();
                    }
                } else {
                    PassportUtils.showToastText(VerifyMailFragment.this.host, VerifyMailFragment.this.getString(R.string.psdk_phone_my_account_new_device_fail));
                }
            }
        });
        WebView webView = this.webView;
        StringBuilder sb = new StringBuilder();
        sb.append("https://m.passport.example/m5/security/verifyMail.html?isHideNav=1&f=NEWDEVICE_VIAMAIL&token=");
        sb.append(StringUtils.urlEncode(LoginState.Holder.INSTANCE.token));
        // Query parameters follow a fixed order, token, then deviceID, then email, each pair
        // separated by an ampersand.
        sb.append("&");
        sb.append("deviceID=");
        sb.append(StringUtils.getDeviceId());
        sb.append("&");
        sb.append("email=");
        // The email is URL-encoded as well.
        sb.append(StringUtils.urlEncode(LoginState.Holder.INSTANCE.email));
        webView.loadUrl(sb.toString());
        // loadUrl returns before the page loads, so the page-shown report is sent as soon as
        // loading starts.
        LoginNavigator.reportPageShown(this.host);
    }
}
