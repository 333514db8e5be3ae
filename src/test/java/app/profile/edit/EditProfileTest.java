package app.profile.edit;

import static app.api.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.api.Screens;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import beat.server.BeatServer;

/** The passport's own profile page (PhoneAccountActivity actionid 2, signed in: page 22) as user 1063. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private BeatServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Screens.passport();
        app = RuntimeEnvironment.getApplication();
        PassportHelper.loginInternal(server.signIn(1063), true, "", false, null);
        await(PassportHelper::isLogin);
    }

    @After
    public void tearDown() {
        Screens.signOut(); // the tests after this one start signed out
    }

    @Test
    public void aNewNicknameIsSavedOnTheServer() throws Exception {
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 2);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        TextView nickname = page.findViewById(R.id.psdk_edit_info_nickname);
        await(() -> nickname.getText().length() > 0); // the rows are filled once the city list is fetched
        assertEquals("溪月", nickname.getText().toString());
        page.findViewById(R.id.psdk_edit_info_nickname_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.psdk_et_nickname)).setText("溪边月");
        page.rightText.performClick();
        await(() -> "溪边月".equals(PassportUtils.getUserName()));
        // what the server holds: a fresh sign-in reads the profile from info.action
        PassportHelper.logoutUser(true);
        PassportHelper.loginInternal(server.signIn(1063), true, "", false, null);
        await(PassportHelper::isLogin);
        assertEquals("溪边月", PassportUtils.getUserName());
    }
}
