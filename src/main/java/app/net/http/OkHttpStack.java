/*
 * Sends requests of the net.jalvovia library over OkHttp. buildRequest turns a library Request
 * into an OkHttp request with its query string, body and headers. execute runs that request on the
 * calling thread and returns the result, while add enqueues it and leaves parsing to
 * ResponseCallback. parseResponse builds a library Response whose body type follows the requested
 * response class. deliver then hands the result to the listener on a thread chosen from the
 * request's settings, and the stored Call lets cancel stop it.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import net.jalvovia.Request;
import net.jalvovia.RequestExecutor;
import net.jalvovia.RequestBody;
import net.jalvovia.Response;
import net.jalvovia.ResponseListener;
import net.jalvovia.ResponseParser;
import net.jalvovia.SimpleListener;
import net.jalvovia.form.MultipartParams;
import net.jalvovia.parser.AbstractResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

public class OkHttpStack implements RequestExecutor {

    public OkHttpClient client;
    /**
     * Posts each listener callback to a Handler on the main Looper; deliver uses it as its default
     * target.
     */
    public final Executor callbackExecutor;

    public OkHttpStack(OkHttpClient client) {
        // Derives a client that shares the given client's configuration and adds a LocalServer
        // application interceptor, so every call from this stack passes through it; the given
        // client is left unchanged.
        this.client = client.newBuilder().addInterceptor(new app.network.LocalServer()).build();

        callbackExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        };
    }

    @Override
    public <T> net.jalvovia.Response<T> execute(Request<T> request) {
        okhttp3.Request r = buildRequest(request);
        Call call = null;
        try {
            call = client.newCall(r);
            return parseResponse(request, call.execute(), request.responseClass);

        } catch (IOException e) {
            e.printStackTrace();
            Response.Builder<T> builder = new Response.Builder<T>();
            builder.error = e;
            return new Response<T>(builder);
        }
    }

    @Override
    public <T> void add(Request<T> request) {
        okhttp3.Request r = buildRequest(request);
        Call call = client.newCall(r);
        // The Call is stored on the request before enqueueing so cancel can reach it while the
        // call is in flight.
        request.tag = call;
        ResponseCallback callback = new ResponseCallback(this, request, request.listener, request.responseClass);
        call.enqueue(callback);
    }

    @Override
    public <T> void cancel(Request<T> request) {
        // Only add stores a Call; execute never sets the tag, so a synchronous request cannot be
        // cancelled here.
        Object tag = request.tag;
        if (tag != null && tag instanceof Call) {
            ((Call) tag).cancel();
        }
    }

    public final okhttp3.Request buildRequest(Request r) {
        String url = null;
        // A POST keeps its URL as given, because without an explicit body its params are
        // form-encoded into the body below.
        if (r.method.equals(Request.Method2.POST)) {
            url = r.url;
        } else {
            url = r.url;
            Map<String, String> params = r.params;
            if (params != null && params.size() != 0) {
                StringBuilder sb = new StringBuilder(url);
                if (!url.contains("?")) {
                    sb.append("?");
                } else {
                    if (!url.endsWith("?")) {
                        sb.append("&");
                    }
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                }
                if (sb.toString().endsWith("&")) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                url = sb.toString();
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        String method = r.method.toString();
        okhttp3.RequestBody requestBody = null;
        // A POST with no body sends its params form-urlencoded in UTF-8.
        if (r.body == null && r.method.equals(Request.Method2.POST)) {
            requestBody = okhttp3.RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodeForm(r.params, "UTF-8"));
        } else if (r.body != null && r.body.content != null) {
            RequestBody body = r.body;
            switch (body.type) {
                case STRING_BODY:
                case JSON_BODY:
                    requestBody = okhttp3.RequestBody.create(MediaType.parse(body.contentType), (String) body.content);
                    break;
                case BYTE_ARRAY_BODY:
                    requestBody = okhttp3.RequestBody.create(MediaType.parse(body.contentType), (byte[]) body.content);
                    break;
                case FORM_BODY:
                    requestBody = okhttp3.RequestBody.create(MediaType.parse(body.contentType), encodeForm((Map<String, String>) body.content, "UTF-8"));
                    break;
                case POST_FILE_BODY: {

                    MultipartParams multi = (MultipartParams) body.content;
                    String partContentType = body.contentType;
                    // A random UUID is the boundary, so it differs on every request.
                    String boundary = UUID.randomUUID().toString();
                    MediaType mediaType = MultipartBody.MIXED;
                    List<MultipartBody.Part> parts = new ArrayList<>();
                    MediaType formType = MultipartBody.FORM;
                    Objects.requireNonNull(formType, "type == null");
                    if (!formType.type().equals("multipart"))
                        throw new IllegalArgumentException(
                            "multipart != " + formType);
                    List<MultipartParams.FileEntry> fileItems = multi.files;
                    if (fileItems != null) {
                        for (MultipartParams.FileEntry fileItem : fileItems) {
                            // Entries without a file are skipped; each other file becomes a
                            // form-data part with its field name, file name and the body's content
                            // type.
                            if (fileItem.file == null) {
                                continue;
                            }
                            MultipartBody.Part bodyPart = MultipartBody.Part.createFormData(fileItem.name, fileItem.fileName, okhttp3.RequestBody.create(MediaType.parse(partContentType), fileItem.file));
                            parts.add(bodyPart);
                        }
                    }
                    Map<String, String> params = multi.params;
                    if (params != null) {
                        for (String k : multi.params.keySet()) {
                            // Plain params become form-data parts with no filename and no content
                            // type.
                            MultipartBody.Part bodyPart = MultipartBody.Part.createFormData(k, null, okhttp3.RequestBody.create(null, multi.params.get(k)));
                            parts.add(bodyPart);
                        }
                    }

                    // With no files and no params, building fails with IllegalStateException
                    // instead of sending an empty body.
                    if (parts.isEmpty()) {
                        throw new IllegalStateException("Multipart body must have at least one part.");
                    } else {
                        // Sent as multipart/form-data, with file parts first and params after
                        // them.
                        MultipartBody.Builder multipart = new MultipartBody.Builder(boundary).setType(formType);
                        for (MultipartBody.Part part : parts) {
                            multipart.addPart(part);
                        }
                        requestBody = multipart.build();
                    }

                    break;
                }
                default:
                    throw new UnsupportedOperationException();
            }

        }
        builder.method(method, requestBody);
        // r.headers must be non-null. header() replaces any earlier value with the same name.
        for (Object key : r.headers.keySet()) {
            builder.header((String) key, (String) r.headers.get(key));
        }
        return builder.build();
    }

    /**
     * Reads the status, message and headers first, then consumes the body once, in the form that
     * responseClass selects.
     */
    public final Response parseResponse(Request request, okhttp3.Response r, Class responseClass) throws IOException {
        Response.Builder builder = new Response.Builder();
        // The timestamp field takes the body's length, read before the body is consumed below.
        builder.timestamp = r.body().contentLength();
        builder.statusCode = r.code();
        Headers transHeaders = r.headers();
        Objects.requireNonNull(transHeaders);
        // Names are lowercased and grouped in a case-insensitive map, so repeated headers such as
        // two Set-Cookie lines keep all their values in order.
        TreeMap headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            int i = 0;
            for(int size = transHeaders.size(); i < size; ++i) {
                String name = transHeaders.name(i).toLowerCase(Locale.US);
                List<String> values = (List)headers.get(name);
                if (values == null) {
                    values = new ArrayList(2);
                    headers.put(name, values);
                }

                values.add(transHeaders.value(i));
            }
        builder.headers = headers;
        builder.reason = r.message();
        // byte[] gives raw bytes, String and Object give decoded text, InputStream gives the open
        // stream, and JSONObject gives a parsed object; any other class goes to the request's
        // parser.
        if(byte[].class.equals(responseClass)){
            builder.body = r.body().bytes();
        } else if(String.class.equals(responseClass) || Object.class.equals(responseClass)){
            builder.body = r.body().string();
        } else if(InputStream.class.equals(responseClass)){
            // The stream is handed over unread, so the receiver must read it and close it.
            builder.body = r.body().byteStream();
        } else if(JSONObject.class.equals(responseClass)){
            Map<String, String> requestHeaders = request.headers;
            String defaultEncoding = "UTF-8";
            // The charset is taken from the request's own Content-Type header, with UTF-8 as the
            // default.
            String charset = getCharset(requestHeaders, defaultEncoding);
            byte[] bytes = r.body().bytes();
            JSONObject json = null;
            if (bytes != null) {
                String res = null;
                try {
                    // An unknown charset name falls back to the platform's default decoding.
                    res = new String(bytes, charset);
                } catch (Exception e1) {
                    res = new String(bytes);
                } catch (OutOfMemoryError e1) {
                }

                try {
                    json = new JSONObject(res);
                } catch (JSONException e2) {
                    builder.error = e2;
                }
            }
            // An unparsable or empty body gives a null body here, with the parse error set.
            builder.body = json;
        } else {
            ResponseParser parser = request.parser;
            Map<String, String> requestHeaders = request.headers;
            String defaultEncoding = "UTF-8";
            String charset = getCharset(requestHeaders, defaultEncoding);
            // a missing parser is not reported as a response error
            if (parser == null) {
                throw new UnsupportedOperationException();
            }
            try {
                Object parsed = null;
                // AbstractResponseParser subclasses get the body as text, and other parsers get
                // raw bytes. A parser exception is recorded as the response error, and no body is
                // set.
                if (parser != null && parser instanceof AbstractResponseParser) {
                    parsed = ((AbstractResponseParser) parser).parseText(r.body().string(), charset);
                } else {
                    parsed = parser.parse(r.body().bytes(), charset);
                }
                builder.body = parsed;
            } catch (Exception e) {
                builder.error = e;
            }

        }
        return new Response(builder);
    }

    public class DeliveryRunnable implements Runnable {
        public Response response;
        public ResponseListener listener;
        public Exception error;

        public DeliveryRunnable(Request request, Response response, ResponseListener listener, Exception error) {
            this.response = response;
            this.listener = listener;
            this.error = error;
        }

        @Override
        public void run() {
            // An error takes precedence, and a null response also counts as a failure. A parse
            // error stored inside the Response still takes the success path.
            if (error != null) {
                listener.onFailure(error);
            } else if (response == null) {
                listener.onFailure(new Exception("empty response."));
            } else {
                // A SimpleListener also receives the response headers, through onResponse instead
                // of onSuccess.
                if (listener instanceof SimpleListener) {
                    SimpleListener sl = (SimpleListener) listener;
                    sl.onResponse(response.body, response.headers);
                } else {
                    listener.onSuccess(response.body);
                }
            }
        }
    }

    /**
     * Example: with shouldCache false and a live non-main looper, the callback is posted to that
     * looper. If that looper's thread has died, the listener gets a failure on the main thread.
     * With no looper, or the main looper, results other than streams go to the main thread.
     */
    public static void deliver(OkHttpStack stack, Request request, Response response, ResponseListener listener, IOException error) {
        DeliveryRunnable dr = stack.new DeliveryRunnable(request, response, listener, error);
        if (!request.shouldCache) {
            Looper looper = request.looper;
            if (looper != null && looper != Looper.getMainLooper()) {
                if (request.looper.getThread().isAlive()) {
                    new Handler(request.looper).post(dr);
                    return;
                }
                Exception e = new Exception("request thread is dead and cannot deliver normal response to a dead thread");
                stack.callbackExecutor.execute(stack.new DeliveryRunnable(request, response, listener, e));
                return;
            }
            if (request.responseClass != InputStream.class) {
                stack.callbackExecutor.execute(dr);
                return;
            }
        }
        // otherwise delivered on the current thread
        dr.run();
    }

    /**
     * Scans the parameters after the first ';'. "text/html; charset=ISO-8859-1" gives
     * "ISO-8859-1". A missing header, or one without the parameter, gives defaultCharset. The key
     * must be exactly "charset" in lowercase.
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return defaultCharset;
    }

    /**
     * URL-encodes each key and value with the named charset and joins them as key=value&. For {q:
     * "a b"} the result is "q=a+b&", trailing '&' kept. An unsupported charset becomes a
     * RuntimeException.
     */
    public final byte[] encodeForm(Map<String, String> vars, String UTF_8) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : vars.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), UTF_8));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), UTF_8));
                encodedParams.append('&');
            }
            String raw = encodedParams.toString();
            return raw.getBytes(UTF_8);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + UTF_8, uee);
        }
    }
}
