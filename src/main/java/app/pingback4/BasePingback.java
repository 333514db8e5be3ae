package app.pingback4;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.Pingback;

import app.pingback3.Callback3;
import app.pingback3.PingbackDispatcher;
import app.pingback3.PingbackGlobal;
import app.pingback3.PingbackManagerFactory;
import app.pingback.exception.PingbackException;
import app.debuglog.DebugLog;

/**
 * Base class of pingbacks with parameters stored in a simple string map.
 */
public abstract class BasePingback implements Callback3<Pingback> {

  public Map<String, String> params = null;

  public String extraId = null;

  // session key, defaults to PingbackGlobal.getDefaultBizKey() when sent
  public String sessionKey = null;

  public int priority = -1;
  public long timestamp = -1L;
  public boolean enabled = true;
  public boolean persistent = true;
  public boolean urgent = false;
  public boolean checked = false;

  public BasePingback() {
    // Runs on every construction, including pooled subclasses made in obtain.
    PingbackGlobal.runInitChecker();
  }

  public void fill(Pingback pingback) {
  }

  /**
   * Add a String parameter with given key.
   *
   * @param key Pingback param key, ignored when empty
   * @param value Value associated with given key, null is stored as an empty string
   * @return Pingback instance being added parameter
   */
  public <T extends BasePingback> T addParam(String key, String value) {
    if (TextUtils.isEmpty(key)) {
      // Empty keys are dropped without touching params, which stays null if nothing was added.
      return (T) this;
    }

    if (params == null) {
      params = new HashMap<>(10);
    }

    if (value == null) {
      value = "";
    }

    params.put(key, value);
    return (T) this;
  }

  public <T extends BasePingback> T addParams(Map<String, String> map) {
    if (map == null || map.isEmpty()) {
      return (T) this;
    }

    if (params == null) {
      // Sized to the incoming map only when no params exist yet; existing params are reused and
      // merged into.
      params = new HashMap<>(map.size());
    }

    String value;
    for (Map.Entry<String, String> entry : map.entrySet()) {
      if (TextUtils.isEmpty(entry.getKey())) {
        continue;
      }

      // Map entries are checked at runtime since the map may hold non-String values despite its
      // type.
      Object object = entry.getValue();
      if (object instanceof String) {
        value = (String) entry.getValue();
      } else if (object == null) {
        value = "";
      } else {
        if (DebugLog.isEnabled()) {
          // Non-String values fail loudly only with debug logging on; otherwise that entry is
          // skipped and the rest are kept.
          throw new PingbackException(
              "Expecting String value, found: " + object.getClass().getCanonicalName());
        }
        continue;
      }

      params.put(entry.getKey(), value);
    }

    return (T) this;
  }

  public abstract String getPingbackType();

  public abstract String getUrl();

  public abstract String[] getParams();

  public void reset() {
    priority = -1;
    timestamp = -1L;
    enabled = true;
    persistent = true;
    urgent = false;
    checked = false;
    if (params != null) {
      // The map is cleared, not dropped, so a pooled instance reuses it.
      params.clear();
    }
    extraId = null;
    sessionKey = null;
  }

  /**
   * Hands this pingback to the dispatcher of its session, if there is one.
   */
  public final void send() {
    // The default key is written back, so after send the session key stays set until reset.
    if (sessionKey == null) {
      sessionKey = PingbackGlobal.getDefaultBizKey();
    }

    PingbackDispatcher pingbackDispatcher = PingbackManagerFactory.findManager(sessionKey);
    // Without a dispatcher for the key, nothing happens and no error is reported.
    if (pingbackDispatcher != null) {
      pingbackDispatcher.setCallback(this);
    }
  }
}
