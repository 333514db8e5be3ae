package app.log2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Text and request helpers of the upload clients (used through the UrlUtils instance).
 */
public final class StringUtils {
    public static final StringUtils UrlUtils = new StringUtils();

    private StringUtils() {
    }

    /** The whole stream as UTF-8 text. */
    public String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A request to the URL with the headers; POST with the body when there is one, else GET. */
    public Request buildRequest(String url, Map<String, String> headers, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }
}
