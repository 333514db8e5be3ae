package app.passport.lite.net;

import app.passport.util.HttpRequest;

/**
 * The passport request queue, as the sign-in pages see it: sends a built passport request, and on
 * failure retries it through the fallback address unless {@code ip} already names one. The queue
 * the passport helper hands out is the HTTP proxy that implements this.
 */
public interface PassportRequestQueue {

    void sendRequestWithRetry(HttpRequest request, String ip);
}
