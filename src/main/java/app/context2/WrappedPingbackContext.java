/*
 * Adapts a PingbackContext to the ParameterDelegate interface. App id and secret key come straight
 * from DeviceInfo, most other getters forward to a getter or field of the wrapped context, and
 * rseat and both indices are constants. The delegate is fixed at construction and is never null,
 * since a null argument is replaced by DefaultPingbackContext.DEFAULT, whose getters log an error
 * when used.
 */
package app.context2;

import android.content.Context;

import pingback.device.DeviceInfo;

/**
 * Wraps a PingbackContext as a ParameterDelegate. Falls back to the default context when none is
 * given.
 */
public final class WrappedPingbackContext extends BasePingbackContext {

  public static final ParameterDelegate DEFAULT = new WrappedPingbackContext(
      DefaultPingbackContext.DEFAULT);

  /**
   * Never null, and read on every call, so sourceName and suffix reflect the wrapped context's
   * current field values.
   */
  public final PingbackContext delegate;

  public WrappedPingbackContext(PingbackContext context) {
    delegate = context == null ? DefaultPingbackContext.DEFAULT : context;
  }

  @Override
  public String getAppId() {
    return DeviceInfo.getAppId();
  }

  @Override
  public String getPlatform() {
    return delegate.getPlatform();
  }

  @Override
  public String getVersion() {
    return delegate.getVersion();
  }

  @Override
  public String getDeviceKey() {
    return delegate.getDeviceKey();
  }

  @Override
  public String getSourceName() {
    return delegate.sourceName;
  }

  @Override
  public String getSuffix() {
    return delegate.suffix;
  }

  @Override
  public String getSecretKey() {
    return DeviceInfo.getSecretKey();
  }

  @Override
  public String getSource() {
    return delegate.getDeviceKey();
  }

  @Override
  public String getAdditional() {
    return delegate.getVersion();
  }

  @Override
  public String getLanguage() {
    return delegate.getAdditional();
  }

  @Override
  public Context getContext() {
    return delegate.getContext();
  }

  @Override
  public String getRpage() {
    return delegate.getSource();
  }

  @Override
  public String getBlock() {
    return delegate.getPlatform();
  }

  @Override
  public String getRseat() {
    return "";
  }

  @Override
  public String getDefaultIndex() {
    return "-1";
  }

  @Override
  public String getFallbackIndex() {
    // Hard-coded rather than delegating to getDefaultIndex() as the base class does.
    return "-1";
  }

  @Override
  public String getTag() {
    return delegate.getLanguage();
  }
}
