package net.jalvovia.executors;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import iqid.http.BaseHttpClient;
import iqid.http.Request;
import iqid.http.Response;
import app.deviceid.sdk.io.FileIo;
import u0.a0;
import u0.b0;
import u0.c;
import u0.e0;
import u0.f0;
import u0.w;
import u0.y;

/**
 * Executes requests through a single shared client held in a field, so its connection pool is
 * reused across calls.
 */
public class OkHttpExecutor extends BaseHttpClient {
    public final y client;

    public OkHttpExecutor() {
        super();

        y.b builder = new y.b();
        builder.addInterceptor(new app.network.LocalServer());
        client = new y(builder);
    }

    @Override
    public Response<?> execute(Request<?> request, Callback<?> callback) {
        b0.a builder = new b0.a();
        builder.i(request.url);

        e0 body = null;
        // As in the other executor, a body is attached only for POST and PUT with non-empty text;
        // other methods get a null body.
        if (!TextUtils.isEmpty(request.body) && (request.method == Request.HttpMethod.POST || request.method == Request.HttpMethod.PUT)) {
            // The media type combines contentType and charset, e.g. "application/json;
            // charset=UTF-8".
            body = e0.d(w.b(request.contentType + "; " + "charset=" + request.charset), request.body);
        }
        builder.g(request.method.name(), body);

        // Headers from the request are applied after this step, so one with the same name can
        // override what it sets.
        b0.a request2 = builder.b(c.n);
        for (Map.Entry<String, String> entry : request.headers.entrySet()) {
            request2.f(entry.getKey(), entry.getValue());
        }

        // Execute
        Response.Builder newResponse = new Response.Builder();
        InputStream is = null;
        try {
            // The call runs synchronously on the calling thread; the callback argument is not
            // used.
            a0 call = (a0) this.client.b(request2.a());
            f0 okRes = call.b();

            int code = okRes.h;
            String message = okRes.i;
            newResponse.code = code;
            newResponse.message = message;

            // Anything outside 2xx is reported as an error without reading the body.
            if (okRes.h()) {
                // Success
                is = okRes.m.a();
                newResponse.body = readStream(is);
            } else {
                newResponse.error = new IOException("Unexpected code: " + code + ", message: " + message);
            }

        } catch (IOException e) {
            newResponse.error = e;
        } finally {
            FileIo.closeQuietly(is);
        }
        return new Response<>(newResponse, null);
    }
}
