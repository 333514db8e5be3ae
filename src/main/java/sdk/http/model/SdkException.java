/*
 * Unchecked base for SDK errors, carrying a message and optionally a cause.
 */
package sdk.http.model;

public abstract class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
