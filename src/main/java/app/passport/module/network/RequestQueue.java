package app.passport.module.network;

import app.passport.util.HttpRequest;

/**
 * The passport request queue PassportHelper hands out: it sends a passport HttpRequest and
 * delivers the parsed answer to the request's listener. PassportHttpProxy does this work.
 */
public interface RequestQueue {

    /**
     * Sends the request once.
     */
    void sendRequest(HttpRequest request);

    /**
     * Sends the request to the given server address, or to the request's own host when ip is
     * null.
     */
    void sendRequest(HttpRequest request, String ip);

    /**
     * Sends the request and sends it again after a network failure; ip as in sendRequest.
     */
    void sendRequestWithRetry(HttpRequest request, String ip);
}
