package cloud.config;

import app.muses.info.AuthSource;
import app.muses.info.DeviceInfoSource;

/**
 * Where the uploader reads the device and the signed-in user from; the app sets both when it
 * prepares the uploader (MuseUploadManager.initUploader).
 */
public final class SourceHolder {
    public static DeviceInfoSource deviceInfoSource;
    public static AuthSource authSource;

    private SourceHolder() {
    }
}
