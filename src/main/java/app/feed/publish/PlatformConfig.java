/*
 * Fixed device values for uploader setup. Debug mode is always on, which leaves UploadFlags
 * disabled in initUploader, and the id, agent, p1 and sdk strings are constants.
 */
package app.feed.publish;

import app.muses.info.DeviceInfoSource;

public final class PlatformConfig implements DeviceInfoSource {

    @Override
    public boolean isDebugMode() { return true; }

    @Override
    public String getAppId() {
        return "YOUR_PTID";
    }

    @Override
    public String getDeviceId() {
        return "2.0.0";
    }

    @Override
    public String getAgentType() {
        return "539";
    }

    @Override
    public String getP1() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "android";
    }
}
