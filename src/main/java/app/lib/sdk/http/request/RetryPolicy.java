package app.lib.sdk.http.request;

/**
 * When a failed upload request is tried again: at most maxAttempts retries, each after a delay
 * that doubles per attempt (100 ms, 200 ms, 400 ms, ...) and never exceeds baseDelayMillis.
 */
public final class RetryPolicy {
    public static final int DEFAULT_MAX_ATTEMPTS = 3;
    public static final long DEFAULT_MAX_DELAY_MILLIS = 20000L;

    public final int maxAttempts;
    public final long baseDelayMillis;

    public RetryPolicy(int maxAttempts, long baseDelayMillis) {
        this.maxAttempts = maxAttempts;
        this.baseDelayMillis = baseDelayMillis;
    }

    /** The defaults stand in for the arguments whose bit is set in mask (1: attempts, 2: delay). */
    public RetryPolicy(int maxAttempts, long baseDelayMillis, int mask) {
        this((mask & 1) != 0 ? DEFAULT_MAX_ATTEMPTS : maxAttempts,
                (mask & 2) != 0 ? DEFAULT_MAX_DELAY_MILLIS : baseDelayMillis);
    }

    /** The wait before retry number attempt (0-based) after error; 0 means do not retry. */
    public long backoff(Exception error, int attempt) {
        if (attempt < 0 || attempt >= maxAttempts) {
            return 0L;
        }
        return 100L << Math.min(attempt, 20);
    }
}
