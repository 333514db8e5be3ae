package app.core.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppRequestManager;
import app.glide.GlideApp;
import beat.server.BeatServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /** Waits for a Glide load off the main thread while the main looper keeps running. */
    private static <T> T await(FutureTarget<T> target) throws Exception {
        ExecutorService waiter = Executors.newSingleThreadExecutor();
        Future<T> result = waiter.submit(() -> target.get(20, TimeUnit.SECONDS));
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        waiter.shutdown();
        return result.get();
    }

    @Test
    public void coverLoadsFromThePictureHostThroughTheAppsRequestManager() throws Exception {
        BeatServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(GlideApp.with(app) instanceof AppRequestManager);
        Bitmap cover = await(GlideApp.with(app).asBitmap().load("https://pictures.local.example/cover/1.png").submit());
        assertEquals(64, cover.getWidth());
        assertEquals(64, cover.getHeight());
    }
}
