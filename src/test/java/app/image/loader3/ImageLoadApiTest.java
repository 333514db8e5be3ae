package app.image.loader3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import beat.server.BeatServer;
import image.loader.legacy.ImageLoaderImpl;
import image.loader.legacy.MemoryCacheConfig;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadApiTest {

    /** The launcher's image block with Fresco off, then a cover fetched through the facade. */
    @Test
    public void coverLoadsThroughTheFacadeWithTheLegacyLoader() throws Exception {
        BeatServer.start();
        Context app = ApplicationProvider.getApplicationContext();
        ImageLoaderConfig.ConfigBuilder builder = new ImageLoaderConfig.ConfigBuilder(app);
        builder.enabled = false;
        ImageLoaderConfig config = builder.build();
        ImageLoaderFacade.config = config;
        ImageLoaderManager manager = new ImageLoaderManager(config);
        ImageLoaderFacade.loaderManager = manager;
        AbstractImageLoader legacy = new ImageLoaderImpl(new MemoryCacheConfig(5, true), OkHttpClientFactory.createClient(config));
        legacy.loadStats = ImageLoaderFacade.stats;
        manager.setLoader(AbstractImageLoader.LoaderType.LEGACY_LOADER, legacy);

        final Bitmap[] loaded = new Bitmap[1];
        final String url = "https://pictures.local.example/cover/7.png";
        ImageLoaderFacade.loadImage(app, url, true, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onStatus(int state) {
            }

            @Override
            public void onLoaded(Bitmap bitmap, String loadedUrl) {
                loaded[0] = bitmap;
            }
        });
        for (int i = 0; i < 250 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded[0]);
        assertEquals(64, loaded[0].getWidth());
    }
}
