/*
 * Background task that reports the app's auth status: it builds an updateAppAuthStatus request
 * from the encrypted cookie with fixed arguments, attaches an UpdateAuthStatusCallback and sends
 * it through the request queue with retry.
 */
package app.auth.zalvofen;

import app.lite.ui.PassportUtils;
import app.passport.auth.UpdateAuthStatusCallback;
import app.authcheck.PassportHelper;
import app.passport.util.HttpRequest;
import app.passport.core.queue.HttpRequestQueue;

import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

public class LoginAuthRunnable implements Runnable {

    public LoginAuthRunnable(ZalvofenActivity activity) {
    }

    @Override
    public void run() {
        String cookie = PassportUtils.getCookieQencry();
        PassportHelper.getLocalStore();
        HttpRequest request = PassportHelper.getPassportApi().updateAppAuthStatus(
                cookie,
                "539",
                1
        );
        // The listener is set before sending so the response reaches it.
        request.listener = new UpdateAuthStatusCallback();

        ((HttpRequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
    }

}
