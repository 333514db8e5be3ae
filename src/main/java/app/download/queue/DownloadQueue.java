package app.download.queue;

/**
 * A queue of downloads of one kind (the universal, exclusive and serial file queues), run by the
 * download controller: started and stopped as a whole, reporting task changes to the listener
 * registered with it.
 *
 * @param <T> the download items the queue holds
 */
public interface DownloadQueue<T> {

    /**
     * Starts every waiting download of the queue.
     */
    void start();

    /**
     * Stops every running download of the queue.
     */
    void stop();

    /**
     * The queue's name, used in the logs.
     */
    String getName();

    /**
     * Registers the controller's listener that receives this queue's task events.
     */
    void registerListener(Object listener);

    /**
     * Whether the queue starts the next waiting task by itself when one finishes.
     */
    void setAutoRunning(boolean autoRunning);
}
