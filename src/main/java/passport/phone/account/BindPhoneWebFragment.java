/*
 * Shows a full-screen web page for binding a phone number and toasts whether binding succeeded.
 * onCreateView sends a pingback and builds the BindPhoneWebView in code. onViewCreated then
 * attaches the result listener, picks one of two pages, loads it with the user's auth cookie
 * appended and sets up the host for web display. The webView field is set only in onCreateView, so
 * onViewCreated depends on running after it.
 */
package passport.phone.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;

import passport.module.PassportUserState;
import app.lite.ui.PassportUtils;
import zalvofen.client.UserSession;
import passport.pingback.PassportStatistics;
import app.account.phone.LoginNavigator;
import app.ui.page.PageFragment;

public class BindPhoneWebFragment extends PageFragment {

    public BindPhoneWebView webView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean success) {
                int id;
                if (success) {
                    // Only success sends a pingback; failure just shows the failure toast.
                    PassportStatistics.sendAltActPingback("bind_successs");
                    id = R.string.psdk_phone_my_account_bind_success;
                } else {
                    id = R.string.psdk_phone_my_account_bind_fail;
                }
                PassportUtils.showToastText(host, getString(id));
            }
        });
        String url;
        // Accounts with an activated login email are sent to the mail page first; the others go
        // straight to phone setup.
        if (PassportUserState.isEmailActivated()) {
            url = "https://m.portal.example/m5/security/verifyMail.html?isHideNav=1&f=MAIL_BINDPHONE_AUTHCOOKIE&authcookie=";
        } else {
            url = "https://m.portal.example/m5/security/setPhone.html?isHideNav=1&f=MAIL_BINDPHONE_AUTHCOOKIE&authcookie=";
        }
        // Both addresses end with the authcookie query parameter, so the cookie is appended
        // directly as its value.
        webView.loadUrl(url + UserSession.getAuthCookie());
        LoginNavigator.setupWebPage(host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PassportStatistics.sendAltActPingback("bind_number");
        webView = new BindPhoneWebView(host);
        // The view fills its parent in both directions.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }
}
