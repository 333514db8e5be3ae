package sdk.http.transport.errors;

import sdk.http.model.ErrorInfo;

/**
 * The error a storage service answered: its message, the service's error code and request id,
 * the HTTP status, and whether the client or the service is at fault.
 */
public class BceServiceException extends ServiceException {
    public String errorCode;
    public String requestId;
    public int statusCode;
    public ErrorInfo.ErrorSource errorSource;

    public BceServiceException(String message) {
        super(message);
    }
}
