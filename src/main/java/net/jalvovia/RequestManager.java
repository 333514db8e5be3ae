package net.jalvovia;

/**
 * The network library's global set-up: the executor every Request runs on. Requests made before
 * start-up installs it fail with "Not Initialized.".
 */
public final class RequestManager {
    public volatile RequestExecutor executor;
    public volatile boolean initialized;

    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the executor and marks the library initialized.
     */
    public synchronized void init(RequestExecutor executor) {
        this.executor = executor;
        this.initialized = executor != null;
    }
}
