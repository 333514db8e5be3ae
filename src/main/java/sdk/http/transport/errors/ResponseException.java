/*
 * Service error exception that passes a message and status code upward.
 */
package sdk.http.transport.errors;

public final class ResponseException extends ServiceErrorException {
    public ResponseException(String message, int statusCode) {
        super(message, statusCode);
    }
}
