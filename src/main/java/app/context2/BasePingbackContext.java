/*
 * Supplies default values for ParameterDelegate getters so subclasses override only what differs.
 * Device-derived values (app id, platform, version, device key, secret key) are read from
 * DeviceInfo on each call, and the Android context comes from the static PingbackManager.context.
 * Page-related strings default to empty, and both indices default to "-1".
 */
package app.context2;

import android.content.Context;

import pingback.device.DeviceInfo;
import app.message.delivery.PingbackManager;

/**
 * Base implementation of ParameterDelegate. Device parameters are taken from DeviceInfo, the
 * context from PingbackManager, the other parameters are empty.
 */
public abstract class BasePingbackContext implements ParameterDelegate {

  @Override
  public Context getContext() {
    return PingbackManager.context;
  }

  @Override
  public String getAppId() {
    return DeviceInfo.getAppId();
  }

  @Override
  public String getSource() {
    return "";
  }

  @Override
  public String getPlatform() {
    return DeviceInfo.getPlatform();
  }

  @Override
  public String getVersion() {
    return DeviceInfo.getVersion();
  }

  @Override
  public String getAdditional() {
    return "";
  }

  @Override
  public String getDeviceKey() {
    return DeviceInfo.getDeviceKey();
  }

  @Override
  public String getRpage() {
    return "";
  }

  @Override
  public String getBlock() {
    return "";
  }

  @Override
  public String getRseat() {
    return "";
  }

  @Override
  public String getDefaultIndex() {
    return "-1";
  }

  /**
   * Delegates to getDefaultIndex(), so a subclass that overrides only the default index also
   * changes the fallback.
   */
  @Override
  public String getFallbackIndex() {
    return getDefaultIndex();
  }

  @Override
  public String getTag() {
    return "";
  }

  @Override
  public String getSuffix() {
    return "";
  }

  @Override
  public String getSecretKey() {
    return DeviceInfo.getSecretKey();
  }
}
