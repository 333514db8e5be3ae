/*
 * Uploads one frozen-frame summary. It builds an event JSON with common parameters plus the frozen
 * count, total count and average fall, then POSTs it as a form body to a URL built from a
 * frozen-frame statistics bean. Sending happens only when the provider has a context and the
 * device is on Wi-Fi or Ethernet; otherwise a message is logged. Errors are caught and printed,
 * and the result is only logged, so this task does not retry a failed upload.
 */
package app.monitor.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.crash.report2.CrashReporter;
import app.util4.Logger;

import com.qualafen.crashreporter.bean.FrozenFrameStatistics;

import app.common.util.CoroutineUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploadTask implements Runnable {
    public final FrozenFrameProvider provider;
    public final long frozenFrameCount;
    public final long totalFrameCount;
    public final long avgFrameFall;

    @Override
    public void run() {
        JSONObject event = new JSONObject();

        Objects.requireNonNull(CrashReporter.getInstance());
        Objects.requireNonNull(this.provider.config);
        Objects.requireNonNull(this.provider.config);
        FrozenFrameStatistics statistics = new FrozenFrameStatistics("0", "", "", "");
        String url = CoroutineUtils.buildUrl(this.provider.context, statistics);
        CoroutineUtils.fillCommonParams(this.provider.context, event, statistics);

        try {
            event.put("ffc", frozenFrameCount);
            event.put("tfc", totalFrameCount);
            event.put("aff", avgFrameFall);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Context context = this.provider.context;
        if (context == null) {
            Object[] args = {"BlockHandler not initialized"};
            // The error is logged only when the logger is enabled.
            if (Logger.enabled && !TextUtils.isEmpty("FrozenFrameProvider")) {
                Log.e("FrozenFrameProvider", Logger.concat(args));
            }
        } else if (!CoroutineUtils.isWifiOrEthernet(context)) {
            Logger.logInfo("FrozenFrameProvider", "Send BlockFrameCount: not in wifi or ethernet status");
        } else {
            try {
                // The address actually opened is whatever LocalServer.rewrite returns for the
                // built URL.
                URL url2 = new URL(app.network.LocalServer.rewrite(url));
                // The body is a single form field, msg, holding the event inside a one-element
                // JSON array, as in msg=[{...}].
                byte[] postData = ("msg=[" + event.toString() + "]").getBytes("UTF-8");
                HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
                try {
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Content-Length is the UTF-8 byte count rather than the character count, so
                    // non-ASCII text is measured correctly.
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(postData.length));
                    OutputStream outputStream = urlConnection.getOutputStream();
                    try {
                        outputStream.write(postData);
                        outputStream.flush();
                    } finally {
                        // Closing in finally releases the stream even when the write fails.
                        outputStream.close();
                    }
                    // Only 200 counts as success; any other code, including other 2xx codes, is
                    // logged as a failure together with the code.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Logger.logInfo("DeliverUtils", "send report:success");
                    } else {
                        Logger.logInfo("DeliverUtils", "send report:fail ", urlConnection.getResponseCode());
                    }
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ReportUploadTask(FrozenFrameProvider provider, long frozenFrameCount, long totalFrameCount, long avgFrameFall) {
        this.provider = provider;
        this.frozenFrameCount = frozenFrameCount;
        this.totalFrameCount = totalFrameCount;
        this.avgFrameFall = avgFrameFall;
    }
}
