/*
 * Service exception built from a message and an HTTP status code.
 */
package sdk.http.transport.errors;

public class ServiceErrorException extends ServiceException {
  public ServiceErrorException(String message, int statusCode) {
    super(message);
  }
}
