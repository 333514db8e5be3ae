package app.webbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.video.download.filedownload.QiyiDownloadCoreService;
import com.iqiyi.webcontainer.commonwebview.QYIndependentWebContainer;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import app.download.core.DownloadCoreManager;
import app.download.group.DownloadEventBus;
import app.lite.ui.PassportUtils;
import app.network.LocalServer;
import app.web.timing.JsBridge;
import beat.server.BeatServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A page in the independent web container asks for an app (JSBRIDGE_DOWNLOAD_APP); the file-download service fetches it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppTest {
    private Application app;
    private WebView web;
    private JsBridge js;

    /** The download service bound as the system binds it, and a trusted page in the independent web container. */
    @Before
    public void pageWithTheDownloadService() {
        BeatServer.start();
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        DownloadCoreManager.instance = null;
        DownloadEventBus.getInstance().service = null;
        app = ApplicationProvider.getApplicationContext();
        QiyiDownloadCoreService service = Robolectric.buildService(QiyiDownloadCoreService.class).create().get();
        Intent bind = new Intent(app, QiyiDownloadCoreService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, QiyiDownloadCoreService.class), service.onBind(bind));

        CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
        builder.loadUrl = "https://www.local.example/app.html";
        builder.isShouldAddJs = true;
        Intent intent = new Intent(app, QYIndependentWebContainer.class);
        intent.putExtra("_$$_navigation", builder.build());
        QYIndependentWebContainer page = Robolectric.buildActivity(QYIndependentWebContainer.class, intent).setup().get();
        web = page.panel.getWebview();
        js = (JsBridge) shadowOf(web).getJavascriptInterface("__$$$_native_call_");
    }

    /** The page's DOWNLOAD_APP call; returns the last answer the page got once the download ended (result 1). */
    private String downloadApp(String url, String scheme) throws Exception {
        js.invoke("{\"func\":\"JSBRIDGE_DOWNLOAD_APP\",\"callback_handle\":7,\"arguments\":"
                + "{\"url\":\"" + url + "\",\"scheme\":\"" + scheme + "\",\"autoinstall\":false}}");
        for (int i = 0; i < 300 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("\"result\":1"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pageAsksForAnAppAndTheDownloadServiceFetchesIt() throws Exception {
        String answer = downloadApp("https://pictures.local.example/cover/1.png", "com.example.game");
        assertTrue(answer, answer.contains("\"downloadapp\":100") && answer.contains("\"result\":1"));
        String saved = PassportUtils.getStringPreferenceInFile(app, "com.example.game", "", "downloadqipaiapppath");
        assertTrue(saved, saved.endsWith("/webApp/com.example.game.apk"));
        assertArrayEquals(fetch("https://pictures.local.example/cover/1.png"), Files.readAllBytes(new File(saved).toPath()));
    }

    @Test
    public void anAppTheServerDoesNotHaveIsReportedFailedAndNothingIsKept() throws Exception {
        String answer = downloadApp("https://download.local.example/none.apk", "com.example.none");
        assertTrue(answer, answer.contains("\"downloadapp\":0") && answer.contains("\"result\":1"));
        assertEquals("", PassportUtils.getStringPreferenceInFile(app, "com.example.none", "", "downloadqipaiapppath"));
    }

    private static byte[] fetch(String url) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LocalServer()).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
