package iqid.http;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The answer of the device-id SDK's small HTTP client: status code and message, the response
 * headers, the body read as the requested type, and the error when the call failed. Built by
 * the executors through {@link Builder}.
 */
public final class Response<T> {

    public final int code;
    public final String message;
    public final Map<String, String> headers;
    public final T body;
    public final Exception error;

    /**
     * Built only from a {@link Builder}; the marker argument is always null.
     */
    public Response(Builder<T> builder, DefaultConstructorMarker marker) {
        this.code = builder.code;
        this.message = builder.message;
        this.headers = builder.headers;
        this.body = builder.body;
        this.error = builder.error;
    }

    /**
     * Collects the parts of a response while the executor reads it.
     */
    public static final class Builder<T> {
        public int code;
        public String message;
        public final Map<String, String> headers = new HashMap<>();
        public T body;
        public Exception error;
    }
}
