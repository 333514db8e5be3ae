package net.jalvovia.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.jalvovia.NetworkException;
import net.jalvovia.Request;
import net.jalvovia.RequestExecutor;
import net.jalvovia.Response;
import net.jalvovia.ResponseListener;
import net.jalvovia.SimpleListener;
import net.jalvovia.form.MultipartParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Runs the network library's requests on an OkHttp client: parameters go into the query of GET,
 * HEAD and DELETE requests and into a form body otherwise; the response bytes go through the
 * request's parser, or become a String, bytes or (with Gson) the response class.
 * Asynchronous results are delivered on the looper the request was built on.
 */
public class HttpExecutor implements RequestExecutor {

    public final OkHttpClient client;
    private final Map<Request<?>, Call> calls = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public HttpExecutor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public <T> Response<T> execute(Request<T> request) {
        Response.Builder<T> builder = new Response.Builder<>();
        Call call;
        try {
            call = client.newCall(toOkHttpRequest(request));
        } catch (RuntimeException e) {
            builder.error = e;
            return new Response<>(builder);
        }
        calls.put(request, call);
        try {
            fill(builder, request, call.execute());
        } catch (IOException e) {
            builder.error = e;
        } finally {
            calls.remove(request);
        }
        return new Response<>(builder);
    }

    @Override
    public <T> void add(final Request<T> request) {
        final Call call;
        try {
            call = client.newCall(toOkHttpRequest(request));
        } catch (RuntimeException e) {
            deliver(request, null, e, null);
            return;
        }
        calls.put(request, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                calls.remove(request);
                deliver(request, null, e, null);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                calls.remove(request);
                Response.Builder<T> builder = new Response.Builder<>();
                fill(builder, request, response);
                deliver(request, builder.body, builder.error, builder.headers);
            }
        });
    }

    @Override
    public <T> void cancel(Request<T> request) {
        Call call = calls.remove(request);
        if (call != null) {
            call.cancel();
        }
    }

    private <T> void fill(Response.Builder<T> builder, Request<T> request, okhttp3.Response response) {
        try {
            builder.statusCode = response.code();
            builder.reason = response.message();
            builder.headers = response.headers().toMultimap();
            builder.timestamp = System.currentTimeMillis();
            if (!response.isSuccessful()) {
                builder.error = new NetworkException();
                return;
            }
            okhttp3.ResponseBody body = response.body();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            Charset charset = body == null || body.contentType() == null ? null : body.contentType().charset();
            builder.body = parse(request, bytes, charset == null ? "UTF-8" : charset.name());
        } catch (Exception e) {
            builder.error = e;
        } finally {
            response.close();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(Request<T> request, byte[] bytes, String charset) throws IOException {
        if (request.parser != null) {
            return (T) request.parser.parse(bytes, charset);
        }
        Class<T> type = request.responseClass;
        if (type == null || type == String.class) {
            return (T) new String(bytes, charset);
        }
        if (type == byte[].class) {
            return (T) bytes;
        }
        return gson.fromJson(new String(bytes, charset), type);
    }

    private <T> void deliver(final Request<T> request, final T body, final Exception error,
                             final Map<String, List<String>> headers) {
        final ResponseListener<T> listener = request.listener;
        if (listener == null) {
            return;
        }
        Looper looper = request.looper != null ? request.looper : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    if (listener instanceof SimpleListener) {
                        ((SimpleListener<T>) listener).headers = headers;
                    }
                    listener.onSuccess(body);
                } else {
                    listener.onFailure(error);
                }
            }
        });
    }

    private static okhttp3.Request toOkHttpRequest(Request<?> request) {
        Request.Method method = request.method == null ? Request.Method.GET : request.method;
        HttpUrl url = HttpUrl.get(request.url);
        boolean bodyless = method == Request.Method.GET || method == Request.Method.HEAD || method == Request.Method.DELETE;
        if (bodyless && request.params != null && !request.params.isEmpty()) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> entry : request.params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            url = urlBuilder.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        if (request.headers != null) {
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (request.tag != null) {
            builder.tag(request.tag);
        }
        RequestBody body = bodyless ? null : toOkHttpBody(request);
        if (!bodyless && body == null) {
            body = RequestBody.create(null, new byte[0]);
        }
        return builder.method(method.name(), body).build();
    }

    @SuppressWarnings("unchecked")
    private static RequestBody toOkHttpBody(Request<?> request) {
        net.jalvovia.RequestBody<?> body = request.body;
        if (body == null || body.content == null) {
            if (request.params == null || request.params.isEmpty()) {
                return null;
            }
            return formBody(request.params);
        }
        MediaType mediaType = body.contentType == null ? null : MediaType.parse(body.contentType);
        Object content = body.content;
        if (content instanceof byte[]) {
            return RequestBody.create(mediaType, (byte[]) content);
        }
        if (content instanceof File) {
            return RequestBody.create(mediaType, (File) content);
        }
        if (content instanceof Map) {
            return formBody((Map<String, String>) content);
        }
        if (content instanceof MultipartParams) {
            return multipartBody((MultipartParams) content);
        }
        return RequestBody.create(mediaType, String.valueOf(content));
    }

    /** The fields and files as a multipart/form-data body. */
    private static RequestBody multipartBody(MultipartParams multipart) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (multipart.params != null) {
            for (Map.Entry<String, String> entry : multipart.params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (multipart.files != null) {
            for (MultipartParams.FileEntry file : multipart.files) {
                builder.addFormDataPart(file.name, file.fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.file));
            }
        }
        if (multipart.params == null && multipart.files == null) {
            builder.addFormDataPart("", "");
        }
        return builder.build();
    }

    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return form.build();
    }
}
