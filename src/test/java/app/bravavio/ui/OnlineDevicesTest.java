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

    /** The device management page as a page's router call (biz 103_133) opens it. */
    private static PhoneAccountActivity devicePage() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityRouter.getInstance().start(web, "{\"biz_id\":\"103\",\"biz_params\":{\"biz_sub_id\":\"133\"}}");
        Intent intent = shadowOf(web).getNextStartedActivity();
        return Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
    }

    /** A server whose user uid's data is changed so (by its own copy of the data), with the app signed in as uid. */
    private static BeatServer signedIn(long uid, java.util.function.Consumer<JsonObject> change) throws Exception {
        Screens.passport();
        // the launcher's start: the app context the app's device id is read under
        QyContext.setAppContext(RuntimeEnvironment.getApplication());
        BeatServer server = ServerData.serverWith(data -> {
            for (com.google.gson.JsonElement u : data.getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("uid").getAsLong() == uid) change.accept(u.getAsJsonObject());
            }
        });
        PassportHelper.loginInternal(server.signIn(uid), true, "", false, null);
        Screens.await(PassportHelper::isLogin);
        return server;
    }

    /** The user's main device is this phone. */
    private static void mainDeviceHere(JsonObject user) {
        JsonObject main = new JsonObject();
        main.addProperty("deviceId", StringUtils.getDeviceId());
        user.add("masterDevice", main);
    }

    private static String primaryText(PhoneAccountActivity page) {
        TextView text = page.findViewById(R.id.tv_primary_device_detail_text);
        return text == null ? "" : text.getText().toString();
    }

    /** Types a code into the verify dialog's input, a key press a digit. */
    private static void type(View input, String code) {
        for (char c : code.toCharArray()) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
        }
    }

    @Test
    public void theMainDeviceLogsAnotherDeviceOut() throws Exception {
        signedIn(1081, OnlineDevicesTest::mainDeviceHere);
        PhoneAccountActivity page = devicePage();
        Screens.await(() -> page.findViewById(R.id.tv_primary_device_detail_text) != null
                && ((TextView) page.findViewById(R.id.tv_primary_device_detail_text)).getText().length() > 0);
        assertEquals(page.getString(R.string.psdk_primary_device_is_current),
                ((TextView) page.findViewById(R.id.tv_primary_device_detail_text)).getText().toString());

        page.findViewById(R.id.tv_online_device).performClick();
        Screens.await(() -> page.findViewById(R.id.rcv_online_device) != null
                && ((RecyclerView) page.findViewById(R.id.rcv_online_device)).getChildCount() == 2);
        RecyclerView devices = page.findViewById(R.id.rcv_online_device);
        assertEquals(2, devices.getAdapter().getItemCount());
        assertEquals("书房的电脑", ((TextView) devices.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());
        Screens.touch(devices.getChildAt(1).findViewById(R.id.root_layout)); // the computer's row, where it is laid out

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

    /** Set as primary device: the code texted to the account's phone makes this phone its main device; a wrong one is refused. */
    @Test
    public void thisPhoneBecomesTheMainDeviceByTheTextedCode() throws Exception {
        BeatServer server = signedIn(1022, user -> { });
        PhoneAccountActivity page = devicePage();
        String tablet = page.getString(R.string.psdk_primary_device_is, "远行的平板");
        Screens.await(() -> tablet.equals(primaryText(page)));
        Screens.touch(page.findViewById(R.id.tv_set_primary_device));
        Screens.await(() -> page.getSupportFragmentManager().findFragmentByTag("VerifyCodeDialog") != null);
        VerifyCodeDialog dialog = (VerifyCodeDialog) page.getSupportFragmentManager().findFragmentByTag("VerifyCodeDialog");
        String code = server.smsCode("13800001022");

        type(dialog.codeInput, code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        Screens.await(() -> dialog.codeInput.getText().length() == 0);
        assertEquals(0, dialog.codeInput.getText().length());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("tablet-1022", server.mainDeviceOf(1022));

        type(dialog.codeInput, code);
        String here = page.getString(R.string.psdk_primary_device_is_current);
        Screens.await(() -> here.equals(primaryText(page)));
        assertEquals(here, primaryText(page));
        assertEquals(StringUtils.getDeviceId(), server.mainDeviceOf(1022));
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    /** Add trusted devices: the main device, its lock on, adds the computer the sheet offers. */
    @Test
    public void theMainDeviceTrustsAnOnlineDevice() throws Exception {
        BeatServer server = signedIn(1081, user -> {
            mainDeviceHere(user);
            user.addProperty("deviceProtect", true);
        });
        PhoneAccountActivity page = devicePage();
        Screens.await(() -> page.findViewById(R.id.ll_add_protect_device).isShown());
        Screens.assertOnScreen(page.findViewById(R.id.ll_add_protect_device)); // scrolled to, as a finger would
        Screens.touch(page.findViewById(R.id.ll_add_protect_device));
        Screens.await(() -> page.getSupportFragmentManager().findFragmentByTag("AddTrustDeviceDialog") != null);
        AddTrustDeviceDialog sheet = (AddTrustDeviceDialog) page.getSupportFragmentManager().findFragmentByTag("AddTrustDeviceDialog");
        View root = sheet.getDialog().getWindow().getDecorView();
        Screens.await(() -> Screens.texts(root).contains("书房的电脑(" + page.getString(R.string.psdk_online) + ")"));
        assertTrue(root.findViewById(R.id.iv_select).isSelected());

        Screens.touch(sheet.confirmButton);
        Screens.await(() -> Screens.texts(page.findViewById(R.id.rcv_protect_device)).contains("书房的电脑"));
        assertEquals(java.util.Collections.singletonList("pc-1081"), server.trustedDevicesOf(1081));
        assertTrue(Screens.texts(page.findViewById(R.id.rcv_protect_device)).contains("书房的电脑"));
    }
}
