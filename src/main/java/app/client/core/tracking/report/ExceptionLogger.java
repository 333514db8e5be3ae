package app.client.core.tracking.report;

/**
 * Receives the pingback SDK's log lines about its own errors and warnings. Set on
 * PingbackManager.logger by the host; while it is null nothing is logged.
 */
public interface ExceptionLogger {

    /**
     * @param tag     where the line comes from
     * @param message what happened
     * @param error   the cause, never null
     * @param report  whether the error should also be reported
     * @param level   how serious it is, for example 10 for a warning
     */
    void log(String tag, String message, Throwable error, boolean report, int level);
}
