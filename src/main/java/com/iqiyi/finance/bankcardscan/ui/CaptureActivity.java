/*
 * Runs a card-scanning camera screen: it keeps a live preview open, draws detected edge alignment
 * over it, and hands each aligned frame bitmap to a background task while a progress view shows.
 * onResume checks the camera permission. When it is granted, onResume builds a new camera session,
 * registers a light sensor in auto capture mode, and opens the camera at once if the surface
 * exists, or later from surfaceCreated. The surfaceReady flag is shared between the lifecycle and
 * surface callbacks to pick between these two paths. onPause tears down in a fixed order: detector
 * loop, light sensor, camera, surface callback, then the background task.
 */
package com.iqiyi.finance.bankcardscan.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.iqiyi.beat.R;
import com.iqiyi.finance.bankcardscan.ui.widget.BoxDetectorView;
import com.iqiyi.finance.bankcardscan.ui.widget.FixedSizeLayout;
import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import app.common.text.util.BundleFactory;
import lib.finance.bankcard.scan.ScanHolder;
import app.camera.align.DebugConfig;
import app.camera.align.DetectThread;
import lib.finance.bankcard.scan.camera.CameraConfig;
import lib.finance.bankcard.scan.camera.CameraSession;
import lib.finance.bankcard.scan.camera.CaptureMode;
import lib.finance.bankcard.scan.camera.LightSensorListener;
import app.camera.device.CameraInstance;
import lib.finance.bankcard.scan.ui.BackClickListener;
import lib.finance.bankcard.scan.ui.CashierBaseFragment;
import lib.finance.bankcard.scan.ui.LayoutChangeListener;
import lib.finance.bankcard.scan.ui.ResultListener;
import app.pingback2.TimedPingbackHelper;
import fingerprint.check.BankCardLog;
import app.message.delivery.PingbackManager;

