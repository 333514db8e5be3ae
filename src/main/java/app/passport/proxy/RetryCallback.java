/*
 * Interceptor that the HTTP proxy attaches to requests sent with an explicit ip.
 */
package app.passport.proxy;

import net.jalvovia.Interceptor;

public class RetryCallback implements Interceptor {

    public RetryCallback(PassportHttpProxy passportHttpProxy, String ip) {
    }
}
