/*
 * Runnable that checks once whether a QR login token has been confirmed, and keeps itself going
 * every two seconds until it has. On success it cancels the fragment's timers, shows loading and
 * logs in with the returned token through QrLoginCallback. On failure it may switch the page to
 * its scanned state. It then posts a new task with the same token while refreshHandler is still
 * set.
 */
package app.login;

import android.view.View;

import com.iqiyi.beat.R;

import agent.response.LoginState;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import passport.module.PassportApiHelper;
import passport.pingback.PassportStatistics;

public class QrPollTask implements Runnable {
    public final QrLoginFragment fragment;
    public final String token;

    public QrPollTask(QrLoginFragment fragment, String token) {
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    public void run() {
        PassportApiHelper.checkQrTokenLogin(token, new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                final String responseToken = (String) result;
                // Cancelled before the isAdded check, so no further refresh or poll runs even when
                // the page is gone.
                fragment.cancelRefresh();
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.host.showLoading(fragment.host.getString(R.string.psdk_loading_login), true);
                PassportHelper.loginInternal(responseToken, true, "pqr", false, new QrLoginCallback(fragment));
            }

            @Override
            public void onFailed(Object jsonObj) {
                // scan success
                if (!fragment.isAdded()) {
                    return;
                }
                if (jsonObj instanceof String) {
                    String failedCode = (String) jsonObj;
                    // Only the P01006 code changes the UI; other failures just poll again.
                    if ("P01006".equals(failedCode)) {
                        fragment.qrProgressView.setVisibility(View.GONE);
                        fragment.scanSuccessView.setVisibility(View.VISIBLE);
                        fragment.scanned = true;
                        if (fragment.firstScan) {
                            fragment.firstScan = false;
                            PassportStatistics.sendAltActPingback(fragment.getStatName());
                        }
                        LoginState.Holder.INSTANCE.qrScanned = true;
                    }
                }
                // A detached fragment returns above and so stops polling; cancelRefresh also ends
                // it by nulling the handler.
                if (null != fragment.refreshHandler) {
                    fragment.refreshHandler.postDelayed(new QrPollTask(fragment, token), 2000);
                }
            }
        });
    }
}
