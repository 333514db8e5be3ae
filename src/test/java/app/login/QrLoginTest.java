package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iqiyi.beat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import app.api.Screens;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import beat.server.BeatServer;

/** Fresco decodes into a bitmap it hands BitmapFactory to fill (inBitmap): only the native graphics do that. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrLoginTest {
    @After
    public void tearDown() {
        Screens.signOut(); // the tests after this one start signed out
    }

    /** Runs the main looper with its clock going on (frames, the page's 2 s poll) until done holds (or 100 s of it pass). */
    private static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static PhoneAccountActivity openQrPage() {
        // actionid 11 signed out: the full page stack on its QR login page (page 6)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class).putExtra("actionid", 11);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        // the window shown as on a device (Robolectric leaves the app's window hidden, and a hidden drawee loads nothing)
        ReflectionHelpers.callInstanceMethod(page.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return page;
    }

    @Test
    public void theQrPageSignsInOnceTheOtherDeviceConfirms() throws Exception {
        BeatServer server = Screens.passport();
        String before = server.shownQrToken();
        PhoneAccountActivity page = openQrPage();
        run(() -> !Objects.equals(before, server.shownQrToken()));
        // the other device, signed in as 1001, scans the code on the screen: the page shows it scanned
        String token = server.shownQrToken();
        assertTrue(server.scanQrLogin(token, 1001, false));
        View scanned = page.findViewById(R.id.pl_qr_scan_success);
        run(() -> scanned.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scanned.getVisibility());
        // and confirms the login: the next poll signs the app in as 1001
        server.scanQrLogin(token, 1001, true);
        run(() -> "1001".equals(PassportUtils.getUserId()));
        assertTrue(PassportHelper.isLogin());
        assertEquals("夜航", PassportUtils.getUserName());
    }

    @Test
    public void aQrLoginClosesThePageAsASuccessfulLogin() throws Exception {
        BeatServer server = Screens.passport();
        String before = server.shownQrToken();
        PhoneAccountActivity page = openQrPage();
        run(() -> !Objects.equals(before, server.shownQrToken()));
        server.scanQrLogin(server.shownQrToken(), 1001, true);
        run(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aCodeNobodyScansIsReplacedAfterAMinuteAndNoLongerSignsIn() throws Exception {
        BeatServer server = Screens.passport();
        String before = server.shownQrToken();
        openQrPage();
        run(() -> !Objects.equals(before, server.shownQrToken()));
        String first = server.shownQrToken();
        run(() -> !first.equals(server.shownQrToken()));
        assertNotEquals(first, server.shownQrToken());
        // the old code, confirmed late on the other device, is no longer polled: the app stays signed out
        server.scanQrLogin(first, 1001, true);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(PassportHelper.isLogin());
    }
}
