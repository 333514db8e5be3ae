/*
 * Collects parameters for one pingback, sends it to one of two fixed endpoints, then resets itself
 * and returns to a shared pool of up to five instances. Callers get an instance from obtain, fill
 * params and flags, and call send once; after send the instance is back in the pool and may be
 * handed to another caller.
 */
package app.message.delivery;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

import app.debuglog.DebugLog;

public final class PingbackBuilder {
    public static final androidx.core.util.Pools.Pool<PingbackBuilder> pool = new androidx.core.util.Pools.SynchronizedPool<>(5);

    public boolean altEndpoint; //使用第二接口
    public boolean async;


    public Map<String, String> params = new HashMap<>();

    public void send() {
        // bstp is set to 0 only when the caller has not set it.
        if (!params.containsKey("bstp")) {
            params.put("bstp", "0");
        }
        Pingback pingback = Pingback.obtain();
        // altEndpoint true selects the alt endpoint, false the mbd one.
        pingback.url = altEndpoint ? "http://msg.stats.example/v5/alt/act" : "http://msg.stats.example/v5/mbd/act";
        pingback.params = params;
        // async decides whether the pingback adds its default parameters.
        pingback.addDefaultParams = async;
        pingback.send();
        // Restores the constructor's defaults and a fresh map, so the next holder does not share
        // the map just sent.
        this.async = true;
        this.altEndpoint = true;
        this.params = new HashMap<>();
        try {
            pool.release(PingbackBuilder.this);
        } catch (IllegalStateException e) {
            DebugLog.debug("PingbackSimplified", e.getMessage());
        }
    }

    public PingbackBuilder() {
        altEndpoint = true;
        async = true;
    }

    public static PingbackBuilder obtain() {
        // An empty pool yields null, in which case a new builder with both flags true is returned.
        PingbackBuilder pingbackBuilder = pool.acquire();
        if (pingbackBuilder == null) {
            return new PingbackBuilder();
        }
        return pingbackBuilder;
    }
}
