/*
 * Starts turning fingerprint login off: it shows a loading indicator and then takes one of two
 * routes. Both routes report to a FingerprintOffCallback bound to the same fragment.
 */
package app.bravavio.ui;

import android.view.View;

import app.account.flow.FingerprintManager2;
import app.account.flow.FingerOpCallback;
import app.sdk.http.api.PassportApiHolder;
import app.authcheck.PassportHelper;
import app.passport.proxy.PassportHttpProxy;
import app.passport.util.HttpRequest;
import passport.AccountHelper;

public class FingerprintOffClickListener implements View.OnClickListener {
    public final PhoneUnderLoginFragment fragment;

    public FingerprintOffClickListener(PhoneUnderLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.showLoading(null, true);
        FingerprintOffCallback fingerprintOffCallback = new FingerprintOffCallback(fragment);

        // When the keystore check in PassportHelper is true, a request built with the qencry
        // cookie goes out through the HTTP proxy, and FingerOpCallback passes its result on;
        // otherwise FingerprintManager2 logs out directly.
        if(PassportHelper.isUseIqiyiFingerKeystore()) {
            FingerprintManager2 fmInstance = FingerprintManager2.getInstance();
            String qencry = AccountHelper.getCookieQencry();
            HttpRequest request = PassportApiHolder.getApi().turnOffSelfKeystoreFinger(qencry);
            request.listener = new FingerOpCallback(fmInstance, fingerprintOffCallback);
            ((PassportHttpProxy) PassportHelper.getHttpProxy()).sendRequest(request, null);
        } else {
            // The logout type is 1 when auto login is enabled and 2 otherwise.
            int logoutType = FingerprintManager2.getInstance().isAutoLoginEnabled() ? 1 : 2;
            FingerprintManager2.getInstance().logout(logoutType, fingerprintOffCallback);
        }
    }
}
