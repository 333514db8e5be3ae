package app.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.PassportInit;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.net.http.OkHttpStack;
import beat.app.passport.PassportSetup;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;

/** The passport's own profile page (PhoneAccountActivity actionid 2, signed in: page 22) as user 1063. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private BeatServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BeatServer.start();
        app = RuntimeEnvironment.getApplication();
        PassportInit.initDB(app);
        PassportInit.init(app);
        new PassportSetup();
        PassportHelper.logoutUser(true);
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        PassportHelper.loginInternal(server.signIn(1063), true, "", false, null);
        await(PassportHelper::isLogin);
    }

    @After
    public void tearDown() {
        PassportHelper.logoutUser(true); // the tests after this one start signed out
        RequestManager.getInstance().init(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
