package app.cloud.storage.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.TlsVersion;

/**
 * URL helpers of the cloud-storage upload clients: RFC 3986 encoding of paths and parameters,
 * the object URI under an endpoint, the Host header, the HTTP request of a gateway call and the
 * TLS settings old devices need.
 */
public final class UrlUtils {

    /**
     * The single instance Java callers reach the helpers through; all of them are static.
     */
    public static final UrlUtils INSTANCE = new UrlUtils();

    private UrlUtils() {
    }

    /**
     * URL-encodes in UTF-8 as RFC 3986 asks: space as %20, '*' as %2A, '~' kept.
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encodes each segment of a path and keeps the '/' between them; an empty path becomes "/".
     */
    public static String encodePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "/";
        }
        String encoded = encode(path).replace("%2F", "/");
        return encoded.startsWith("/") ? encoded : "/" + encoded;
    }

    /**
     * The parameters sorted by name as "name=value" joined by '&', names and values encoded; a
     * null value gives "name=". For a signature the Authorization parameter is left out.
     */
    public static String encodeParams(Map<String, String> params, boolean forSignature) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String name = entry.getKey();
            if (forSignature && "authorization".equalsIgnoreCase(name)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(name)).append('=').append(entry.getValue() == null ? "" : encode(entry.getValue()));
        }
        return sb.toString();
    }

    public static String encodeQuery(Map<String, String> params, boolean forSignature) {
        return encodeParams(params, forSignature);
    }

    public static String toQueryString(Map<String, String> params, boolean forSignature) {
        return encodeParams(params, forSignature);
    }

    /**
     * The endpoint with the encoded path segments appended, each after one '/'.
     */
    public static URI buildVersionedUri(URI endpoint, String... segments) {
        StringBuilder sb = new StringBuilder(stripSlash(endpoint.toString()));
        for (String segment : segments) {
            if (!TextUtils.isEmpty(segment)) {
                String path = encodePath(segment);
                sb.append(path.startsWith("/") ? path : "/" + path);
            }
        }
        try {
            return new URI(sb.toString());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("bad URI " + sb, e);
        }
    }

    /**
     * The URI of an object: the endpoint and the encoded object key.
     */
    public static URI buildUri(URI endpoint, String objectKey) {
        return buildVersionedUri(endpoint, objectKey);
    }

    public static URI resolve(URI endpoint, String objectKey) {
        return buildUri(endpoint, objectKey);
    }

    private static String stripSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * The Host header of a URI: the host, with ":port" only when the port is not the scheme's
     * default.
     */
    public static String getHost(URI uri) {
        String host = uri.getHost();
        int port = uri.getPort();
        if (port == -1 || ("http".equalsIgnoreCase(uri.getScheme()) && port == 80)
                || ("https".equalsIgnoreCase(uri.getScheme()) && port == 443)) {
            return host;
        }
        return host + ":" + port;
    }

    public static String hostHeader(URI uri) {
        return getHost(uri);
    }

    /**
     * The host of a URL string, or "" when it has none.
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = new URI(url.trim()).getHost();
            return host == null ? "" : host;
        } catch (URISyntaxException e) {
            return "";
        }
    }

    /**
     * A GET request, or a POST of the body when there is one, with the given headers.
     */
    public static Request buildRequest(String url, Map<String, String> headers, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (body != null) {
            builder.post(body);
        } else {
            builder.get();
        }
        return builder.build();
    }

    /**
     * The connection specs that enable TLS 1.1 and 1.2 on devices below API 22, where they are
     * off by default: a modern-TLS spec limited to those versions, the compatible spec and
     * cleartext. The builder is not changed here.
     */
    public static List<ConnectionSpec> connectionSpecs(OkHttpClient.Builder builder) {
        ConnectionSpec tls = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                .build();
        return new ArrayList<>(Arrays.asList(tls, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT));
    }

    public static List<ConnectionSpec> tlsConnectionSpecs(OkHttpClient.Builder builder) {
        return connectionSpecs(builder);
    }
}
