/*
 * Hostname verifier that passes each check to the platform's default HttpsURLConnection verifier,
 * looking it up on every call, shared through one instance.
 */
package d.q.i.g.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class SystemHostnameVerifier implements HostnameVerifier {

	public static final SystemHostnameVerifier instance = new SystemHostnameVerifier();


	@Override
	public final boolean verify(String hostname, SSLSession sslSession) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
	}
}
