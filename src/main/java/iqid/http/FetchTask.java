package iqid.http;

import android.content.Context;

/**
 * Runs one IQID request of the fetcher off the main thread.
 */
public final class FetchTask implements Runnable {
    private final IqidFetcher fetcher;
    private final Context context;

    public FetchTask(IqidFetcher fetcher, Context context) {
        this.fetcher = fetcher;
        this.context = context;
    }

    @Override
    public void run() {
        fetcher.requestIqid(context);
    }
}
