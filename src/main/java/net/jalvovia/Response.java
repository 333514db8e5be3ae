package net.jalvovia;

import java.util.List;
import java.util.Map;

/**
 * This class defines the contents and properties of a response.
 */
public class Response<T> {
    /**
     * A response holds status, body, headers and any error.
     */
    public int statusCode;
    public T body;
    public long timestamp;
    public Exception error;
    public Map<String, List<String>> headers;

    public Response(Builder<T> builder) {
        this.statusCode = builder.statusCode;
        this.body = builder.body;
        this.timestamp = builder.timestamp;
        this.error = builder.error;
        this.headers = builder.headers;
    }

    /**
     * Indicate whether this response is successful or not
     * @return <code>true</code> if successful; <code>false</code> otherwise.
     */
    public boolean isSuccess() {
        // Success means no error was recorded; the status code is not checked, so a 500 without
        // error still counts.
        return (error == null);
    }

    /**
     * Builder pattern for HTTP Response.
     */
    public static class Builder<T> {
        /**
         * Reason is kept on the builder but not copied into Response.
         */
        public int statusCode = 0;
        public T body = null;
        public long timestamp = 0;
        public Exception error = null;
        public Map<String, List<String>> headers;
        public String reason = null;

        public Builder() {
        }
    }

}
