/*
 * Describes an HTTP request and hands it to the executor held by RequestManager. Builder collects
 * the URL, method, headers and params and validates the response type and parser in build().
 * execute() returns the executor's response directly, while enqueue() stores the listener and
 * queues the request; both give up when RequestManager is not initialized.
 */
package net.jalvovia;

import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines the contents and properties of a request.
 */
public class Request<T> {

    public String url;
    public Map<String, String> headers;
    public Map<String, String> params;
    public RequestBody body;
    public Method method;
    public Class<T> responseClass;
    public ResponseListener<T> listener;
    public ResponseParser parser;
    public Looper looper;
    public boolean shouldCache;
    public Object tag;

    public enum Method {
        GET, POST, PUT, DELETE, HEAD
    }

    /**
     * The same methods under the name some callers use; each is the Method value.
     */
    public static final class Method2 {
        public static final Method GET = Method.GET;
        public static final Method POST = Method.POST;
        public static final Method PUT = Method.PUT;
        public static final Method DELETE = Method.DELETE;
        public static final Method HEAD = Method.HEAD;

        private Method2() {
        }
    }

    /**
     * Execute this request in a synchronized way.
     * @return the response of this request, or null if the request manager is not initialized.
     */
    public Response<T> execute() {
        if (RequestManager.getInstance().initialized) {
            RequestExecutor executor = RequestManager.getInstance().executor;
            return executor.execute(this);
        } else {
            return null;
        }
    }

    /**
     * Enqueue the request. The response will be called back asynchronously via listener.
     * @param listener the response listener.
     */
    public void  enqueue(ResponseListener<T> listener) {
        if (RequestManager.getInstance().initialized) {
            this.listener = listener;
            RequestExecutor executor = RequestManager.getInstance().executor;
            executor.add(this);
        } else {
            // Without initialization, the failure is reported at once on the calling thread and
            // the listener is not stored.
            listener.onFailure(new Exception("Not Initialized."));
        }
    }

    /**
     * Same as enqueue: the response is called back asynchronously via listener.
     */
    public void sendRequest(ResponseListener<T> listener) {
        enqueue(listener);
    }

    /**
     * Calling this constructor directly bypasses the checks in build().
     */
    public Request(Builder<T> builder) {
        this.url = builder.url;
        this.headers = builder.headers;
        this.method = builder.method;
        this.params = builder.params;
        this.body = builder.body;
        this.responseClass = builder.responseClass;
        this.listener = null;
        this.parser = builder.parser;
        // Records the constructing thread's Looper, or the main Looper when that thread has none,
        // for example a worker thread that never called Looper.prepare.
        this.looper = (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.shouldCache = builder.shouldCache;
    }

    /**
     * Builder pattern for HTTP Request.
     * */
    public static class Builder<T> {

        public String url = null;
        public Map<String, String> headers = null;
        public Map<String, String> params = null;
        public Method method = null;
        public RequestBody body = null;
        public Class<T> responseClass = null;
        public ResponseParser parser = null;
        /**
         * Alternative to responseClass; when it is used without responseClass, build() also
         * requires a parser.
         */
        public Type responseType = null;

        public Marker tag;
        public int connectTimeout = 0;
        public int readTimeout = 0;
        public int retryCount = 0;
        public int retryDelay = 0;
        public boolean followRedirects = false;
        public boolean cacheEnabled = false;
        public boolean shouldCache = false;

        public Interceptor interceptor = null;
        public Priority priority = Priority.NORMAL;
        public boolean cancelled = false;

        /**
         * GET is the default method, and headers starts as an empty map so header() can add
         * entries without a null check; params stays null until the first param() call.
         */
        public Builder() {
            method = Method.GET;
            headers = new HashMap<>(3);
        }

        /**
         * A pair with a null or empty key or value is dropped silently, and a repeated key
         * replaces the earlier value.
         */
        public Builder<T> header(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                headers.put(key, value);
            return this;
        }

        /**
         * An empty name is ignored, while a null or empty value is kept as an empty string:
         * param("q", null) leaves params mapping q to "".
         */
        public Builder<T> param(String name, String value) {
            if (!TextUtils.isEmpty(name)) {
                if (TextUtils.isEmpty(value)) value = "";
                if (params == null) params = new HashMap<>();
                params.put(name, value);
            }
            return this;
        }

        /**
         * Either responseClass or responseType must be set, and a parser is required when only
         * responseType is given; for example, responseType set with responseClass and parser null
         * passes the first check and fails the second.
         */
        public Request<T> build() {
            if (responseClass == null && responseType == null) {
                throw new IllegalArgumentException("genericType can't be null");
            }
            if (responseClass == null && parser == null) {
                throw new IllegalArgumentException("Response parser can't be null when genericType is null.");
            }

            return new Request<T>(this);
        }

    }

}
