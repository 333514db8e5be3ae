/*
 * Supplies device and app values, including SDK version, device id and a debug flag.
 */
package app.muses.info;

/**
 * 设备数据来源
 */
public interface DeviceInfoSource {

    String getSdkVersion();

    String getDeviceId();

    boolean isDebugMode();

    String getAppId();

    String getAgentType();

    String getP1();
}
