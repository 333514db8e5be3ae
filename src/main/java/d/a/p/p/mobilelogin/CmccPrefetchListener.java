/*
 * Receives the SDK's token result for the prefetch request. It logs the raw JSON and the elapsed
 * milliseconds, then forwards the JSON unchanged to callback.onSuccess.
 */
package d.a.p.p.mobilelogin;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;

public final class CmccPrefetchListener implements TokenListener {

    public CmccPrefetchListener(long startTime, Callback callback) {
        this.startTime = startTime;
        this.callback = callback;
    }

    public final long startTime;

    public final Callback callback;

    @Override
    public void onGetTokenComplete(JSONObject object) {
        PassportHelper.logPassport("CmccHelper---> ", "prefetchMobile result: " + object);
        StringBuilder builder = new StringBuilder();
        // E.g. startTime 2000 and now 2300 logs "300@prefetch CMCC Mobile". A null callback drops
        // the result after logging.
        builder.append(System.currentTimeMillis() - startTime);
        builder.append("@prefetch CMCC Mobile");
        PassportHelper.logPassport("CmccHelper---> ", builder.toString());
        if (callback != null) {
            callback.onSuccess(object);
        }
    }

}
