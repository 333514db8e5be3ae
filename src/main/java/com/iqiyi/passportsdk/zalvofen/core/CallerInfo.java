package com.iqiyi.passportsdk.zalvofen.core;

/**
 * A sister app allowed to share the login, as the authorized-app list describes it: its package,
 * the signature its APK must carry, its name and icon, the lowest version that can take part, and
 * the agent type it logs in as.
 */
public class CallerInfo {
    public String pkgName;
    public String apkSign;
    public String appName;
    public String appIcon;
    public String miniVersion;
    public String agentType;
}
