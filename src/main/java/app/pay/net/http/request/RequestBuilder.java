package app.pay.net.http.request;

import net.jalvovia.Request;

/**
 * Builder of an HTTP request of the network library. It is a Request.Builder, so build() gives
 * the Request to enqueue or execute; it adds the settings the pay, pingback and image callers
 * set on it.
 *
 * @param <T> the type of the parsed response
 */
public class RequestBuilder<T> extends Request.Builder<T> {

    /**
     * Write timeout in milliseconds; 0 keeps the executor's default.
     */
    public int writeTimeout = 0;

    /**
     * Whether a failed request may be sent again (up to retryCount times).
     */
    public boolean retryEnabled = true;

    /**
     * Whether the listener is called on the worker thread instead of the request's looper.
     */
    public boolean callbackOnWorkerThread = false;

    public RequestBuilder() {
        super();
    }

    /**
     * The request for the type the caller set: a response type that is a class the stack reads
     * itself (InputStream, JSONObject, String, bytes) needs no parser.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Request<T> build() {
        if (responseClass == null && parser == null && responseType instanceof Class) {
            responseClass = (Class<T>) responseType;
        }
        return super.build();
    }

    /**
     * Same as param: an empty name is ignored and a null value is sent as "".
     */
    public RequestBuilder<T> addParam(String name, String value) {
        param(name, value);
        return this;
    }
}
