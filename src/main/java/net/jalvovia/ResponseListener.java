package net.jalvovia;

/**
 * HTTP response listener. 
 */
public interface ResponseListener<T> {
    /**
     * Perform the callback when a success response received.
     * @param body the body of the response.
     */
    void onSuccess(T body);

    /**
     * Perform the callback when a error was encountered.
     * @param e an exception instance that describes the error.
     */
    void onFailure(Exception e);
}
