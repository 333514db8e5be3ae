package app.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points every host the code names at a local replacement of the app's
 * server: when the system property {@code beat.server} holds a base URL (for example
 * {@code http://127.0.0.1:40123}), each request's scheme, host and port become that URL's, the
 * path and query stay, and the host the code named travels in the {@code X-Beat-Host} header.
 * Without the property nothing changes. Added where the HTTP clients are built; {@link #rewrite}
 * serves the few places that open an HttpURLConnection themselves.
 */
public final class LocalServer implements Interceptor {
    public static final String PROPERTY = "beat.server";
    public static final String HOST_HEADER = "X-Beat-Host";

    /** The local server's base URL, or null when the property is not set. */
    public static HttpUrl base() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = redirect(request.url());
        if (target == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .url(target)
                .header(HOST_HEADER, request.url().host())
                .build());
    }

    /** The URL on the local server, or null when there is none or the URL is on it already. */
    static HttpUrl redirect(HttpUrl url) {
        HttpUrl base = base();
        if (base == null || url == null
                || (url.host().equals(base.host()) && url.port() == base.port())) {
            return null;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /** The same for a URL string; a string that is no http(s) URL comes back unchanged. */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        HttpUrl target = redirect(parsed);
        return target == null ? url : target.toString();
    }

    /** Opens an HttpURLConnection to the URL, on the local server (with the named host) when one is set. */
    public static java.net.HttpURLConnection open(java.net.URL url) throws IOException {
        HttpUrl target = redirect(HttpUrl.get(url));
        if (target == null) {
            return (java.net.HttpURLConnection) url.openConnection();
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) target.url().openConnection();
        connection.setRequestProperty(HOST_HEADER, url.getHost());
        return connection;
    }
}
