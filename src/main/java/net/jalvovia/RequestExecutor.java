package net.jalvovia;

/**
 * This interface defines HTTP executor.
 */
public interface RequestExecutor {

    /**
     * Execute a request in sync mode.
     */
    <T> Response<T> execute(Request<T> request);

    /**
     * Add a request to the queue.
     */
    <T> void add(Request<T> request);

    /**
     * Cancel a specified request.
     */
    <T> void cancel(Request<T> request);
}
