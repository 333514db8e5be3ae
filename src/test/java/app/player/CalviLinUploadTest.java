package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.main.model.CalviLinData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.UserInfo2;
import app.user.UserManager;
import beat.server.BeatServer;

/** The comment-image upload: open-API token for the signed-in uid, then the multipart upload. */
@RunWith(RobolectricTestRunner.class)
public class CalviLinUploadTest {
    private final Object[] result = new Object[3];
    private CalviLinManager manager;

    @Before
    public void listen() {
        BeatServer.start();
        manager = CalviLinManager.getInstance();
        manager.setAccessToken(null);
        manager.listeners.clear();
        manager.listeners.add((success, url, item) -> {
            result[0] = success;
            result[1] = url;
            result[2] = item;
        });
    }

    private void signedInAs(long uid) {
        UserInfo2 me = new UserInfo2();
        me.setUid(uid);
        UserManager.setUserInfo(me);
    }

    private void upload(String path) throws InterruptedException {
        manager.uploadFile(path);
        // the listeners are called on the main thread
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String png() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File file = new File(app.getCacheDir(), "comment.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void fetchesTheTokenThenUploadsThePicture() throws Exception {
        signedInAs(1001);
        String path = png();
        upload(path);
        assertEquals(Boolean.TRUE, result[0]);
        assertEquals(path, result[1]);
        CalviLinData data = (CalviLinData) result[2];
        assertNotNull(data.getShare_url());
        assertEquals("png", data.getPicType());
        assertNotNull(manager.getAccessToken());
    }

    @Test
    public void failsWithoutAUserOrAFile() throws Exception {
        signedInAs(0);
        upload(png());
        assertEquals(Boolean.FALSE, result[0]);
        assertNull(manager.getAccessToken());

        result[0] = null;
        upload("/no/such/picture.png");
        assertFalse((Boolean) result[0]);
        assertNull(result[2]);
    }

    @Test
    public void withATokenThePictureAndItsFieldsAreSentAsAForm() throws Exception {
        String[] type = new String[1];
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // sees what the upload store is sent
        store.createContext("/", ex -> { type[0] = ex.getRequestHeaders().getFirst("Content-Type"); ex.sendResponseHeaders(500, -1); ex.close(); });
        store.start();
        String server = System.getProperty(BeatServer.PROPERTY);
        System.setProperty(BeatServer.PROPERTY, "http://127.0.0.1:" + store.getAddress().getPort());
        try {
            manager.setAccessToken("token");
            upload(png());
            assertTrue(type[0], type[0].startsWith("multipart/form-data"));
        } finally {
            System.setProperty(BeatServer.PROPERTY, server);
            store.stop(0);
        }
    }
}
