package device.info.api.guard;

import android.content.Context;

import java.util.List;

import org.velreren.context.QyContext;

import app.privacy.api.PrivacyApi;
import device.util.DeviceUtils;

/**
 * The device-id readers the fingerprint SDK may call: each read goes through the privacy API
 * (which answers from its cache or not at all until the user has agreed to the privacy terms).
 */
public final class PrivacyGuard {

    /** The MAC addresses the privacy API has read so far. */
    public static final List<String> macAddressList = PrivacyApi.macAddresses;

    private PrivacyGuard() {
    }

    public static String getAndroidId(Context context) {
        return PrivacyApi.getAndroidId(context);
    }

    public static int getNetworkType(Context context) {
        return PrivacyApi.getNetworkType(context);
    }

    public static String getDeviceId(Context context) {
        return PrivacyApi.getDeviceId(context);
    }

    public static String getSubscriberId(Context context) {
        return PrivacyApi.getSubscriberId(context);
    }

    /** Whether the user has agreed to the privacy terms. */
    public static boolean isGranted(Context context) {
        return QyContext.isPrivacyGranted(context);
    }

    /** Makes sure the privacy API can find the application context before a read. */
    public static void prepare(Context context) {
        if (QyContext.sAppContext == null) {
            QyContext.setAppContext(context);
        }
    }

    public static boolean isLicensed() {
        return DeviceUtils.isLicensed();
    }
}
