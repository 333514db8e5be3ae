package app.turbo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iqiyi.video.download.filedownload.QiyiDownloadCoreService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import app.download.core.DownloadCoreManager;
import app.turbo.mode.DualWifiCallback;
import app.turbo.mode.DualWifiMixTurbo;
import beat.server.BeatServer;

/** The file-download service's start sets up the dual-Wi-Fi mix turbo; ten seconds on, the accelerator disconnects it. */
@RunWith(RobolectricTestRunner.class)
public class AcceleratorTest {
    @Test
    public void theDownloadServiceStartsTheMixTurboAndDisconnectsItTenSecondsOn() {
        BeatServer.start();
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        DownloadCoreManager.instance = null;
        Robolectric.buildService(QiyiDownloadCoreService.class).create();

        DualWifiMixTurbo turbo = (DualWifiMixTurbo) Accelerator.getInstance().turboProxy.turbo;
        assertTrue(turbo.inited && turbo.networkMonitor.listeners.get(0) instanceof DualWifiCallback);
        // the accelerator's message 1, ten seconds on: the mix turbo's disconnect (before its init it would throw)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(turbo.networkMonitor.connected.get());
    }
}
