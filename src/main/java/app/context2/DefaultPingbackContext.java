/*
 * Stands in for a PingbackContext that was never set. Each overridden string getter calls
 * getRpage(), which logs an error on every call and returns an empty string. The first such use
 * also sends a one-time warning when a logger is registered. getContext() returns
 * PingbackManager.context.
 */
package app.context2;

import android.content.Context;

import app.debuglog.DebugLog;
import app.message.delivery.PingbackManager;

/**
 * Fallback PingbackContext used when no context has been given. Reports its use once.
 */
public final class DefaultPingbackContext extends PingbackContext {

  /**
   * Shared instance that WrappedPingbackContext falls back to when it is given null.
   */
  public static final PingbackContext DEFAULT = new DefaultPingbackContext();
  /**
   * Set after the first warning attempt even when no logger was registered, so a logger added
   * later never receives this warning.
   */
  public boolean warned = false;

  // reports the missing PingbackContext
  public final String getRpage() {
    PingbackManager.logError("PingbackManager",
        new IllegalArgumentException("PingbackContext is NOT SET!"));

    if (!warned) {
      if (PingbackManager.logger != null) {
        PingbackManager.logWithLevel("PM_PingbackContext_Uninitialized",
            "Default PingbackContext is used.", new Exception(), false, 100);
      }
      warned = true;
    }

    return "";
  }

  @Override
  public String getPlatform() {
    getRpage();
    return "";
  }

  @Override
  public String getVersion() {
    getRpage();
    return "";
  }

  @Override
  public String getDeviceKey() {
    getRpage();
    return "";
  }

  @Override
  public String getLanguage() {
    getRpage();
    return "";
  }

  @Override
  public String getSource() {
    getRpage();
    return "";
  }

  @Override
  public String getAdditional() {
    getRpage();
    return "";
  }

  @Override
  public Context getContext() {
    // The one-time warning is skipped while debug logging is enabled, and warned stays false then,
    // so a later call can still warn.
    if (!DebugLog.isEnabled()) {
      if (!warned) {
        if (PingbackManager.logger != null) {
          PingbackManager.logWithLevel("PM_PingbackContext_Uninitialized",
              "Default PingbackContext is used.", new Exception(), false, 100);
        }
        warned = true;
      }
    }
    return PingbackManager.context;
  }
}
