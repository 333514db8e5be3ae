/*
 * Holds the shared inputs that block listeners read when a stall is reported: process name,
 * monitored thread, config, context, event JSON and stack trace.
 */
package app.monitor.block;

import android.content.Context;

import app.config2.SdkConfig;

import app.common.util.CoroutineUtils;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BlockContext extends ProviderBase {
    public String processName;
    public Thread thread;
    public SdkConfig config;
    public Context context;
    /**
     * Listeners do nothing while this is null, and they write tcost and ttcost into this object in
     * place.
     */
    public JSONObject eventJson;
    public String stackTrace;

    static {
        new LinkedHashMap<>();
    }

    public BlockContext(Context context, String processName, Thread thread,
                        SdkConfig config, BlockSettings settings) {
        super(0L);
        this.context = context;
        this.processName = processName;
        this.thread = thread;
        this.config = config;
        this.state = settings;
        CoroutineUtils.initSdk(context);
    }
}
