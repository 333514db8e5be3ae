package app.bravavio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iqiyi.beat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.context.QyContext;
import org.velreren.video.router.router.ActivityRouter;

import app.api.Screens;
import app.api.ServerData;
import app.authcheck.PassportHelper;
import app.util5.StringUtils;
import beat.server.BeatServer;

/**
 * The account's online devices (M12): a page's router call (biz 103_133) opens the device management
 * page of the signed-in user, whose main device is this phone; its online devices, one device's logins
 * and logging that device out are the sign-in server's.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineDevicesTest {
    @After
    public void tearDown() {
        Screens.signOut();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static PhoneOnlineDetailFragment detail(PhoneAccountActivity page) {
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneOnlineDetailFragment) return (PhoneOnlineDetailFragment) f;
        }
        return null;
    }

    @Test
    public void theMainDeviceLogsAnotherDeviceOut() throws Exception {
        Screens.passport();
        // the launcher's start: the app context the app's device id is read under
        QyContext.setAppContext(RuntimeEnvironment.getApplication());
        BeatServer server = ServerData.serverWith(data -> {
            for (com.google.gson.JsonElement u : data.getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("uid").getAsLong() != 1081) continue;
                JsonObject main = new JsonObject();
                main.addProperty("deviceId", StringUtils.getDeviceId());
                u.getAsJsonObject().add("masterDevice", main);
            }
        });
        PassportHelper.loginInternal(server.signIn(1081), true, "", false, null);
        Screens.await(PassportHelper::isLogin);

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityRouter.getInstance().start(web, "{\"biz_id\":\"103\",\"biz_params\":{\"biz_sub_id\":\"133\"}}");
        Intent intent = shadowOf(web).getNextStartedActivity();
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        Screens.await(() -> page.findViewById(R.id.tv_primary_device_detail_text) != null
                && ((TextView) page.findViewById(R.id.tv_primary_device_detail_text)).getText().length() > 0);
        assertEquals(page.getString(R.string.psdk_primary_device_is_current),
                ((TextView) page.findViewById(R.id.tv_primary_device_detail_text)).getText().toString());

        page.findViewById(R.id.tv_online_device).performClick();
        Screens.await(() -> page.findViewById(R.id.rcv_online_device) != null
                && ((RecyclerView) page.findViewById(R.id.rcv_online_device)).getAdapter() != null);
        RecyclerView devices = laidOut(page.findViewById(R.id.rcv_online_device));
        assertEquals(2, devices.getAdapter().getItemCount());
        assertEquals("书房的电脑", ((TextView) devices.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());
        devices.getChildAt(1).findViewById(R.id.root_layout).performClick();

        // the computer's two logins; logging one out, once confirmed, logs the computer out
        Screens.await(() -> detail(page) != null && detail(page).adapter != null);
        RecyclerView logins = laidOut(detail(page).recyclerView);
        assertTrue(Screens.texts(logins).containsAll(java.util.Arrays.asList("PC客户端", "网页")));
        logins.getChildAt(0).findViewById(R.id.tv_login_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.psdk_logout_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        // back on the list, asked again: only this phone is online
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.await(() -> devices.getAdapter().getItemCount() == 1);
        assertEquals(1, devices.getAdapter().getItemCount());
    }
}
