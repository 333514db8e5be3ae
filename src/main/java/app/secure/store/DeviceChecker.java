package app.secure.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaCodecList;
import android.media.MediaCodecInfo;

/**
 * Which build of the client this is, read from the package the app runs as and the device it runs
 * on: the tablet build, the PPS build, the Google Play build, a TV device; and whether the device
 * decodes the QSV (HEVC) offline format.
 */
public final class DeviceChecker {

    /** The package of the PPS build. */
    public static final String expectedPackage = "tv.pps.mobile";

    private DeviceChecker() {
    }

    private static String packageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isGpad(Context context) {
        return packageName(context).endsWith(".pad");
    }

    public static boolean isPps(Context context) {
        return expectedPackage.equals(packageName(context));
    }

    public static boolean isGplay(Context context) {
        return packageName(context).endsWith(".gplay");
    }

    public static boolean isTv(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** A decoder for HEVC, the codec of QSV files, is present. */
    public static boolean hasQsvSupport(Context context) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/hevc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
