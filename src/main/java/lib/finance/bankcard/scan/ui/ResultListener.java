package lib.finance.bankcard.scan.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.beat.R;
import com.iqiyi.finance.bankcardscan.ui.CaptureActivity;
import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import app.camera.align.DetectThread;
import lib.finance.bankcard.scan.camera.CameraSession;

/**
 * Runs the card detection loop of the scan screen on the main thread: starts the detect thread
 * and the preview, hands each preview frame to the detect thread, and takes its answers. An
 * aligned card ends the loop and goes to the screen for recognition; any other answer updates
 * the card outline and asks for the next frame.
 */
public final class ResultListener extends Handler {

    public enum State {
        /** A frame is out for detection. */
        PREVIEW,
        /** No frame is out; the loop waits to be (re)started. */
        SUCCESS,
        /** The screen is leaving; answers still arriving are ignored. */
        DONE
    }

    public final CaptureActivity activity;
    public final CameraSession cameraManager;
    public final DetectThread detectThread;
    public State state;

    public ResultListener(CaptureActivity activity, CameraSession cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.detectThread = new DetectThread(activity, cameraManager);
        detectThread.start();
        state = State.SUCCESS;
        cameraManager.startPreview();
        requestNextFrame();
    }

    @Override
    public void handleMessage(Message msg) {
        if (state == State.DONE) {
            return;
        }
        if (msg.what == R.id.box_align_success) {
            // The card is aligned: stop asking for frames and let the screen read the card.
            state = State.SUCCESS;
            activity.onBoxAligned((BoxAlignUtils.AlignResult) msg.obj);
        } else if (msg.what == R.id.box_align_result) {
            // Not aligned yet: show where the card edges are and look at the next frame.
            state = State.SUCCESS;
            activity.onBoxAligned((BoxAlignUtils.AlignResult) msg.obj);
            requestNextFrame();
        } else if (msg.what == R.id.box_align_failed) {
            state = State.SUCCESS;
            requestNextFrame();
        }
    }

    /**
     * Sends the next preview frame to the detect thread, once its handler is ready.
     */
    private void requestNextFrame() {
        if (state != State.SUCCESS) {
            return;
        }
        try {
            detectThread.ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        state = State.PREVIEW;
        cameraManager.requestPreviewFrame(detectThread.handler, R.id.detector_previewing);
    }
}
