// Stand-in for the China Telecom one-key login SDK (served by no Maven registry):
// cn.com.chinatelecom.account.api.TraceLogger, where the SDK writes its trace (all optional).
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    default void info(String tag, String msg) {
    }

    default void debug(String tag, String msg) {
    }

    default void warn(String tag, String msg, Throwable throwable) {
    }
}
