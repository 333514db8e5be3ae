package app.net.signing;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.cloud.storage.util.UrlUtils;
import app.core.upload.client.progress.ProgressCallback;
import app.log2.BinaryUtils;
import app.media.uploader.net.base.RestartableInputStream;
import app.media.uploader.net.model.BosRequest;
import app.media.uploader.net.model.RequestBody;
import bifrost.upload.error.UploadException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import sdk.http.model.ClientSettings;
import sdk.http.model.Response;
import sdk.http.model.ResponseHandler;
import sdk.http.transport.handlers.ErrorResponseHandler;
import sdk.http.transport.handlers.ResponseBodyHandler;
import sdk.http.transport.handlers.ResponseHeaderHandler;

/**
 * Sends one request to a BOS-style store: signs it with the BCE v1 scheme (an HMAC-SHA256 key
 * derived from the secret for the request's time, over the method, path, query and the signed
 * headers), executes it and lets the header, error and body handlers fill in the response. Failed
 * attempts are retried as the client settings' retry policy says.
 */
public final class BceHttpClient {
    private static final int EXPIRATION_SECONDS = 1800;

    private static OkHttpClient httpClient;

    private final BosRequest request;
    private final ClientSettings config;
    private final ResponseHandler[] handlers = {
            new ResponseHeaderHandler(), new ErrorResponseHandler(), new ResponseBodyHandler()
    };

    private BceHttpClient(BosRequest request, ClientSettings config) {
        this.request = request;
        this.config = config;
    }

    public static BceHttpClient create(BosRequest request, ClientSettings config) {
        return new BceHttpClient(request, config);
    }

    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new app.network.LocalServer())
                    .build();
        }
        return httpClient;
    }

    public <T extends Response> T executeWithRetry(Class<T> responseClass, ProgressCallback callback) throws UploadException {
        int attempt = 0;
        while (true) {
            UploadException error;
            try {
                request.headers.put("Authorization", authorization(new Date()));
                okhttp3.Response httpResponse = client().newCall(buildRequest(callback)).execute();
                T response = responseClass.newInstance();
                for (ResponseHandler handler : handlers) {
                    if (handler.handle(httpResponse, response)) {
                        break;
                    }
                }
                return response;
            } catch (UploadException e) {
                error = e;
            } catch (Exception e) {
                error = new UploadException("Unable to execute HTTP request, " + e.getLocalizedMessage(), e);
            }
            long delay = attempt >= config.retryPolicy.maxAttempts ? 0L
                    : Math.min(config.retryPolicy.baseDelayMillis, config.retryPolicy.backoff(error, attempt));
            if (delay <= 0L) {
                throw error;
            }
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                throw new UploadException("Delay interrupted", e);
            }
            if (request.body instanceof RestartableInputStream) {
                ((RestartableInputStream) request.body).rewind();
            }
            attempt++;
        }
    }

    private Request buildRequest(ProgressCallback callback) {
        String url = request.uri.toASCIIString();
        String query = UrlUtils.encodeQuery(request.parameters, false);
        if (!query.isEmpty()) {
            url = url + "?" + query;
        }
        Request.Builder builder = new Request.Builder().url(url);
        String method = request.method == null ? "GET" : request.method;
        if ("PUT".equals(method) || "POST".equals(method)) {
            okhttp3.RequestBody body;
            if (request.body != null) {
                String type = request.headers.get("Content-Type");
                String length = request.headers.get("Content-Length");
                body = new RequestBody(MediaType.parse(type != null ? type : "application/octet-stream"),
                        length != null ? Long.parseLong(length) : 0L, callback, request.body);
            } else {
                body = okhttp3.RequestBody.create(null, new byte[0]);
            }
            builder.method(method, body);
        } else if ("DELETE".equals(method)) {
            builder.delete();
        } else if ("HEAD".equals(method)) {
            builder.head();
        } else {
            builder.get();
        }
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            if (!"Host".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    /** bce-auth-v1/{accessKeyId}/{timestamp}/{expiration}/{signedHeaders}/{signature} */
    private String authorization(Date now) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String accessKeyId = request.credentials != null ? request.credentials.accessKeyId : "";
        String secretKey = request.credentials != null ? request.credentials.secretKey : "";
        String prefix = "bce-auth-v1/" + accessKeyId + "/" + iso.format(now) + "/" + EXPIRATION_SECONDS;
        String signingKey = BinaryUtils.toHex(BinaryUtils.hmacSha256(
                secretKey.getBytes(StandardCharsets.UTF_8), prefix.getBytes(StandardCharsets.UTF_8)));

        TreeMap<String, String> signed = new TreeMap<>();
        URI uri = request.uri;
        signed.put("host", UrlUtils.getHost(uri));
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            String name = header.getKey().toLowerCase(Locale.US);
            if (name.startsWith("x-bce-") || name.equals("content-length") || name.equals("content-md5")
                    || name.equals("content-type")) {
                signed.put(name, header.getValue() == null ? "" : header.getValue().trim());
            }
        }
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, String> header : signed.entrySet()) {
            lines.add(BinaryUtils.urlEncode(header.getKey()) + ":" + BinaryUtils.urlEncode(header.getValue()));
        }
        Collections.sort(lines);
        String canonicalRequest = (request.method == null ? "GET" : request.method) + "\n"
                + UrlUtils.encodePath(uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath()) + "\n"
                + UrlUtils.encodeQuery(new TreeMap<>(request.parameters), true) + "\n"
                + String.join("\n", lines);
        String signature = BinaryUtils.toHex(BinaryUtils.hmacSha256(
                signingKey.getBytes(StandardCharsets.UTF_8), canonicalRequest.getBytes(StandardCharsets.UTF_8)));
        return prefix + "/" + String.join(";", signed.keySet()) + "/" + signature;
    }
}
