package app.image.loader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {
    @Test
    public void picturesWeighTheirKilobytesSoTheOldestLeavesPastTheCap() {
        MemoryCache cache = new MemoryCache(0, false); // 3072 KB
        for (String url : new String[] {"a", "b", "c"}) {
            ImageResult<Bitmap> result = new ImageResult<>();
            result.value = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888); // 1025 KB
            cache.lruCache.put(url, result);
        }
        assertNull(cache.lruCache.get("a"));
        assertNotNull(cache.lruCache.get("b"));
        assertNotNull(cache.lruCache.get("c"));
    }
}
