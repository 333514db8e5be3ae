package telecom.sdk.auth.core.config;

import cn.com.chinatelecom.account.api.TraceLogger;

/** Settings of the telecom one-key login requests, set once before the first one. */
public final class TelecomConfig {

    /** Timeouts in milliseconds. */
    public static int connectTimeout;
    public static int readTimeout;
    public static int totalTimeout;
    /** Where the telecom SDK writes its trace. */
    public static TraceLogger listener;

    private TelecomConfig() {
    }
}
