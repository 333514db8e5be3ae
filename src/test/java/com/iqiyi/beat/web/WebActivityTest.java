package com.iqiyi.beat.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.producer.ProducerActivity;
import com.iqiyi.beat.share.ShareItemView;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.velreren.share.SharePanelActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import app.wxapi.WXEntryActivity;

import app.share.SharePlatform;
import org.velreren.android.corejar.deliver.share.ShareBean;
import app.api.Screens;
import app.image.loader3.AbstractImageLoader;
import app.image.loader3.ImageLoaderConfig;
import app.image.loader3.ImageLoaderFacade;
import app.image.loader3.ImageLoaderManager;
import app.image.loader3.OkHttpClientFactory;
import image.loader.legacy.ImageLoaderImpl;
import image.loader.legacy.MemoryCacheConfig;
import com.iqiyi.passportsdk.model.UserInfo;
import zalvofen.client.UserSession;
import app.player.PlayerManager;
import beat.server.BeatServer;
import passport.module.UserSessionManager;
import org.robolectric.shadows.ShadowSettings;
import com.iqiyi.passportsdk.PassportInit;

import org.velreren.context.QyContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUpSignIn() {
        // The app context and the sign-in SDK, as the launcher sets them up before any page opens.
        QyContext.setAppContext(ApplicationProvider.getApplicationContext());
        PassportInit.init(ApplicationProvider.getApplicationContext());
        // signed out, whatever session an earlier test in this JVM left
        passport.module.UserSessionManager.loggedIn.set(false);
    }

    @After
    public void signOut() {
        // signed out again, as later pages of this JVM expect
        UserSessionManager.loggedIn.set(false);
        UserSession.getInstance().setCurrentUser(new UserInfo(), false);
    }

    private static WebActivity open(String url) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebActivity.class)
                .putExtra("beat_url", url).putExtra("beat_url_title", "Help");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsItsUrlAndTheBridgeAnswersThePage() {
        WebActivity activity = open("https://h5.example/beat?id=7");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertTrue(web.getLastLoadedUrl().startsWith("https://h5.example/beat?id=7&platformId=10&appVersion=2.0.0"));

        JsNativeMethod bridge = (JsNativeMethod) web.getJavascriptInterface("beatJsNativeMethod");
        bridge.action("getRawInfo", "{\"callback\":\"onInfo\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out: only the bridge version is handed back, to the page's own callback.
        assertEquals("javascript:onInfo('{\"version\":\"2.0.0\"}')", web.getLastEvaluatedJavascript());

        bridge.action("enterWebView", "{\"title\":\"Rules\",\"url\":\"https://h5.example/rules\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/rules", next.getStringExtra("beat_url"));
    }

    @Test
    public void theBridgeAnswersAgainAfterTheUserComesBackFromAnotherScreen() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebActivity.class)
                .putExtra("beat_url", "https://h5.example/beat");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup()
                .pause().stop().restart().start().resume().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        JsNativeMethod bridge = (JsNativeMethod) web.getJavascriptInterface("beatJsNativeMethod");
        bridge.action("getRawInfo", "{\"callback\":\"onInfo\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onInfo('{\"version\":\"2.0.0\"}')", web.getLastEvaluatedJavascript());
    }

    @Test
    public void thePagesLinksOpenTheProducerAndTheBeatDetailAtTheTappedBeat() {
        ShadowSettings.setCanDrawOverlays(true);
        WebActivity activity = open("https://h5.example/chart");
        JsNativeMethod bridge = (JsNativeMethod) shadowOf((WebView) activity.findViewById(R.id.webView))
                .getJavascriptInterface("beatJsNativeMethod");
        bridge.action("enterProducer", "{\"id\":\"1003\"}");
        bridge.action("enterBeatDetail", "{\"position\":1,\"data\":[{\"beatId\":5,\"beatName\":\"晨雾\"},"
                + "{\"beatId\":6,\"beatName\":\"慢镜头\"}]}");
        shadowOf(Looper.getMainLooper()).idle();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeatDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6L, PlayerManager.getInstance().getPlaylist().get(PlayerManager.getInstance().getCurrentIndex()).getBeatId());
        Intent producer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProducerActivity.class.getName(), producer.getComponent().getClassName());
        assertEquals(1003L, producer.getLongExtra("producer_uid", 0));
    }

    @Test
    public void signedInThePageGetsTheAccountAndItsLoginIsAnswered() throws InterruptedException {
        Screens.signIn(1005);
        WebActivity activity = open("https://activity.contest.example/producerContest");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        JsNativeMethod bridge = (JsNativeMethod) web.getJavascriptInterface("beatJsNativeMethod");
        bridge.action("getRawInfo", "{\"callback\":\"onInfo\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"phone\":\"13800001005\",\"email\":\"xiaolin@mail.example\""));

        // Signed in, login fetches the account (user/info) and then answers the page.
        bridge.action("login", "{\"callback\":\"onLogin\"}");
        for (int i = 0; i < 500 && web.getLastEvaluatedJavascript().startsWith("javascript:onInfo"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("javascript:onLogin('true')", web.getLastEvaluatedJavascript());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedInAPageOfAnotherHostGetsNeitherTheAccountNorTheDeviceId() {
        Screens.signIn(1005);
        WebActivity activity = open("https://partner.example/beat");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertNull(Uri.parse(web.getLastLoadedUrl()).getQueryParameter("deviceId"));
        JsNativeMethod bridge = (JsNativeMethod) web.getJavascriptInterface("beatJsNativeMethod");
        bridge.action("getRawInfo", "{\"callback\":\"onInfo\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onInfo('{\"version\":\"2.0.0\"}')", web.getLastEvaluatedJavascript());
        bridge.action("getAuthCookie", "{\"callback\":\"onCookie\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onCookie('')", web.getLastEvaluatedJavascript());
    }

    @Test
    public void malformedOrUnknownCallsAreNotAnswered() {
        WebActivity activity = open("https://h5.example/beat");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        JsNativeMethod bridge = (JsNativeMethod) web.getJavascriptInterface("beatJsNativeMethod");
        bridge.action("getRawInfo", "{callback:");
        bridge.action(null, "{\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getLastEvaluatedJavascript());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePagesBeatGoesFromTheShareSheetToTheWeiboChannelWhichThisAndroidRefuses() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(weibo);
        String beatPage = BeatServer.start().baseUrl() + "/h5/beat/7";
        WebActivity activity = open(beatPage);
        JsNativeMethod bridge = (JsNativeMethod) shadowOf((WebView) activity.findViewById(R.id.webView))
                .getJavascriptInterface("beatJsNativeMethod");
        bridge.action("share", "{\"title\":\"Beat of the week\",\"content\":\"Listen now\",\"clickUrl\":\"" + beatPage + "\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The share sheet lists the installed apps; picking Weibo opens the share panel on the page's beat.
        assertTrue(findItem(activity.getWindow().getDecorView(), SharePlatform.SINA).performClick());
        Intent panel = shadowOf(activity).getNextStartedActivity();
        ShareBean bean = panel.getBundleExtra("bundle").getParcelable("bean");
        assertEquals("xlwb", bean.platform);
        assertEquals(beatPage, bean.url);
        Robolectric.buildActivity(SharePanelActivity.class, panel).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The Weibo SDK shares only below Android 7 (API 24): the channel says so and hands Weibo nothing.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(activity.getString(R.string.sns_cannot_share_to_weibo), toast.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(WBAPIFactory.lastShare);
    }

    @Test
    public void thePagesShareToWeChatFriendsReachesWeChatWithTheLinkTitleTextAndCover() throws InterruptedException {
        // the launcher's image loaders (here with Fresco off, as ImageLoadApiTest), which load the share's cover
        ImageLoaderConfig.ConfigBuilder images = new ImageLoaderConfig.ConfigBuilder(ApplicationProvider.getApplicationContext());
        images.enabled = false;
        ImageLoaderFacade.config = images.build();
        ImageLoaderFacade.loaderManager = new ImageLoaderManager(ImageLoaderFacade.config);
        ImageLoaderFacade.loaderManager.setLoader(AbstractImageLoader.LoaderType.LEGACY_LOADER,
                new ImageLoaderImpl(new MemoryCacheConfig(5, true), OkHttpClientFactory.createClient(ImageLoaderFacade.config)));
        BeatServer.start();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(weChat);

        WebActivity activity = open("https://h5.example/beat/7");
        JsNativeMethod bridge = (JsNativeMethod) shadowOf((WebView) activity.findViewById(R.id.webView))
                .getJavascriptInterface("beatJsNativeMethod");
        bridge.action("share", "{\"title\":\"Beat of the week\",\"content\":\"Listen now\","
                + "\"imageUrl\":\"https://pictures.local.example/cover/7.png\",\"clickUrl\":\"https://h5.example/beat/7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(findItem(activity.getWindow().getDecorView(), SharePlatform.WECHAT).performClick());
        SharePanelActivity panel = Robolectric.buildActivity(SharePanelActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        Intent toWeChat = null;
        for (int i = 0; i < 250 && toWeChat == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            toWeChat = shadowOf(panel).getNextStartedActivity();
        }
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        Bundle sent = toWeChat.getExtras();
        assertEquals("Beat of the week", sent.getString("_wxobject_title"));
        assertEquals("Listen now", sent.getString("_wxobject_description"));
        assertTrue(sent.getString("_wxwebpageobject_webpageUrl").startsWith("https://h5.example/beat/7?p1=2_22_222&social_platform=wechat_friend&_frd="));
        assertEquals(0, sent.getInt("_wxapi_sendmessagetowx_req_scene")); // a chat, not the Moments timeline
        assertTrue(sent.getByteArray("_wxobject_thumbdata").length > 0);

        // WeChat (an installed app is signed) answers at <package>.wxapi.WXEntryActivity, which the manifest gives
        // to the app's WeChat entry
        weChat.signatures = new Signature[] {new Signature("3082")};
        shadowOf(panel.getPackageManager()).installPackage(weChat);
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = panel.getPackageName();
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        new SendMessageToWX.Resp().toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(panel, answer);
        Intent fromWeChat = shadowOf(panel).getNextStartedActivity();
        assertEquals(panel.getPackageName() + ".wxapi.WXEntryActivity", fromWeChat.getComponent().getClassName());
        String entry = panel.getPackageManager().resolveActivity(fromWeChat, 0).activityInfo.targetActivity;
        assertEquals(WXEntryActivity.class.getName(), entry);
        // the entry hands WeChat's answer to the app's handler, which closes it
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get().isFinishing());
    }

    private static ShareItemView findItem(View view, SharePlatform platform) {
        if (view instanceof ShareItemView && ((ShareItemView) view).platform == platform) {
            return (ShareItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShareItemView found = findItem(((ViewGroup) view).getChildAt(i), platform);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
