package app.sdk.pingback.core.log3;

/**
 * Receiver of pingback log output; the record flag and the numeric level are passed through as
 * given by the caller.
 */
public interface PingbackLogger {

  /**
   * Receives log output.
   *
   * @param tag short tag of the log
   * @param message log message
   * @param throwable exception attached to this log
   * @param record whether this log should be recorded
   * @param level log level
   */
  void log(String tag, String message, Throwable throwable, boolean record, int level);
}
