package app.device.util;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

/** The picture format read from a file's first bytes, and the network's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageTypeTest {

    private static ImageType type(int... bytes) throws Exception {
        byte[] data = new byte[40];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return DeviceUtils.getImageType(new ByteArrayInputStream(data));
    }

    @Test
    public void headersGiveTheirFormatAndAlpha() throws Exception {
        assertEquals(ImageType.JPEG, type(0xFF, 0xD8, 0xFF));
        assertEquals(ImageType.GIF, type('G', 'I', 'F', '8', '9', 'a'));
        // PNG: the IHDR colour type (byte 25) 6 has alpha, 2 has none
        int[] png = {0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
                0, 0, 0, 1, 0, 0, 0, 1, 8, 6};
        assertEquals(ImageType.PNG_A, type(png));
        png[25] = 2;
        assertEquals(ImageType.PNG, type(png));
        // WebP lossless with the alpha bit set in its header
        assertEquals(ImageType.WEBP_A, type('R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'E', 'B', 'P',
                'V', 'P', '8', 'L', 0, 0, 0, 0, 0x08));
        assertEquals(ImageType.UNKNOWN, type('R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E'));
        assertEquals(ImageType.UNKNOWN, type('%', 'P', 'D', 'F'));
    }

    @Test
    public void plainWebpLeavesTheStreamOpenForTheDecode() throws Exception {
        byte[] data = new byte[40];
        System.arraycopy("RIFF\0\0\0\0WEBPVP8 ".getBytes("ISO-8859-1"), 0, data, 0, 16);
        BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(data));
        in.mark(40);
        assertEquals(ImageType.WEBP, DeviceUtils.getImageType(in));
        in.reset();
    }

    @Test
    public void wifiIsNamedWifi() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", DeviceUtils.getNetworkTypeName(context));
    }
}
