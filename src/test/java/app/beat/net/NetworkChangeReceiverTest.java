package app.beat.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.common.util.SpUtils;
import app.net.monitor.NetworkState;
import beat.server.BeatServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private static void connect(Application app, int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyAWifiConnectionClearsTheLostFlag() throws Exception {
        BeatServer.start();
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true).commit();
        LauncherActivityTest.hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get(); // its start registers the receiver
        LauncherActivityTest.awaitNextActivity(launcher);
        Application app = RuntimeEnvironment.getApplication();

        NetworkState.isNetworkLost = true;
        connect(app, ConnectivityManager.TYPE_MOBILE);
        assertTrue(NetworkState.isNetworkLost);
        connect(app, ConnectivityManager.TYPE_WIFI);
        assertFalse(NetworkState.isNetworkLost);
    }
}
