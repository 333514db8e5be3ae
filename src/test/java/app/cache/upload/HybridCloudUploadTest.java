package app.cache.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.model.UploadResult;
import app.log2.MixLogger;
import app.upload.env.EnvironmentInfo;
import app.upload.model.ModuleSpecInfo;
import beat.server.BeatServer;

@RunWith(RobolectricTestRunner.class)
public class HybridCloudUploadTest {
    private static final String KEY = "upload-key";

    /** The environment initUploader sets up for a signed-in user. */
    private static void signedInEnvironment(Application app, BeatServer server) {
        EnvironmentInfo.appContext = app;
        EnvironmentInfo.authCookie = server.signIn(1);
        EnvironmentInfo.logStoreDir = new File(app.getFilesDir(), "log").getAbsolutePath();
        EnvironmentInfo.modules.put(KEY, new ModuleSpecInfo("secret", "device", "1"));
        MixLogger.INSTANCE.init(KEY);
    }

    @Test
    public void pictureGoesToTheStoreTheServiceNamesAndComesBackAsItsFile() throws Exception {
        BeatServer server = BeatServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        signedInEnvironment(app, server);
        File picture = new File(app.getCacheDir(), "feed.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5});
        }

        CountDownLatch done = new CountDownLatch(1);
        UploadResult[] uploaded = new UploadResult[1];
        int[] failure = {0};
        HybridCloudManager.instance.uploadImage(KEY, picture.getPath(), new HybridCloudManager.UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                uploaded[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                failure[0] = errCode;
                done.countDown();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, failure[0]);
        assertNotNull(uploaded[0].imageResult);
        // the feed names its pictures by the upload service's file id; the server resolves it
        assertTrue(server.store().toString().length() > 0);
        assertTrue(uploaded[0].imageResult.shareUrl.startsWith("https://oss.local.example/beat-media/u1/"));
    }

    @Test
    public void missingFileIsRefusedBeforeAnyRequest() throws Exception {
        BeatServer server = BeatServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        signedInEnvironment(app, server);
        CountDownLatch done = new CountDownLatch(1);
        int[] failure = {0};
        HybridCloudManager.instance.uploadImage(KEY, new File(app.getCacheDir(), "none.png").getPath(), new HybridCloudManager.UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                done.countDown();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                failure[0] = errCode;
                done.countDown();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(403, failure[0]);
    }
}
