package com.iqiyi.passportsdk.mdevice.model;

import java.util.List;

/**
 * The devices the account is logged in on (p:/apis/ppdevice online list), as
 * d.a.k.account.parser.OnlineDeviceInfoParser reads it: the answer code, how many devices may stay
 * logged in, and each device.
 */
public class OnlineDeviceInfoNew {
    public String code;
    public String msg;
    public int maxNum;
    public List<Device> deviceList;

    public static class Device {
        public String deviceId;
        public String deviceName;
        public String deviceType;
        public String platform;
        public String picUrl;
        public int agentType;
        public String lastVisitTime;
        public String lastVisitLocation;
        public String lastLoginTime;
        public String lastLoginLocation;
        public int isPlaying;
        public int isOnline;
        public int isMaster;
        public int isCurrent;
    }
}
