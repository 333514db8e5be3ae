package lib.finance.bankcard.scan.camera;

import android.graphics.Point;

/**
 * The sizes a scan session works with: the window's (the preview is sized to it) and the
 * preview size chosen from the camera's.
 */
public final class CameraConfig {
    public Point screenResolution;
    public Point cameraResolution;
}
