/*
 * Unchecked exception for errors reported by the service, with an optional underlying cause.
 */
package sdk.http.transport.errors;

import sdk.http.model.SdkException;

public class ServiceException extends SdkException {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
