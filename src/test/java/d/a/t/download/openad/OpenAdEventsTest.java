package d.a.t.download.openad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.ads.api.IOpenAdApi;
import com.iqiyi.webcontainer.commonwebview.QYIndependentWebContainer;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import java.lang.reflect.Proxy;

import app.web.timing.JsBridge;

/**
 * The open-ad events of the independent web container (M14): with no ad plugin in the app, the
 * "openAd" module is the module bus's default stand-in, so the SDK starts (answer 1) and no ad is
 * ever ready (answer 0).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAdEventsTest {
    private WebView web;

    private String call(String func, String args) {
        ((JsBridge) shadowOf(web).getJavascriptInterface("__$$$_native_call_")).invoke(
                "{\"func\":\"" + func + "\",\"callback_handle\":3,\"arguments\":" + args + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    private void openGamePage() {
        Application app = ApplicationProvider.getApplicationContext();
        QyContext.setAppContext(app);
        ActivityRouter.getInstance().init(app);
        CommonWebViewConfiguration.Builder config = new CommonWebViewConfiguration.Builder();
        config.loadUrl = "https://www.iqiyi.com/h5/game";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().start(host, new QYIntent("iqiyi://router/qy_independent_web_container")
                .withParams("_$$_navigation", config.build()));
        web = Robolectric.buildActivity(QYIndependentWebContainer.class, shadowOf(host).getNextStartedActivity())
                .setup().get().panel.getWebview();
    }

    /** An ad module that has no banner to give (no fill): the page hears 0 rather than waiting. */
    @Test
    @SuppressWarnings("unchecked")
    public void aBannerTheAdModuleCannotMakeIsAnsweredWithAFailure() {
        ModuleCenter.getInstance().registerModule("openAd", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IOpenAdApi.class}, (proxy, method, args) -> {
                    if (method.getName().equals("newBannerAd")) {
                        ((Callback<String>) args[1]).onFail("no fill");
                    }
                    return null;
                }));
        try {
            openGamePage();
            String answer = call(OpenAdBridgeConstants.NEW_BANNER_AD_ACTION, "{\"pos_id\":\"banner-1\"}");
            assertTrue(answer, answer.contains("\"result\":{\"data\":{},\"result\":0}"));
        } finally {
            ModuleCenter.getInstance().unregisterModule("openAd");
        }
    }

    @Test
    public void aPageStartsTheAdSdkAndFindsNoAdReady() {
        openGamePage();
        String started = call(OpenAdBridgeConstants.INIT_BD_ACTION, "{\"app_id\":\"beat-h5\"}");
        assertTrue(started, started.contains("\"result\":{\"data\":{},\"result\":1}"));
        String ready = call(OpenAdBridgeConstants.REWARDED_IS_READY_ACTION, "{}");
        assertTrue(ready, ready.contains("\"result\":{\"data\":{},\"result\":0}"));
    }

    @Test
    public void anInterstitialThatIsNotReadyIsAnsweredNotReady() {
        openGamePage();
        String ready = call(OpenAdBridgeConstants.INTERSTITIAL_IS_READY_ACTION, "{}");
        assertTrue(ready, ready.contains("\"result\":{\"data\":{},\"result\":0}"));
    }
}
