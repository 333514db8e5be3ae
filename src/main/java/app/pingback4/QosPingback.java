/*
 * Builds qos pingbacks from a pool of up to two idle instances. obtain() sets send flags with
 * priority 3, and fill() writes ct from category and t from type, then applies LegacyOtherPingback
 * and the processor PingbackSenderProvider.resolve returns. getParams() returns {type, category}
 * even when either is null, and reset() clears both fields and releases the instance to the pool.
 */
package app.pingback4;

import org.velreren.android.pingback.Pingback;

import pingback.legacy.LegacyOtherPingback;
import pingback.core.PingbackSenderProvider;
import androidx.core.util.Pools;

/**
 * Qos pingback sent to the qos endpoint, instances are pooled.
 */
@Deprecated
public final class QosPingback extends AbstractQosPingback {

  public static final Pools.SynchronizedPool<QosPingback> POOL = new Pools.SynchronizedPool<>(2);
  public static String qosUrl;

  public static QosPingback obtain() {
    QosPingback pingback = POOL.acquire();
    if (pingback == null) {
      pingback = new QosPingback();
    }

    // Set on each obtain since a reused instance carries the values left by BasePingback.reset.
    pingback.persistent = true;
    pingback.enabled = true;
    pingback.priority = 3;
    pingback.timestamp = 0L;
    pingback.urgent = false;
    pingback.checked = false;

    return pingback;
  }

  @Override
  public void fill(Pingback pingback) {
    pingback.addParam("ct", category);
    pingback.addParam("t", type);
    // lazily create the shared params processor
    if (LegacyOtherPingback.instance == null) {
      // Checked again under the lock so only one processor is created when threads race.
      synchronized (LegacyOtherPingback.class) {
        if (LegacyOtherPingback.instance == null) {
          LegacyOtherPingback.instance = new LegacyOtherPingback();
        }
      }
    }
    pingback.applyParamsProcessor(LegacyOtherPingback.instance, true);
    pingback.applyParamsProcessor(PingbackSenderProvider.resolve(pingback), true);
  }

  @Override
  public String getPingbackType() {
    return "qos_pbcldctr";
  }

  @Override
  public String[] getParams() {
    return new String[]{type, category};
  }

  @Override
  public String getUrl() {
    if (qosUrl == null) {
      qosUrl = "http://collector.example/qos";
    }
    return qosUrl;
  }

  public void reset() {
    super.reset();
    category = null;
    type = null;
    try {
      POOL.release(this);
    } catch (IllegalStateException e) {
      // release failed, instance is not pooled
    }
  }
}