import java.io.IOException;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Decides whether onResume opens the camera directly or waits for surfaceCreated; it is
     * cleared in surfaceDestroyed, and also set before a permission request.
     */
    public boolean surfaceReady;
    /**
     * True between the end of onResume and the end of onPause.
     */
    public boolean resumed;

    /**
     * A new session is built on every onResume that has the permission, because onPause releases
     * the old camera. It is also the lock that guards its instance field.
     */
    public CameraSession cameraManager;

    /**
     * Built lazily in openCamera after the first successful open, and set back to null in onPause
     * once its detect thread is stopped.
     */
    public ResultListener detectorHandler;

    public BoxDetectorView boxView;
    public View progressView;

    public TextView realNameView;
    public TextView hintView;

    public FixedSizeLayout previewContainer;

    /**
     * Task for the most recent aligned bitmap. A newer alignment replaces it, and onPause cancels
     * it.
     */
    public CashierBaseFragment alignTask;

    /**
     * Intent extra; null when the caller did not supply it.
     */
    public String realName;

    public String accessToken;

    /**
     * Created once in onCreate. onResume sets its camera and sensor references, and onPause clears
     * them.
     */
    public LightSensorListener lightSensorListener;


    @Override
    public void finish() {
        // DebugConfig fields are static and outlive this activity, so the save path is reset on
        // every finish.
        super.finish();
        DebugConfig.savePath = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a scan holder the screen closes at once, and the return skips all view and
        // intent setup.
        if (ScanHolder.getInstance() == null) {
            finish();
            return;
        }

        PingbackManager.create("22", "pay_scancard", "", "",
                BundleFactory.createMap("bstp", "55", "business", "55_1_2")).send();


        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        BankCardLog.setPortraitOrientation(this);
        setContentView(R.layout.p_w_bankcardscan_capture_activity);
        try {

            TextView tv = (TextView) findViewById(R.id.phoneTitle);
            tv.setText(R.string.qy_w_bankcardscan_capture_title);
            findViewById(R.id.phoneTopBack).setOnClickListener(new BackClickListener(this));

        } catch (Exception e) {
            // the title bar is optional in this layout
        }
        progressView = findViewById(R.id.qy_w_bankcardscan_progress_view);
        boxView = (BoxDetectorView) findViewById(R.id.qy_w_bankcardscan_box_view);

        realNameView = (TextView) findViewById(R.id.qy_w_bankcardscan_real_name);
        hintView = (TextView) findViewById(R.id.qy_w_bankcardscan_hint);
        previewContainer = (FixedSizeLayout) findViewById(R.id.qy_w_bankcardscan_surface_container);
        boxView.addOnLayoutChangeListener(new LayoutChangeListener(this));
        Intent intent = getIntent();
        // Frame and result dump flags default to false when the extras are absent.
        DebugConfig.saveOriginal = intent.getBooleanExtra("extra.flag.dump_frame", false);
        DebugConfig.saveResult = intent.getBooleanExtra("extra.flag.dump_result", false);
        realName = intent.getStringExtra("extra.real_name");
        accessToken = intent.getStringExtra("extra.access_token");
        surfaceReady = false;
        lightSensorListener = new LightSensorListener(this);
        TimedPingbackHelper.put("t", "22")
                .addParam("rpage", "bankcard_scan")
                .send();

    }

    @Override
    public void onPause() {
        if (detectorHandler != null) {
            // Marks the handler done and stops the preview before the detect thread is asked to
            // quit.
            detectorHandler.state = ResultListener.State.DONE;
            detectorHandler.cameraManager.stopPreview();
            DetectThread detectThread = detectorHandler.detectThread;
            try {
                // Blocks until the detect thread signals ready, and only then posts the quit
                // message to its handler.
                detectThread.ready.await();
            } catch (Exception e) {
                // keep shutting down even if the wait was interrupted
            }
            Message.obtain(detectThread.handler, R.id.detector_quit).sendToTarget();
            try {
                // Waits at most 500 ms so pausing cannot hang on a slow detect thread.
                detectorHandler.detectThread.join(500L);
            } catch (Exception e) {
                // keep shutting down even if the join was interrupted
            }
            // Drops result and failure messages still queued, so none is handled after the handler
            // reference is cleared.
            detectorHandler.removeMessages(R.id.box_align_result);
            detectorHandler.removeMessages(R.id.box_align_failed);
            detectorHandler = null;
        }
        // lightSensor is non-null only when onResume registered a listener, so unregistering is
        // skipped otherwise.
        if (lightSensorListener.lightSensor != null) {
            ((SensorManager) lightSensorListener.context.getSystemService(Context.SENSOR_SERVICE))
                    .unregisterListener(lightSensorListener);
            lightSensorListener.cameraManager = null;
            lightSensorListener.lightSensor = null;
        }
        if (cameraManager != null) {
            // Uses the same lock as the instance check in openCamera, so a release and an open
            // check cannot interleave.
            synchronized (cameraManager) {
                CameraInstance cameraInstance = cameraManager.instance;
                if (cameraInstance != null) {
                    cameraInstance.camera.release();
                    cameraManager.instance = null;
                    cameraManager.cachedPreview=null;
                    cameraManager.cachedFrame=null;
                }
            }
        }
        // The callback is removed only when the surface never became ready, so a late
        // surfaceCreated cannot open the camera after pause.
        if (!surfaceReady) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.qy_w_bankcardscan_preview_view);
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
        if (alignTask != null) {
            alignTask.cancel(true);
        }
        resumed = false;


    }

    @Override
    public void onResume() {
        super.onResume();
        int granted = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            // If the user already refused once, the screen shows a toast and closes instead of
            // asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                onPermissionDenied();
            } else {
                // surfaceReady is set before asking. If onResume runs again after a grant, it
                // takes the direct openCamera path instead of waiting for surfaceCreated.
                surfaceReady = true;
                ((SurfaceView) findViewById(R.id.qy_w_bankcardscan_preview_view)).getHolder().addCallback(this);
                // Request code 10000 is the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10000);
            }
        } else {
            cameraManager = new CameraSession(getApplication());
            boxView.setCameraManager(cameraManager);
            boxView.setVisibility(View.VISIBLE);
            // Cleared so openCamera builds a handler bound to the new session.
            detectorHandler = null;
            lightSensorListener.cameraManager = cameraManager;
            // The light sensor is used only in auto capture mode. On a device without one,
            // getDefaultSensor returns null and nothing is registered.
            if (CaptureMode.readPref() == CaptureMode.AUTO) {
                SensorManager sensorManager = (SensorManager) lightSensorListener.context.getSystemService(Context.SENSOR_SERVICE);
                Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                lightSensorListener.lightSensor = lightSensor;
                if (lightSensor != null) {
                    sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.qy_w_bankcardscan_preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (surfaceReady) {
                openCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
            }
        }
        resumed = true;
    }

    @Override
    public void onBackPressed() {
        // Back reports a cancelled result to the caller.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down zooms out and volume up zooms in. Camera and focus keys are consumed with no
        // action.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.zoom(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.zoom(true);
                return true;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The overlay is updated for every result. A background task starts only when the result
     * carries a usable bitmap, and any unfinished earlier task is cancelled so only the newest
     * bitmap is processed.
     */
    public void onBoxAligned(BoxAlignUtils.AlignResult result) {

        boxView.setBoxes(result);
        Bitmap input = result.bitmap;
        if (input == null || input.isRecycled()) {
            return;
        }
        if (alignTask != null && !alignTask.isCancelled()) {
            alignTask.cancel(true);
        }
        alignTask = null;
        progressView.setVisibility(View.VISIBLE);
        alignTask = new CashierBaseFragment(this, input);
        alignTask.execute();

    }

    /**
     * Returns early if the session already holds a camera; that check is made under the session
     * lock. Any IOException or RuntimeException from opening is reported as a denied permission,
     * which closes the screen.
     */
    public final void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        boolean opened;
        synchronized (cameraManager) {
            opened = cameraManager.instance != null;
        }
        if (opened) {
            return;
        }
        try {
            cameraManager.open(holder);
            if (detectorHandler == null) {
                detectorHandler = new ResultListener(this, cameraManager);
            }
            configurePreviewSize(holder);
        } catch (IOException ioe) {
            onPermissionDenied();
        } catch (RuntimeException e) {
            onPermissionDenied();
        }
    }

    public final void onPermissionDenied() {
        BankCardLog.showToastRes(this, R.string.qy_w_bankcardscan_permission_denied);
        finish();
    }

    /**
     * Sizes the preview to the camera's aspect ratio at full window width. In portrait, height =
     * long camera side × window width ÷ short side; for example, camera 1280×720 and window
     * 1080×2340 give 1280×1080/720 = 1920, so 1080×1920. In landscape the short side is multiplied
     * instead. Integer division truncates the result.
     */
    public final void configurePreviewSize(SurfaceHolder holder) {
        CameraConfig config = cameraManager.config;
        Point cameraSize = config.cameraResolution;
        Point windowSize = config.screenResolution;
        // Nothing is resized until the session knows both resolutions.
        if (cameraSize == null || windowSize == null) {
            return;
        }
        int realWidth, realHeight;
        if (windowSize.x > windowSize.y) {
            realWidth = windowSize.x;
            realHeight = Math.min(cameraSize.x, cameraSize.y) * windowSize.x / Math.max(cameraSize.x, cameraSize.y);
        } else {
            realWidth = windowSize.x;
            realHeight = Math.max(cameraSize.x, cameraSize.y) * windowSize.x / Math.min(cameraSize.x, cameraSize.y);
        }

        // Overwrites the config's screen resolution in place, so every cached rectangle and frame
        // derived from the old size is dropped to be recomputed.
        cameraManager.config.screenResolution.set(realWidth, realHeight);
        cameraManager.cachedFramingRect = null;
        cameraManager.cachedFramingRectInPreview = null;
        cameraManager.cachedPreview = null;
        cameraManager.cachedFrame = null;
        cameraManager.cachedScanRect = null;
        previewContainer.fixedWidth = realWidth;
        previewContainer.fixedHeight = realHeight;
        previewContainer.requestLayout();
        holder.setFixedSize(realWidth, realHeight);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10000:
                // An empty result array, as when the request is interrupted, counts as denied. A
                // grant needs no work here because onResume opens the camera.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    onPermissionDenied();
                }
                break;
        }
    }

    public final Runnable relayoutHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintView.requestLayout();
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag guard keeps a surface that was already handled from opening the camera a second
        // time.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
