/*
 * Collects device and build details into one object whose fields are copied from DeviceInfo's
 * static fields when the object is constructed, so later reassignments in DeviceInfo do not reach
 * an existing instance. ExtendedConfig builds on it with page details. Every field is public and
 * can be overwritten afterwards; errorCode alone starts from a fixed literal rather than from
 * DeviceInfo.
 */
package app.config4;

import pingback.device.DeviceInfo;

public class DeviceConfig {

    /** 渠道 */
    public String channel = DeviceInfo.channel;

    /** 系统版本 */
    public String osVersion = DeviceInfo.osVersion;

    /** 设备型号 */
    public String model = DeviceInfo.model;

    /** 制造商 */
    public String brand = DeviceInfo.brand;

    /**
     * bootId
     */
    public String bootId = DeviceInfo.bootId;

    /**
     * 运营商
     */
    public String carrier = DeviceInfo.carrier;

    /**
     * 设备类型
     */
    public String deviceType = DeviceInfo.deviceType;

    /**
     * 区域设置
     */
    public String locale = DeviceInfo.locale;

    /**
     * 时区
     */
    public String timezone = DeviceInfo.timezone;

    /**
     * 网络类型
     */
    public String networkType = DeviceInfo.networkType;

    /**
     * 尺寸
     */
    public String screen = DeviceInfo.screen;

    /**
     * 平台
     */
    public String platform = DeviceInfo.platform;

    public String sessionKey = DeviceInfo.sessionKey;

    /**
     * 代码
     */
    public String errorCode = "-999";

    /**
     * 构建标记
     */
    public String buildTag = DeviceInfo.buildTag;

    /**
     * 构建号
     */
    public String buildNumber = DeviceInfo.buildNumber;

    /**
     * 构建补丁 级别
     */
    public String patchLevel = DeviceInfo.patchLevel;

}
