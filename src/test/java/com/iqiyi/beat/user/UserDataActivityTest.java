package com.iqiyi.beat.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import com.iqiyi.beat.R;

import app.api.Live;
import app.api.Screens;
import app.mine.MineViewModel;
import app.model.UserInfo2;
import app.user.UserDataFragment;

@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {

    @Test
    public void editedStageNameAndGenderAreSavedAndTheScreenCloses() throws Exception {
        Screens.signIn(1041);
        UserDataActivity page = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.user_edit_text)).setText("潮汐");
        android.view.ViewGroup man = page.findViewById(R.id.gender_man), woman = page.findViewById(R.id.gender_woman);
        Screens.touch(man); // the rows and the finish button are tapped where they are laid out
        assertNotEquals(colour(woman), colour(man)); // the chosen row looks chosen
        Screens.touch(page.findViewById(R.id.over));
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        MineViewModel mine = new MineViewModel(Live.api(1041));
        mine.getUserInfo();
        UserInfo2 saved = Live.await(mine.userInfo);
        assertEquals("潮汐", saved.getStageName());
        assertEquals(1, saved.getGender());
    }

    @Test
    public void aStageNameSomeoneElseHoldsIsRefusedAndTheScreenStays() throws Exception {
        Screens.signIn(1042);
        UserDataActivity page = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.user_edit_text)).setText("夜航");
        page.findViewById(R.id.over).performClick();
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("艺名已被占用", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    /** The colour the gender row shows behind its label. */
    private static int colour(android.view.ViewGroup row) {
        return ((android.graphics.drawable.GradientDrawable) row.getChildAt(0).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void theAvatarSheetsCameraChoiceAsksForTheCamera() throws Exception {
        Screens.signIn(1043);
        UserDataActivity page = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        Screens.touch(page.findViewById(R.id.user_icon));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the sheet slides up
        Screens.touch(page.findViewById(R.id.capture_btn)); // 拍照, where the sheet shows it
        assertEquals("android.permission.CAMERA", org.robolectric.Shadows.shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aCameraShotIsUploadedAsTheNewAvatar() throws Exception {
        Screens.signIn(1043);
        UserDataActivity page = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        UserDataFragment form = (UserDataFragment) page.getSupportFragmentManager().getFragments().get(0);
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        form.imagePath = shot.getPath();
        form.onActivityResult(3, -1, null);
        for (int i = 0; i < 500 && form.iconUrl.endsWith("/1043.png"); i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        MineViewModel mine = new MineViewModel(Live.api(1043));
        mine.getUserInfo();
        assertEquals(form.iconUrl, Live.await(mine.userInfo).getAvatar());
        assertFalse(form.iconUrl.endsWith("/1043.png"));
    }
}
