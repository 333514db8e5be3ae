package lib.finance.bankcard.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

import app.camera.device.CameraInstance;
import app.camera.device.CameraOpener;

/**
 * The camera of the bank-card scanner: opens the back camera on a surface, runs the preview,
 * zooms, and works out where the card box is on the screen and in the preview frames.
 * The cached rectangles are cleared by the page whenever the screen size changes.
 */
public final class CameraSession {

    /**
     * Width over height of a bank card (85.6 mm by 54 mm).
     */
    private static final float CARD_RATIO = 85.6f / 54f;

    public final Context context;
    public final CameraConfig config = new CameraConfig();
    public CameraInstance instance;
    public boolean previewing;

    /** The card box on the screen. */
    public Rect cachedFramingRect;
    /** The card box in the camera's (unrotated) frame; cleared with the others when the screen size changes. */
    public Rect cachedFramingRectInPreview;
    /** The area of the upright frame that is searched for the card. */
    public Rect cachedPreview;
    /** The card box inside that area. */
    public Rect cachedFrame;
    /** The card box in the upright frame. */
    public Rect cachedScanRect;

    public CameraSession(Context context) {
        this.context = context;
    }

    /**
     * Opens the back camera (if not open yet), shows its preview on the surface and starts it.
     *
     * @throws IOException when no camera can be opened or the surface cannot take the preview
     */
    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (instance == null) {
            instance = CameraOpener.open(-1);
            if (instance == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
        }
        Camera camera = instance.camera;
        if (config.screenResolution == null) {
            config.screenResolution = screenSize();
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes(), config.screenResolution);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            config.cameraResolution = new Point(size.width, size.height);
        } else {
            Camera.Size current = parameters.getPreviewSize();
            config.cameraResolution = new Point(current.width, current.height);
        }
        if (needsRotation()) {
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    public synchronized void startPreview() {
        if (instance != null && !previewing) {
            instance.camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Hands the next preview frame to the handler: what, the frame's width and height as arg1 and
     * arg2, and its bytes as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (instance == null || !previewing || handler == null) {
            return;
        }
        final Point size = config.cameraResolution;
        instance.camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (size != null && data != null) {
                    handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
                }
            }
        });
    }

    public synchronized void stopPreview() {
        if (instance != null && previewing) {
            instance.camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * One zoom step in or out, within what the camera supports.
     */
    public synchronized void zoom(boolean in) {
        if (instance == null) {
            return;
        }
        Camera.Parameters parameters = instance.camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int zoom = parameters.getZoom() + (in ? 1 : -1);
        if (zoom >= 0 && zoom <= parameters.getMaxZoom()) {
            parameters.setZoom(zoom);
            instance.camera.setParameters(parameters);
        }
    }

    /**
     * Switches the torch, where the camera has one.
     */
    public synchronized void setTorch(boolean on) {
        if (instance == null) {
            return;
        }
        Camera.Parameters parameters = instance.camera.getParameters();
        java.util.List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            instance.camera.setParameters(parameters);
        }
    }

    /**
     * Preview frames come in landscape; on a portrait screen they are turned a quarter clockwise
     * before they are searched.
     */
    public boolean needsRotation() {
        Point screen = config.screenResolution;
        return screen != null && screen.x < screen.y;
    }

    /**
     * The card box on the screen: 90% of the shorter side wide, card-shaped, centred.
     */
    public synchronized Rect getFramingRect() {
        if (cachedFramingRect == null) {
            Point screen = config.screenResolution;
            if (screen == null) {
                return null;
            }
            int width = Math.min(screen.x, screen.y) * 9 / 10;
            int height = (int) (width / CARD_RATIO);
            int left = (screen.x - width) / 2;
            int top = (screen.y - height) / 2;
            cachedFramingRect = new Rect(left, top, left + width, top + height);
        }
        return cachedFramingRect;
    }

    /**
     * The card box in the upright frame's coordinates.
     */
    private synchronized Rect getScanRect() {
        if (cachedScanRect == null) {
            Rect framing = getFramingRect();
            Point screen = config.screenResolution;
            Point camera = config.cameraResolution;
            if (framing == null || camera == null) {
                return null;
            }
            int frameWidth = needsRotation() ? camera.y : camera.x;
            int frameHeight = needsRotation() ? camera.x : camera.y;
            cachedScanRect = new Rect(framing.left * frameWidth / screen.x, framing.top * frameHeight / screen.y,
                    framing.right * frameWidth / screen.x, framing.bottom * frameHeight / screen.y);
        }
        return cachedScanRect;
    }

    /**
     * The part of the upright frame searched for the card: the card box with a tenth of its size
     * added on each side, kept inside the frame.
     */
    public synchronized Rect getPreviewRect() {
        if (cachedPreview == null) {
            Rect scan = getScanRect();
            Point camera = config.cameraResolution;
            if (scan == null) {
                return null;
            }
            int frameWidth = needsRotation() ? camera.y : camera.x;
            int frameHeight = needsRotation() ? camera.x : camera.y;
            int dx = scan.width() / 10;
            int dy = scan.height() / 10;
            cachedPreview = new Rect(Math.max(0, scan.left - dx), Math.max(0, scan.top - dy),
                    Math.min(frameWidth, scan.right + dx), Math.min(frameHeight, scan.bottom + dy));
        }
        return cachedPreview;
    }

    /**
     * The card box inside the area {@link #getPreviewRect()} returns.
     */
    public synchronized Rect getBoxRect() {
        if (cachedFrame == null) {
            Rect scan = getScanRect();
            Rect preview = getPreviewRect();
            if (scan == null || preview == null) {
                return null;
            }
            cachedFrame = new Rect(scan.left - preview.left, scan.top - preview.top,
                    scan.right - preview.left, scan.bottom - preview.top);
        }
        return cachedFrame;
    }

    private Point screenSize() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * The supported size whose landscape shape is closest to the screen's, the larger one on a
     * tie.
     */
    private static Camera.Size bestPreviewSize(List<Camera.Size> sizes, Point screen) {
        if (sizes == null || sizes.isEmpty() || screen == null) {
            return null;
        }
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
