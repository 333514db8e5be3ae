/*
 * Hosts AlignHandler on its own looper thread, so alignment detection runs off the caller's thread
 * until a detector_quit message ends the loop.
 */
package app.camera.align;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.finance.bankcardscan.ui.CaptureActivity;

import lib.finance.bankcard.scan.camera.CameraSession;

import java.util.concurrent.CountDownLatch;

/**
 * 卡片对齐检测处理线程
 */
public class DetectThread extends Thread {

    public final CaptureActivity activity;
    public final CameraSession detector;

    /**
     * Stays null until run assigns it; callers should await ready before using it.
     */
    public Handler handler;
    public final CountDownLatch ready;

    public DetectThread(CaptureActivity activity, CameraSession detector) {
        this.activity = activity;
        this.detector = detector;
        ready = new CountDownLatch(1);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new AlignHandler(activity, detector);
        ready.countDown();
        Looper.loop();
    }
}
