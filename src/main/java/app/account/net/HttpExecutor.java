package app.account.net;

import app.passport.proxy.PassportHttpProxy;
import app.passport.util.HttpRequest;

/**
 * The passport's request queue under the name the finger-login code casts it to: a request is
 * sent with retry, optionally to a fixed IP.
 */
public class HttpExecutor extends PassportHttpProxy {

    public void request(HttpRequest request, String ip) {
        sendRequestWithRetry(request, ip);
    }
}
