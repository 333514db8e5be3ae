package app.cache.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.model.UploadResult;
import app.log2.MixLogger;
import app.upload.env.EnvironmentInfo;
import app.upload.model.ModuleSpecInfo;
import beat.server.BeatServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sdk.http.transport.errors.BceServiceException;
import sdk.http.transport.handlers.ErrorResponseHandler;
import upload.model.PutObjectResponse;

@RunWith(RobolectricTestRunner.class)
public class HybridCloudUploadTest {
    private static final String KEY = "upload-key";
    private Application app;

    /** The environment MuseUploadManager.initUploader sets up for a signed-in user. */
    @Before
    public void signedInUploader() {
        BeatServer server = BeatServer.start();
        app = ApplicationProvider.getApplicationContext();
        EnvironmentInfo.appContext = app;
        EnvironmentInfo.authCookie = server.signIn(1001);
        EnvironmentInfo.logStoreDir = new File(app.getFilesDir(), "log").getAbsolutePath();
        EnvironmentInfo.modules.put(KEY, new ModuleSpecInfo("secret", "device", "1001"));
        MixLogger.INSTANCE.init(KEY);
    }

    private File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Uploads through HybridCloudManager (as the feed's picture task does); [result, failure code]. */
    private Object[] upload(File file) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Object[] outcome = new Object[2];
        HybridCloudManager.instance.uploadImage(KEY, file.getPath(), new HybridCloudManager.UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                outcome[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                outcome[1] = errCode;
                done.countDown();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return outcome;
    }

    private static byte[] fetch(String url) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new app.network.LocalServer()).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    @Test
    public void pictureGoesToTheStoreTheServiceNamesAndComesBackAsItsFile() throws Exception {
        File picture = file("feed.png", 2048);
        UploadResult result = (UploadResult) upload(picture)[0];
        String url = result.imageResult.shareUrl;
        assertTrue(url, url.startsWith("https://oss.local.example/beat-media/u1001/"));
        assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), fetch(url));
    }

    @Test
    public void largeFileGoesUpInPartsThatTheStoreJoins() throws Exception {
        File video = file("feed.mp4", 11 * 1024 * 1024);
        UploadResult result = (UploadResult) upload(video)[0];
        assertArrayEquals(java.nio.file.Files.readAllBytes(video.toPath()), fetch(result.imageResult.shareUrl));
    }

    @Test
    public void missingFileIsRefusedBeforeAnyRequest() throws Exception {
        assertEquals(403, upload(new File(app.getCacheDir(), "none.png"))[1]);
    }

    /** A finished upload whose result has no address is reported as failure 3, not left waiting. */
    @Test
    public void anUploadThatEndsWithNoAddressFails() {
        int[] failure = new int[1];
        UploadTask task = new UploadTask(KEY, "feed.png", null, null, null, new HybridCloudManager.UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                failure[0] = errCode;
            }

            @Override
            public void onProgress(int progress) {
            }
        }, new UploadResult(), false);
        new UploadCallback(task).onUploadSuccess(new app.upload.model.PendingFeed());
        assertEquals(3, failure[0]);
    }

    /** A session the service no longer knows: the upload params are refused on each try, the upload fails (0: params failure). */
    @Test
    public void anExpiredSessionsUploadIsRefusedItsParams() throws Exception {
        EnvironmentInfo.authCookie = "expired";
        Object[] outcome = upload(file("feed.png", 2048));
        assertNull(outcome[0]);
        assertEquals(0, outcome[1]);
    }

    /** A BOS-style store's error answered by a gateway's HTML page still fails as the store's error, with its status and request id. */
    @Test
    public void aGatewaysHtmlErrorPageFailsWithItsStatus() throws Exception {
        Response page = new Response.Builder().request(new Request.Builder().url("https://bos.local.example/v1/beat-media/a.png").build())
                .protocol(Protocol.HTTP_1_1).code(502).message("Bad Gateway").header("x-bce-request-id", "req-1")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html><body><h1>502 Bad Gateway</h1></body></html>")).build();
        try {
            new ErrorResponseHandler().handle(page, new PutObjectResponse());
            fail();
        } catch (BceServiceException e) {
            assertEquals(502, e.statusCode);
            assertEquals("req-1", e.requestId);
        }
    }

    /** The OSS and S3 stores' errors answered by a gateway's HTML page (not XML) fail as their error, with the status line. */
    @Test
    public void anHtmlErrorPageOfTheOtherStoresFailsWithItsStatus() throws Exception {
        for (sdk.http.model.ResponseHandler handler : new sdk.http.model.ResponseHandler[] {
                new oss.response.OssErrorResponseHandler(), new s3.response.S3ErrorResponseHandler() }) {
            Response page = new Response.Builder().request(new Request.Builder().url("https://oss.local.example/beat-media/a.png").build())
                    .protocol(Protocol.HTTP_1_1).code(502).message("Bad Gateway")
                    .body(ResponseBody.create(MediaType.parse("text/html"), "<html><body><h1>502 Bad Gateway</h1><hr><center>nginx</center></body></html>")).build();
            try {
                handler.handle(page, new PutObjectResponse());
                fail();
            } catch (bifrost.upload.error.ApiException e) {
                assertEquals(502, e.statusCode);
                assertEquals(sdk.http.model.ErrorInfo.ErrorSource.Service, e.errorKind);
            }
        }
    }
}
