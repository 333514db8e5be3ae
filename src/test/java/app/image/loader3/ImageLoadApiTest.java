package app.image.loader3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.api.Screens;
import beat.server.BeatServer;

/** Fresco decodes into a bitmap it hands BitmapFactory to fill (inBitmap): only the native graphics do that. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadApiTest {

    /** The launcher's set-up (its image loaders, Fresco on), then a cover shown through the facade in its view. */
    @Test
    public void afterTheLaunchersSetUpACoverReachesItsViewThroughTheFacade() throws Exception {
        BeatServer.start();
        LauncherActivityTest.hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.getWindow().getDecorView().findViewById(R.id.sure).performClick();
        LauncherActivityTest.awaitNextActivity(launcher);
        assertTrue(ImageLoaderFacade.loaderManager.useFresco());

        ImageView cover = new ImageView(launcher);
        cover.setTag("https://pictures.local.example/cover/7.png");
        ImageLoaderFacade.displayTagged(cover);
        Screens.await(() -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }
}
