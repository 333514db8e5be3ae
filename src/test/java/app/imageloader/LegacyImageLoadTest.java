package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import app.net.http.OkHttpStack;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LegacyImageLoadTest {

    private static final class Result implements ImageLoader.ImageListener {
        volatile Bitmap bitmap;
        volatile int error;

        @Override
        public void onSuccess(Bitmap response, String requestUrl) {
            bitmap = response;
        }

        @Override
        public void onFailure(int errorCode) {
            error = errorCode;
        }
    }

    private static void waitFor(Result result) throws InterruptedException {
        for (int i = 0; i < 250 && result.bitmap == null && result.error == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A stored image reaches the view through ImageLoader2, then comes from memory at once. */
    @Test
    public void imageLoadsIntoTheTaggedViewAndIsThenServedFromMemory() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File file = new File(context.getCacheDir(), "cover.png");
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);
        view.setTag(file.getPath());
        Result first = new Result();
        ImageLoader2.loadImage(context, file.getPath(), null, view, first, true);
        waitFor(first);
        assertNotNull(first.bitmap);
        assertSame(first.bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        Result second = new Result();
        ImageLoader2.loadImage(context, file.getPath(), null, view, second, true);
        assertSame("memory hit, delivered before any thread runs", first.bitmap, second.bitmap);

        // A view reused for another address keeps its own image.
        ImageView recycled = new ImageView(context);
        recycled.setTag("/no/such/file.png");
        Result missing = new Result();
        ImageLoader2.loadImage(context, file.getPath(), null, recycled, missing, true);
        assertNull(recycled.getDrawable());
        assertSame(first.bitmap, missing.bitmap);
    }

    /** An image by its address comes over the app's HTTP stack from the server (the pay pages' icons). */
    @Test
    public void imageByUrlComesOverTheNetwork() throws Exception {
        BeatServer.start();
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        Context context = ApplicationProvider.getApplicationContext();
        String url = "https://pictures.local.example/pay/icon.png";
        ImageView view = new ImageView(context);
        view.setTag(url);
        Result result = new Result();
        ImageLoader2.loadImage(context, url, null, view, result, true);
        waitFor(result);
        assertEquals(64, result.bitmap.getWidth());
    }

    /** An address the server no longer holds (404): the listener hears the failure, the view stays empty. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the 404's text body decodes to no bitmap, as on a device
    public void anImageThatIsGoneReportsTheFailure() throws Exception {
        BeatServer.start();
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        Context context = ApplicationProvider.getApplicationContext();
        String url = "https://pictures.local.example/files/gone.png";
        ImageView view = new ImageView(context);
        view.setTag(url);
        Result result = new Result();
        ImageLoader2.loadImage(context, url, null, view, result, true);
        waitFor(result);
        assertEquals(-1, result.error);
        assertNull(result.bitmap);
        assertNull(view.getDrawable());
    }

    /** A stored round (CIRCLE) picture that no longer decodes: the listener hears the failure. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the damaged file decodes to no bitmap, as on a device
    public void aDamagedRoundPictureReportsTheFailure() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File file = new File(context.getCacheDir(), "damaged-avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        ImageView view = new ImageView(context);
        view.setTag(file.getPath());
        Result result = new Result();
        ImageLoader2.loadImage(context, file.getPath(), ImageLoader.ImageFormat.CIRCLE, view, result, true);
        waitFor(result);
        assertEquals(-2, result.error);
        assertNull(view.getDrawable());
    }
}
