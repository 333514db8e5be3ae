/*
 * Implements the same execute contract as the HttpURLConnection executor on top of OkHttp. It
 * converts a Request into an okhttp3 request, runs it synchronously on one shared client, and maps
 * the code, message and body or error into a Response. Response headers are not copied.
 */
package net.jalvovia.executors;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import iqid.http.BaseHttpClient;
import iqid.http.Request;
import iqid.http.Response;
import app.deviceid.sdk.io.FileIo;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class OkHttpExecutor extends BaseHttpClient {
    /**
     * Built once in the constructor with LocalServer as an interceptor, so every call made through
     * this executor passes through it.
     */
    public final OkHttpClient client;

    public OkHttpExecutor() {
        super();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new app.network.LocalServer());
        client = builder.build();
    }

    @Override
    public Response<?> execute(Request<?> request, Callback<?> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.url);

        RequestBody body = null;
        // As in the other executor, a body is attached only for POST and PUT, empty when there is
        // no text; other methods get a null body.
        if (request.method == Request.HttpMethod.POST || request.method == Request.HttpMethod.PUT) {
            // The media type is assembled as contentType plus "; charset=" plus charset, for
            // example "application/json; charset=UTF-8".
            body = RequestBody.create(MediaType.parse(request.contentType + "; " + "charset=" + request.charset), TextUtils.isEmpty(request.body) ? "" : request.body);
        }
        // OkHttp rejects a null body for POST or PUT and any body for GET, which is why the
        // empty-string body above is used instead of null.
        builder.method(request.method.name(), body);

        // FORCE_NETWORK sets a Cache-Control header, and header() replaces an existing value, so a
        // Cache-Control entry in request.headers overrides it.
        okhttp3.Request.Builder requestBuilder = builder.cacheControl(CacheControl.FORCE_NETWORK);
        for (Map.Entry<String, String> entry : request.headers.entrySet()) {
            requestBuilder.header(entry.getKey(), entry.getValue());
        }

        // Execute
        Response.Builder newResponse = new Response.Builder();
        InputStream is = null;
        try {
            Call call = this.client.newCall(requestBuilder.build());
            okhttp3.Response okRes = call.execute();

            int code = okRes.code();
            String message = okRes.message();
            newResponse.code = code;
            newResponse.message = message;

            // isSuccessful() covers 200 through 299, the same range the other executor checks.
            if (okRes.isSuccessful()) {
                // Success
                is = okRes.body().byteStream();
                newResponse.body = readStream(is);
            } else {
                newResponse.error = new IOException("Unexpected code: " + code + ", message: " + message);
                // The unread error body is closed here to release the connection; a success body
                // is closed through its stream in finally.
                okRes.body().close();
            }

        } catch (IOException e) {
            newResponse.error = e;
        } finally {
            FileIo.closeQuietly(is);
        }
        return new Response<>(newResponse, null);
    }
}
