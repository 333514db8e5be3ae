/*
 * Hostname verifier that hands each check to the platform default HttpsURLConnection verifier and
 * returns its verdict.
 */
package app.network2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify( String s,  SSLSession sslSession) {
        return  HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
