package app.passport.core.queue;

import app.passport.util.HttpRequest;

/**
 * The passport request queue as the account-switch and authorization pages use it: it sends a
 * passport HttpRequest, again after a network failure, and delivers the parsed answer to the
 * request's listener. PassportHttpProxy does this work.
 */
public interface HttpRequestQueue {

    /**
     * Sends the request to the given server address, or to the request's own host when ip is
     * null.
     */
    void sendRequestWithRetry(HttpRequest request, String ip);
}
