/*
 * Builds act pingbacks from a small pool. obtain() reuses or creates an instance and sets its send
 * flags, and fill() copies type, rpage, block and rseat plus fixed null keys into the outgoing
 * Pingback, then applies two params processors. reset() clears the fields and returns the instance
 * to the pool.
 */
package app.pingback4;

import org.velreren.android.pingback.Pingback;

import pingback.legacy.QyidV2Pingback;
import pingback.core.PingbackSenderProvider;
import androidx.core.util.Pools;

/**
 * Act pingback sent to the act endpoint, instances are pooled.
 */
@Deprecated
public final class ActPingback extends ParamsPingback {

  public static final Pools.SynchronizedPool<ActPingback> POOL = new Pools.SynchronizedPool<>(2);
  public static String actUrl;

  public static ActPingback obtain() {
    ActPingback pingback = POOL.acquire();
    if (pingback == null) {
      pingback = new ActPingback();
    }

    // Set on every obtain because a reused instance keeps what BasePingback.reset left, which is
    // priority -1 and checked false.
    pingback.persistent = true;
    pingback.enabled = true;
    pingback.priority = 0;
    pingback.timestamp = 0L;
    pingback.urgent = false;
    pingback.checked = true;

    return pingback;
  }

  @Override
  public void fill(Pingback pingback) {
    pingback.addParam("t", type);
    pingback.addParam("rpage", rpage);
    pingback.addParam("bstp", null);
    pingback.addParam("ce", null);
    pingback.addParam("hu", null);
    pingback.addParam("block", block);
    pingback.addParam("position", null);
    pingback.addParam("rseat", rseat);
    pingback.addParam("r", null);
    pingback.addParam("s2", null);
    pingback.addParam("s3", null);
    pingback.addParam("s4", null);
    pingback.addParam("itemlist", null);
    pingback.addParam("tm", null);
    // lazily create the shared params processor
    if (QyidV2Pingback.instance == null) {
      // Rechecked under the class lock so two threads that both saw null create only one
      // processor.
      synchronized (QyidV2Pingback.class) {
        if (QyidV2Pingback.instance == null) {
          QyidV2Pingback.instance = new QyidV2Pingback();
        }
      }
    }
    pingback.applyParamsProcessor(QyidV2Pingback.instance, true);
    pingback.applyParamsProcessor(PingbackSenderProvider.resolve(pingback), true);
  }

  @Override
  public String getPingbackType() {
    return "act_pbcldctr";
  }

  @Override
  public String getUrl() {
    if (actUrl == null) {
      actUrl = "http://collector.example/act";
    }
    return actUrl;
  }

  @Override
  public void reset() {
    super.reset();
    type = null;
    rpage = null;
    block = null;
    rseat = null;
    try {
      // Pools throws IllegalStateException when this instance is already pooled, so calling reset
      // twice is tolerated.
      POOL.release(this);
    } catch (IllegalStateException e) {
      // release failed, instance is not pooled
    }
  }
}
