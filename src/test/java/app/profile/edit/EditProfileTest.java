package app.profile.edit;

import static app.api.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPackageManager;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.router.router.ActivityRouter;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.api.Live;
import app.api.Screens;
import app.api.ServerData;
import app.authcheck.AuthChecker;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.mine.MineViewModel;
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
        Screens.touch(page.findViewById(R.id.psdk_et_nickname)); // the nickname field is on the screen
        ((EditText) page.findViewById(R.id.psdk_et_nickname)).setText("溪边月");
        page.rightText.performClick();
        await(() -> "溪边月".equals(PassportUtils.getUserName()));
        // what the server holds: a fresh sign-in reads the profile from info.action
        PassportHelper.logoutUser(true);
        PassportHelper.loginInternal(server.signIn(1063), true, "", false, null);
        await(PassportHelper::isLogin);
        assertEquals("溪边月", PassportUtils.getUserName());
    }

    @Test
    public void aNicknameShorterThanFourBytesIsNotSent() throws Exception {
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 2);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        TextView nickname = page.findViewById(R.id.psdk_edit_info_nickname);
        await(() -> nickname.getText().length() > 0);
        String before = PassportUtils.getUserName();
        page.findViewById(R.id.psdk_edit_info_nickname_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.psdk_et_nickname)).setText("abc"); // 3 bytes: a nickname takes 4 to 30
        page.rightText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(page.getString(R.string.psdk_half_info_nickname_must_be_legal), message.getText().toString());
        assertEquals(before, PassportUtils.getUserName());
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheAvatarOnTheServer() throws Exception {
        // the device's camera and crop apps, and the camera permission granted
        ShadowPackageManager apps = shadowOf(app.getPackageManager());
        addApp(apps, "Camera", new IntentFilter("android.media.action.IMAGE_CAPTURE"));
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addDataType("image/*");
        addApp(apps, "Crop", crop);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 2);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        page.findViewById(R.id.psdk_edit_info_avatar_row).performClick();
        await(() -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.avatar_popup_menu_choice_one).performClick();
        AvatarEditor editor = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditPersonalInfoFragment).map(f -> ((EditPersonalInfoFragment) f).avatarEditor).findFirst().get();
        // the camera, then the crop app, write their picture to the file behind the output URI they are handed
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        writeJpeg(editor.avatarPath);
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        Intent cropping = shadowOf(page).getNextStartedActivityForResult().intent;
        writeJpeg(editor.avatarPath);
        String before = PassportUtils.getUserIcon();
        shadowOf(page).receiveResult(cropping, Activity.RESULT_OK, null);
        await(() -> !before.equals(PassportUtils.getUserIcon()));
        String uploaded = PassportUtils.getUserIcon();
        assertTrue(uploaded, uploaded.startsWith(server.baseUrl() + "/files/"));
        // what the server holds: a fresh sign-in reads the icon from info.action
        PassportHelper.logoutUser(true);
        PassportHelper.loginInternal(server.signIn(1063), true, "", false, null);
        await(PassportHelper::isLogin);
        assertEquals(uploaded, PassportUtils.getUserIcon());
    }

    /** The avatar menu's Cancel, tapped where it is laid out, closes the menu. */
    @Test
    public void theAvatarMenusCancelClosesIt() throws Exception {
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 2);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        Screens.touch(page.findViewById(R.id.psdk_edit_info_avatar_row));
        await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        Screens.touch(menu.getContentView().findViewById(R.id.avatar_popup_cancel));
        assertFalse(menu.isShowing());
    }

    @Test
    public void theGenderStepShowsItsRowsByWord() throws Exception {
        // the multi-step editor (opened after an account change): the nickname step, then the gender step
        MultiEditInfoActivity page = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.tv_nickname)).setText("溪边月");
        ShadowChoreographer.setPaused(true); // the saving dialog's frames come only with settle's clock
        page.findViewById(R.id.tv_save).performClick();
        settle(() -> page.currentFragment instanceof GenderFragment); // the saved tick's animation, then the next step
        GenderFragment gender = (GenderFragment) page.currentFragment;
        Screens.tap(gender.getView(), page.getString(R.string.psdk_edit_info_female));
        assertEquals(View.VISIBLE, gender.girlChoice.getVisibility());
        assertEquals(View.GONE, gender.boyChoice.getVisibility());
        await(() -> "0".equals(PassportHelper.copyUserInfo().getLoginResponse().gender)); // saved: the server said so
        assertEquals("0", PassportHelper.copyUserInfo().getLoginResponse().gender);
    }

    /** With the info guide on and the server asking for the birthday, the date saved on its page is the account's birthday. */
    @Test
    public void theInfoGuidesBirthdayReachesTheServerAsTheBirthday() throws Exception {
        BeatServer own = ServerData.serverWith(data -> {
            JsonObject config = data.getAsJsonObject("config");
            config.getAsJsonObject("passportToggles").addProperty("passport_info_guide", "1");
            JsonObject asked = new JsonObject();
            asked.addProperty("BIRTHDAY", false);
            config.add("updateItems", asked);
        });
        AuthChecker.requestMobileLoginKey();
        await(PassportHelper::isUserInfoGuideOpen);
        PassportHelper.logoutUser(true); // signed in again on this server
        PassportHelper.loginInternal(own.signIn(1063), true, "", false, null);
        await(PassportHelper::isBirthdayHidden);
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 32); // the info guide
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
        await(() -> sheet.findViewById(R.id.psdk_half_info_datepicker) != null);
        ((DatePicker) sheet.findViewById(R.id.psdk_half_info_datepicker)).updateDate(1998, 4, 18);
        Screens.touch(sheet.findViewById(R.id.psdk_half_info_save));
        await(sheet::isFinishing); // saved
        // what the server holds: a fresh sign-in reads the profile from info.action
        PassportHelper.logoutUser(true);
        PassportHelper.loginInternal(own.signIn(1063), true, "", false, null);
        await(PassportHelper::isLogin);
        assertEquals(String.valueOf(PhotoUtils.convertDateToTimestamp("1998-05-18")), PassportHelper.copyUserInfo().getLoginResponse().birthday);
        own.stop();
    }

    /** The city row's popup lists the server's provinces, a province its cities; OK saves the pair, closes, and the row reads it. */
    @Test
    public void aProvinceAndCityPickedInThePopupAreSavedAndShown() throws Exception {
        PhoneAccountActivity page = personalInfo(1271);
        page.findViewById(R.id.psdk_edit_info_city_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        Screens.touch(shown(popup.getContentView(), "广东"));
        Screens.touch(shown(popup.getContentView(), "深圳"));
        ShadowChoreographer.setPaused(true); // the saving dialog's frames come only with settle's clock
        Screens.touch(popup.getContentView().findViewById(R.id.tv_sexy_ok));
        TextView city = page.findViewById(R.id.psdk_edit_info_city);
        settle(() -> "广东 深圳".equals(city.getText().toString()) && !popup.isShowing()); // after the saving dialog's tick
        assertEquals("广东 深圳", city.getText().toString());
        assertFalse(popup.isShowing());
        // what the server holds: a fresh sign-in reads the profile from info.action
        PassportHelper.logoutUser(true);
        PassportHelper.loginInternal(server.signIn(1271), true, "", false, null);
        await(PassportHelper::isLogin);
        UserInfo.LoginResponse saved = PassportHelper.copyUserInfo().getLoginResponse();
        assertEquals("44/4403", saved.province + "/" + saved.city);
    }

    /** Female saved on the personal-info page (the sign-in service's 0) is the app's own female (2) that the mine tab reads. */
    @Test
    public void femaleSavedOnThePersonalInfoPageIsTheMineTabsFemale() throws Exception {
        PhoneAccountActivity page = personalInfo(1272);
        page.findViewById(R.id.psdk_edit_info_gender_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        Screens.touch(popup.getContentView().findViewById(R.id.girl));
        ShadowChoreographer.setPaused(true); // the saving dialog's frames come only with settle's clock
        Screens.touch(popup.getContentView().findViewById(R.id.tv_sexy_ok));
        TextView gender = page.findViewById(R.id.psdk_edit_info_gender);
        await(() -> page.getString(R.string.psdk_edit_info_female).equals(gender.getText().toString()));
        MineViewModel mine = new MineViewModel(Live.api(1272));
        mine.getUserInfo();
        assertEquals(2, Live.await(mine.userInfo).getGender());
    }

    /** The personal-info page of uid, signed in: the account page a web page's router call (biz 100_408) opens, then its profile row. */
    private PhoneAccountActivity personalInfo(long uid) throws Exception {
        PassportHelper.logoutUser(true);
        PassportHelper.loginInternal(server.signIn(uid), true, "", false, null);
        await(() -> String.valueOf(uid).equals(PassportUtils.getUserId()));
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().init(app);
        ActivityRouter.getInstance().start(web, "{\"biz_id\":\"100\",\"biz_params\":{\"biz_sub_id\":\"408\"}}");
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.edit_info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView nickname = page.findViewById(R.id.psdk_edit_info_nickname);
        await(() -> nickname.getText().length() > 0); // the rows are filled once the city list is fetched
        return page;
    }

    /** What shows text under root. */
    private static View shown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Lets the clock run, 10 ms a step, until done holds (or 5 s pass): the saving dialog animates before the page hears
     * the result. With the frames paused from the tap on, its spin (two turns under Robolectric) waits for a slow answer.
     */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // the frame asked for while paused
    }

    private static void addApp(ShadowPackageManager apps, String name, IntentFilter filter) throws Exception {
        ComponentName component = new ComponentName("camera.example", "camera.example." + name);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addActivityIfNotPresent(component);
        apps.addIntentFilterForActivity(component, filter);
    }

    private static void writeJpeg(String path) throws Exception {
        try (OutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
