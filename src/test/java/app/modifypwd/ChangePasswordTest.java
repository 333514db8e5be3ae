package app.modifypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.api.Screens;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.login.PhoneLoginFragment;
import org.velreren.android.video.ui.account.PasswordLoginTest;
import beat.server.BeatServer;

/** Changing the password of a signed-in user (1062) through the safety inspection (PhoneAccountActivity actionid 15). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private BeatServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Screens.passport();
        app = RuntimeEnvironment.getApplication();
        PassportHelper.loginInternal(server.signIn(1062), true, "", false, null);
        await(PassportHelper::isLogin);
    }

    @After
    public void tearDown() {
        Screens.signOut(); // the tests after this one start signed out
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // the inspection shows its result no sooner than 3 s after it started: the clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void theInspectionLetsThisDeviceSetANewPassword() throws Exception {
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 15);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        TextView action = page.findViewById(R.id.tv_inspect_btn1);
        await(() -> page.getString(R.string.psdk_modify_pwd_title).contentEquals(action.getText()));
        assertEquals("No extra check needed", ((TextView) page.findViewById(R.id.tv_inspect)).getText().toString()); // level 1: no further check
        Screens.touch(action); // tapped where it is laid out: on the screen
        ((EditText) page.findViewById(R.id.et_passwd)).setText("river2062");
        ((EditText) page.findViewById(R.id.et_passwd2)).setText("river2062");
        Screens.touch(page.findViewById(R.id.tv_submit));
        await(page::isFinishing);
        assertTrue(server.passwordIs(1062, "river2062"));
    }

    @Test
    public void aNewPasswordWithAHyphenIsAccepted() throws Exception {
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 15);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        TextView action = page.findViewById(R.id.tv_inspect_btn1);
        await(() -> page.getString(R.string.psdk_modify_pwd_title).contentEquals(action.getText()));
        Screens.touch(action);
        ((EditText) page.findViewById(R.id.et_passwd)).setText("river-2062"); // "-" is one of the listed symbols
        ((EditText) page.findViewById(R.id.et_passwd2)).setText("river-2062");
        Screens.touch(page.findViewById(R.id.tv_submit));
        await(page::isFinishing);
        assertTrue(server.passwordIs(1062, "river-2062"));
    }

    @Test
    public void signedOutTheEntranceShowsNoOneTapControls() throws Exception {
        PassportHelper.logoutUser(true); // a user who forgot the password (actionid 15 signed out)
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 15);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.tv_submit) != null && page.findViewById(R.id.tv_submit).isShown());
        assertFalse(page.findViewById(R.id.psdk_on_key_verify).isShown()); // no carrier here: its one-tap layout is hidden
    }

    /** Signed out, the entrance's email route sends the email address on to the safety inspection first. */
    @Test
    public void signedOutTheEmailRouteGoesThroughTheInspection() throws Exception {
        PassportHelper.logoutUser(true);
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 15);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.tv_submit2) != null && page.findViewById(R.id.tv_submit2).isShown());
        page.findViewById(R.id.tv_submit2).performClick();
        await(() -> page.getCurrentFragment() instanceof ModifyPwdEmailUI && page.getCurrentFragment().getView() != null);
        ((EditText) page.findViewById(R.id.phoneMyAccountEmail)).setText("user1062@example.com");
        page.findViewById(R.id.tv_sendemail).performClick();
        await(() -> page.findViewById(R.id.tv_inspect) != null);
        assertTrue(page.findViewById(R.id.tv_inspect) != null);
    }

    /**
     * Signed out, the password page's Forgot password > SMS > the phone > the safety inspection (action 8) > its
     * verify-center SMS check > the new password twice (find_passwd, under the inspection's token): back on the
     * password page the old password is refused and the new one signs in.
     */
    @Test
    public void signedOutAForgottenPasswordIsResetThroughTheInspection() throws Exception {
        PassportHelper.logoutUser(true);
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 24); // the password page (0)
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        View forgot = page.findViewById(R.id.tv_forget_pwd);
        forgot.requestRectangleOnScreen(new Rect(0, 0, forgot.getWidth(), forgot.getHeight()), true); // scrolled to
        shadowOf(Looper.getMainLooper()).idle();
        Screens.touch(forgot);
        await(() -> page.findViewById(R.id.tv_submit).isShown());
        Screens.touch(page.findViewById(R.id.tv_submit)); // by SMS
        View phonePage = page.getCurrentFragment().getView();
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText("13800001062");
        Screens.touch(phonePage.findViewById(R.id.tv_submit)); // to the inspection
        await(() -> page.findViewById(R.id.tv_inspect_btn1) != null && page.findViewById(R.id.tv_inspect_btn1).getWidth() > 0);
        Screens.touch(page.findViewById(R.id.tv_inspect_btn1)); // Verify by phone 138****1062
        await(() -> server.smsCode("13800001062") != null && page.findViewById(R.id.enter_pwd_block1) != null);
        PasswordLoginTest.typeCode(page, server.smsCode("13800001062"));
        await(() -> page.findViewById(R.id.et_passwd) != null);
        ((EditText) page.findViewById(R.id.et_passwd)).setText("brook2062");
        ((EditText) page.findViewById(R.id.et_passwd2)).setText("brook2062");
        Screens.touch(page.findViewById(R.id.tv_submit));
        await(() -> page.getCurrentFragment() instanceof PhoneLoginFragment);
        PasswordLoginTest.assertOnlyTheNewPasswordSignsIn(page.getWindow().getDecorView(), "13800001062", "hill1062", "brook2062", "1062");
    }
}
