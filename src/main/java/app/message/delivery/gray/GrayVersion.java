package app.message.delivery.gray;

import android.os.Build;

/**
 * Whether the device runs a gray (preview) system build. The delivery parameters then report the
 * OS version as the release plus "_" and the preview codename.
 */
public final class GrayVersion {

    private GrayVersion() {
    }

    public static boolean isGray() {
        return Build.VERSION.PREVIEW_SDK_INT != 0;
    }

    public static String getSuffix() {
        return Build.VERSION.CODENAME;
    }
}
