/*
 * Fills the outgoing Pingback with the type, rpage, block and rseat from the act base class plus a
 * fixed set of keys passed as null. It then applies the shared LegacyFallbackPingback processor.
 * The URL defaults lazily, and reset() clears the fields before putting the instance into its
 * pool.
 */
package app.pingback4;

import org.velreren.android.pingback.Pingback;

import pingback.legacy.LegacyFallbackPingback;
import androidx.core.util.Pools;

/**
 * Act pingback sent to the v5 act endpoint.
 */
@Deprecated
public final class ActV5Pingback extends AbstractActPingback {

  public static final Pools.SynchronizedPool<ActV5Pingback> POOL = new Pools.SynchronizedPool<>(2);
  public static String actV5Url;

  @Override
  public void fill(Pingback pingback) {
    pingback.addParam("t", type);
    pingback.addParam("rpage", rpage);
    pingback.addParam("block", block);
    pingback.addParam("rseat", rseat);
    pingback.addParam("bstp", null);
    pingback.addParam("position", null);
    pingback.addParam("purl", null);
    pingback.addParam("s2", null);
    pingback.addParam("s3", null);
    pingback.addParam("s4", null);
    pingback.addParam("p2", null);
    pingback.addParam("qpid", null);
    pingback.addParam("mcnt", null);
    pingback.addParam("c1", null);
    pingback.addParam("aid", null);
    // lazily create the shared params processor
    if (LegacyFallbackPingback.instance == null) {
      // The second null check under the lock keeps concurrent first calls from creating two
      // processors.
      synchronized (LegacyFallbackPingback.class) {
        if (LegacyFallbackPingback.instance == null) {
          LegacyFallbackPingback.instance = new LegacyFallbackPingback();
        }
      }
    }
    pingback.applyParamsProcessor(LegacyFallbackPingback.instance, true);
  }

  @Override
  public String getPingbackType() {
    return "act_pbcldctr";
  }

  @Override
  public String getUrl() {
    if (actV5Url == null) {
      // Only used when actV5Url was not assigned beforehand; once stored, later calls return it.
      actV5Url = "http://collector.example/v5/alt/act";
    }
    return actV5Url;
  }

  @Override
  public void reset() {
    super.reset();
    type = null;
    rpage = null;
    block = null;
    rseat = null;
    try {
      // An instance already in the pool makes release throw IllegalStateException, which is
      // swallowed so repeated reset calls don't fail.
      POOL.release(this);
    } catch (IllegalStateException e) {
      // release failed, instance is not pooled
    }
  }
}
