package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.player.CommonPopView;
import com.iqiyi.beat.widgets.MineAttentionItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.Screens;
import app.api.ServerData;
import beat.server.BeatServer;
import passport.module.UserSessionManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineAttentionActivityTest {

    @Test
    public void followsPageListsWhoTheUserFollows() throws Exception {
        Screens.signIn(1005);
        MineAttentionActivity page = Robolectric.buildActivity(MineAttentionActivity.class).setup().get();
        List<String> shown = Screens.awaitText(page.findViewById(android.R.id.content), "Lumen");
        assertTrue(shown.toString(), shown.contains("夜航") && shown.contains("Lumen") && !shown.contains("北岸"));
    }

    private static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> which) {
        if (type.isInstance(root) && which.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, which);
                if (found != null) return found;
            }
        return null;
    }

    /** The row's follow button, tapped; an unfollow is confirmed on the prompt's "取消关注". */
    private static String tap(MineAttentionActivity page, MineAttentionItemView row, boolean confirm) throws Exception {
        TextView label = row.findViewById(R.id.acctntion_normal);
        String before = label.getText().toString();
        row.findViewById(R.id.attention).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (confirm) {
            CommonPopView ask = find(page.getWindow().getDecorView(), CommonPopView.class, v -> true);
            assertTrue(Screens.texts(ask).contains("取消关注夜航?"));
            Screens.touch(ask.findViewById(R.id.cancel));
        }
        for (int i = 0; i < 100 && label.getText().toString().equals(before); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return label.getText().toString();
    }

    @Test
    public void unfollowingAsksFirstFollowingBackDoesNotAndAFailedRequestKeepsTheButton() throws Exception {
        BeatServer server = ServerData.serverWith(data -> { });
        try {
            Screens.signIn(server, 1005);
            MineAttentionActivity page = Robolectric.buildActivity(MineAttentionActivity.class).setup().get();
            Screens.awaitText(page.findViewById(android.R.id.content), "夜航");
            MineAttentionItemView row = find(page.findViewById(android.R.id.content), MineAttentionItemView.class,
                    r -> r.getBeatMakerInfoData() != null && "夜航".equals(r.getBeatMakerInfoData().getStageName()));
            assertEquals("关注", tap(page, row, true));
            MineAttentionActivity again = Robolectric.buildActivity(MineAttentionActivity.class).setup().get();
            assertFalse(Screens.awaitText(again.findViewById(android.R.id.content), "Lumen").contains("夜航"));

            assertEquals("已关注", tap(page, row, false));
            server.stop(); // no answer: the unfollow fails and the row still shows the follow
            assertEquals("已关注", tap(page, row, true));
        } finally {
            UserSessionManager.loggedIn.set(false);
            server.stop();
            BeatServer.start();
        }
    }
}
