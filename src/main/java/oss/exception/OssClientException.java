/*
 * Unchecked SDK exception type for client-side failures, made from a message, optionally with a
 * cause.
 */
package oss.exception;

import sdk.http.model.SdkException;

public class OssClientException extends SdkException {
    public OssClientException(String message) {
        super(message);
    }

    public OssClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
