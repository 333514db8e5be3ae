package com.iqiyi.beat.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatBuyItemData;
import com.iqiyi.beat.main.model.BeatData;

import java.util.Collections;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.api.Screens;
import app.api.ServerData;
import app.player.PlayerManager;
import app.util.AppUtils;
import beat.server.BeatServer;
import passport.module.UserSessionManager;

/** The detail's buy sheet: a licence row orders after the age check, its scope opens; the free row mails the file. */
@RunWith(RobolectricTestRunner.class)
public class BuySheetTest {
    private BeatServer server;

    @Before
    public void signedIn() throws Exception {
        server = ServerData.serverWith(data -> { });
        Screens.signIn(server, 1004); // 阿舟, real-name verified, no e-mail, follows nobody
        // no playback service bound here (PlayerManager outlives a test: PlaybackTest's one is gone)
        PlayerManager.getInstance().setPlaybackService(null);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void signedOut() {
        UserSessionManager.loggedIn.set(false);
        server.stop();
        BeatServer.start();
    }

    static <T> T await(Supplier<T> value) throws InterruptedException {
        T got = value.get();
        for (int i = 0; i < 500 && got == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            got = value.get();
        }
        assertNotNull(got);
        return got;
    }

    static <T extends View> T find(View root, Class<T> type, Predicate<T> which) {
        if (type.isInstance(root) && which.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The sheet's list dragged until row sits at its top (the small screen shows a row or two at a time). */
    static <T extends View> T shown(T row) {
        ((androidx.recyclerview.widget.RecyclerView) row.getParent()).scrollBy(0, row.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The detail of 旧街区 (北岸's, with a free MP3), opened from a list row, its licence sheet pulled up by its handle. */
    static BeatDetailActivity detail() {
        BeatData beat = new Gson().fromJson("{\"beatId\":3,\"uid\":1002,\"beatName\":\"旧街区\"}", BeatData.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.jumpToBeatDetail(BeatDetailActivity.Companion, list, Collections.singletonList(beat), 0);
        BeatDetailActivity detail = Robolectric.buildActivity(BeatDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Screens.touch(detail.findViewById(R.id.bottom_sheet_click));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the sheet's slide
        return detail;
    }

    @Test
    public void aLicenceRowShowsItsScopeAndOrders() throws Exception {
        BeatDetailActivity detail = detail();
        View decor = detail.getWindow().getDecorView();
        PopBuyItem row = shown(await(() -> find(decor, PopBuyItem.class, r -> r.getBuyItemData() != null && r.getBuyItemData().sellStyle == 1)));
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth()); // the row takes the list's width
        Screens.touch(row.findViewById(R.id.ic_scope_question));
        assertTrue(Screens.awaitText(decor, "不可转授权").contains("可用于个人作品发行"));
        Screens.touch(detail.findViewById(R.id.nav_title)); // a tap above the scope sheet closes it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        Screens.touch(row.findViewById(R.id.price));
        Intent toConfirm = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(OrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals(1, ((BeatBuyItemData) toConfirm.getSerializableExtra("DATA")).sellStyle);
    }

    @Test
    public void theFreeRowAsksToFollowThenMailsTheFile() throws Exception {
        BeatDetailActivity detail = detail();
        View decor = detail.getWindow().getDecorView();
        PopFreeItem free = await(() -> find(decor, PopFreeItem.class, r -> r.getBuyItemData() != null));
        Screens.touch(free.findViewById(R.id.price));
        // not following 北岸 yet: the follow prompt, then the e-mail sheet
        AttentionFreeDownLoadPopView follow = await(() -> find(decor, AttentionFreeDownLoadPopView.class, v -> true));
        follow.findViewById(R.id.sure).performClick();
        FreeEmailPopView mail = await(() -> find(decor, FreeEmailPopView.class, v -> v.findViewById(R.id.email) != null));
        ((EditText) mail.findViewById(R.id.email)).setText("azhou@mail");
        mail.findViewById(R.id.send_email).performClick();
        assertEquals("邮箱非法输入", ShadowToast.getTextOfLatestToast());

        ((EditText) mail.findViewById(R.id.email)).setText("azhou@mail.example");
        mail.findViewById(R.id.send_email).performClick();
        assertEquals("已发送至邮箱", await(() -> "已发送至邮箱".equals(ShadowToast.getTextOfLatestToast()) ? "已发送至邮箱" : null));
    }
}
