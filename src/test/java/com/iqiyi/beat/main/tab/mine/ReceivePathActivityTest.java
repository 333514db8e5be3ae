package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.Live;
import app.api.Screens;
import app.mine.MineViewModel;

@RunWith(RobolectricTestRunner.class)
public class ReceivePathActivityTest {

    private static ReceivePathActivity save(String mail, String phone) throws InterruptedException {
        Screens.signIn(1049);
        ReceivePathActivity page = Robolectric.buildActivity(ReceivePathActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.mail_edit)).setText(mail);
        ((EditText) page.findViewById(R.id.phone_edit)).setText(phone);
        page.findViewById(R.id.save).performClick();
        for (int i = 0; i < 500 && !page.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void savedContactsReachTheServerAndTheScreenCloses() throws Exception {
        ReceivePathActivity page = save("chuanxing@mail.example", "13900001049");
        assertTrue(page.isFinishing());
        MineViewModel mine = new MineViewModel(Live.api(1049));
        mine.getUserInfo();
        assertEquals("chuanxing@mail.example", Live.await(mine.userInfo).getEmail());
        assertEquals("13900001049", mine.userInfo.getValue().getMobile());
    }

    @Test
    public void aPhoneThatIsNotElevenDigitsIsRefusedBeforeSending() throws Exception {
        ReceivePathActivity page = save("chuanxing@mail.example", "1390000");
        assertEquals(page.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
