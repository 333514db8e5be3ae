package app.router.sdk.monitor.log;

/**
 * Where the router reports the exceptions it recovers from (RouterUtils.reporter); with none set
 * they are only logged.
 */
public interface RouterReporter {
    void reportBizException(Throwable e, String desc);
}
