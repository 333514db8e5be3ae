package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.Live;
import app.api.Screens;
import app.mine.MineViewModel;
import app.user.UserManager;

@RunWith(RobolectricTestRunner.class)
public class BeatRealAuthenticationActivityTest {

    /** The mine tab's real-name row for a user not yet certified (extra real_verify false): fill in, submit. */
    private static BeatRealAuthenticationActivity submit(String name, String idNumber) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BeatRealAuthenticationActivity.class)
                .putExtra("real_verify", UserManager.userInfo.getCertification() != 0);
        BeatRealAuthenticationActivity page = Robolectric.buildActivity(BeatRealAuthenticationActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.name_edit)).setText(name);
        ((EditText) page.findViewById(R.id.identity_card_edit)).setText(idNumber);
        page.findViewById(R.id.authentication).performClick();
        for (int i = 0; i < 500 && page.findViewById(R.id.input_group).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.send_loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void anAdultIsCertifiedAndTheButtonTurnsToBack() throws Exception {
        Screens.signIn(1047);
        BeatRealAuthenticationActivity page = submit("王晚星", "110101199001011234");
        assertEquals(View.VISIBLE, page.findViewById(R.id.success_group).getVisibility());
        assertEquals(page.getString(R.string.back), ((TextView) page.findViewById(R.id.authentication)).getText().toString());
        MineViewModel mine = new MineViewModel(Live.api(1047));
        mine.getUserInfo();
        assertEquals(1, Live.await(mine.userInfo).getCertification());
    }

    @Test
    public void aMinorIsToldAGuardianMustAgree() throws Exception {
        Screens.signIn(1048);
        BeatRealAuthenticationActivity page = submit("李长河", "110101201201011234");
        assertEquals(View.VISIBLE, page.findViewById(R.id.success_group_minor).getVisibility());
        assertEquals("未成年人购买需监护人同意", ((TextView) page.findViewById(R.id.minor_tip)).getText().toString());
        assertTrue(page.findViewById(R.id.authentication).isEnabled());
        assertEquals("去认证", ((TextView) page.findViewById(R.id.authentication)).getText().toString());
    }

    @Test
    public void anIdNumberTheServerRefusesKeepsTheFormAndShowsWhy() throws Exception {
        Screens.signIn(1049);
        BeatRealAuthenticationActivity page = submit("川行", "110101199013011234"); // no 13th month
        assertEquals("身份信息有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.input_group).getVisibility());
        assertEquals(page.getString(R.string.beat_authentication), ((TextView) page.findViewById(R.id.authentication)).getText().toString());
        assertEquals(0, UserManager.userInfo.getCertification());
    }
}
