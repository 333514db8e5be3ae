package beat.app.main.common.pingback;

import android.content.Context;

import java.util.Locale;

import app.context2.PingbackContext;
import pingback.device.DeviceInfo;

/**
 * The parameters every pingback of the app carries: context, platform, version, device key and
 * language, with the app as source.
 */
public class BeatPingbackParams extends PingbackContext {
    @Override
    public Context getContext() {
        return BeatPingback.application;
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
    public String getDeviceKey() {
        return DeviceInfo.getDeviceKey();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getSource() {
        return BeatPingback.BIZ_KEY;
    }

    @Override
    public String getAdditional() {
        return "";
    }
}
