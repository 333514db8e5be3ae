/*
 * Status code and message of an error; ErrorSource separates client from service faults.
 */
package sdk.http.model;

public interface ErrorInfo {

    public enum ErrorSource {
        Client, Service, Unknown
    }

    int getStatusCode();

    String getErrorMessage();
}
