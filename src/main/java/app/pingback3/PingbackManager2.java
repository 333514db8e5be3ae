package app.pingback3;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pingback.core.PingbackSender;

/**
 * The pingback SDK's process-wide settings: the collector URL a pingback without its own goes
 * to, and the common-parameter processors by URL path ("" is the fallback for any path) that add
 * the common parameters to a pingback before it is sent.
 */
public final class PingbackManager2 {
    public final Map<String, PingbackSender> mParamsProcessors = new ConcurrentHashMap<>();
    public volatile String mDefaultUrl;

    private static final PingbackManager2 INSTANCE = new PingbackManager2();

    private PingbackManager2() {
    }

    public static PingbackManager2 getInstance() {
        return INSTANCE;
    }

    /** Registers the processor of the pingbacks sent to the path ("" for every other path). */
    public void registerParamsProcessor(String path, PingbackSender processor) {
        if (processor != null) {
            mParamsProcessors.put(path == null ? "" : path, processor);
        }
    }

    public void setDefaultUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mDefaultUrl = url;
        }
    }
}
