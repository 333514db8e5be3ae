package pingback.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.basepay.api.QYPayConfiguration;
import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.passportsdk.model.UserInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Screens;
import app.net.http.OkHttpStack;
import app.pay.pingback.PayPingbackImpl;
import app.pingback3.PingbackGlobal;
import app.pingback3.PingbackManager;
import app.pingback3.PingbackManagerBuilder;
import app.pingback3.PingbackManagerFactory;
import app.util.AppUtils;
import beat.app.main.common.pingback.BeatPingbackDelegate;
import beat.app.main.common.pingback.BeatPingbackParams;
import beat.app.main.pay.PayBaseImpl;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;
import zalvofen.client.UserSession;

/** The cashier's page view goes out with the detailed sender's device and session parameters. */
@RunWith(RobolectricTestRunner.class)
public class DetailedPingbackSenderTest {
    private static final long BUYER = 1003;

    @After
    public void reset() {
        RequestManager.getInstance().init(null);
    }

    @Test
    public void theCashiersPageViewCarriesTheDeviceParameters() throws Exception {
        BeatServer server = Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        // what the launcher's initSdks does for the pay network, pay and the pingback manager
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        QYPayManager.getInstance().init(app, new QYPayConfiguration.Builder().setIQYPayBaseInterface(new PayBaseImpl())
                .setIQYPayPingbackInterface(new PayPingbackImpl()).build());
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        PingbackManagerFactory.managersByKey.remove("BeatsHome");
        PingbackManagerBuilder setup = new PingbackManagerBuilder(app, "BeatsHome", new BeatPingbackDelegate());
        setup.parameterDelegate = new BeatPingbackParams();
        setup.build();
        PingbackManager.instance.scheduler.mTargetTimeList.clear(); // alarm times of earlier tests (their clocks)
        String cookie = server.signIn(BUYER);
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.UserStatus.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().cookie_qencry = cookie;
        user.getLoginResponse().setUserId(String.valueOf(BUYER));
        UserSession.getInstance().setCurrentUser(user, false);

        // an order of beat 1, as the order-confirm page makes it, then the cashier it opens
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v1/api/trade/order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("authcookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"beatId\":1,\"sellStyle\":1,\"email\":\"c@x.example\"}".getBytes(StandardCharsets.UTF_8));
        }
        String orderId = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
        Activity confirm = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.jumpToCashier(confirm, orderId);
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        Robolectric.buildActivity(QYCommonPayActivity.class, intent).setup();

        String seen = null;
        for (int i = 0; i < 300 && seen == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (String r : server.reports("/act")) if (r.contains("\"rpage\":\"pay_common_cashier\"")) seen = r;
        }
        assertTrue(String.valueOf(server.reports("/act")), seen != null && seen.contains("\"os\":\"android\"")
                && seen.contains("\"u\":\"") && seen.contains("\"p1\":\"2_22_116\""));
    }
}
