package com.iqiyi.beat.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.api.Screens;
import app.player.download.PlayMode;
import app.player.PlayerManager;
import app.util.AppUtils;

/** The detail's play-list sheet: the list being played; a row plays its beat, its close drops it, the mode switches, clearing ends the screen, the sheet's own close keeps the list. */
@RunWith(RobolectricTestRunner.class)
public class PlayListSheetTest {

    @Before
    public void noPlaybackService() {
        Screens.start();
        // no playback service bound (PlayerManager outlives a test); the context the launcher's service connection gives it
        PlayerManager.getInstance().setPlaybackService(null);
        PlayerManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void listMode() {
        PlayerManager.getInstance().setPlayMode(PlayMode.LOOP);
    }

    /** The rows the sheet's list holds. */
    private static List<String> rows(PlayListPopView sheet) {
        List<String> names = new ArrayList<>();
        for (BeatData beat : sheet.getPlayListAdapter().getBeats()) names.add(beat.getBeatName());
        return names;
    }

    private BeatDetailActivity detail;

    /** A beat's page opened on three beats, the first playing, and its play-list sheet opened by its button. */
    private PlayListPopView openSheet() throws Exception {
        List<BeatData> beats = new Gson().fromJson("[{\"beatId\":1,\"uid\":1001,\"beatName\":\"午夜列车\"},"
                + "{\"beatId\":2,\"uid\":1001,\"beatName\":\"霓虹雨\"},{\"beatId\":3,\"uid\":1002,\"beatName\":\"旧街区\"}]",
                new TypeToken<List<BeatData>>() { }.getType());
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.jumpToBeatDetail(BeatDetailActivity.Companion, list, beats, 0);
        detail = Robolectric.buildActivity(BeatDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        return reopen();
    }

    private PlayListPopView reopen() throws Exception {
        Screens.touch(detail.findViewById(R.id.play_list));
        return BuySheetTest.await(() -> BuySheetTest.find(detail.getWindow().getDecorView(), PlayListPopView.class,
                s -> BuySheetTest.find(s, PlayListItem.class, r -> r.beatData != null) != null));
    }

    private PlayListItem row(PlayListPopView sheet, long beatId) {
        return BuySheetTest.find(sheet, PlayListItem.class, r -> r.beatData != null && r.beatData.getBeatId() == beatId);
    }

    @Test
    public void theSheetListsDropsAndClearsThePlayList() throws Exception {
        PlayListPopView sheet = openSheet();
        View decor = detail.getWindow().getDecorView();
        assertEquals(List.of("午夜列车", "霓虹雨", "旧街区"), rows(sheet));

        PlayMode before = PlayerManager.getInstance().getPlayMode();
        sheet.findViewById(R.id.change_mode).performClick();
        assertNotEquals(before, PlayerManager.getInstance().getPlayMode());
        assertEquals(PlayerManager.getInstance().getPlayMode().getModename(), ((TextView) sheet.findViewById(R.id.mode_name)).getText().toString());

        // 霓虹雨's close: it leaves the list, the playing 午夜列车 stays
        row(sheet, 2).findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("午夜列车", "旧街区"), rows(sheet));
        assertEquals("午夜列车", PlayerManager.getInstance().getCurrentBeat().getBeatName());

        // clearing, confirmed: the list empties and the detail closes
        sheet.findViewById(R.id.remove_all).performClick();
        CommonPopView confirm = BuySheetTest.await(() -> BuySheetTest.find(decor, CommonPopView.class, v -> v.findViewById(R.id.sure) != null));
        Screens.touch(confirm.findViewById(R.id.sure));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(PlayerManager.getInstance().getPlaylist().isEmpty());
        assertTrue(detail.isFinishing());
    }

    /** A row's tap plays its beat and the page shows it; a tap above the sheet closes only the sheet. */
    @Test
    public void aRowShowsItsBeatOnThePageAndATapAboveClosesOnlyTheSheet() throws Exception {
        PlayListPopView sheet = openSheet();
        Screens.touch(row(sheet, 3));
        assertEquals("旧街区", PlayerManager.getInstance().getCurrentBeat().getBeatName());
        assertEquals("旧街区", ((TextView) detail.findViewById(R.id.beat_name)).getText().toString());

        int[] content = new int[2];
        sheet.getPopupContentView().getLocationInWindow(content);
        View root = detail.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, content[1] / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, root.getWidth() / 2f, content[1] / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(sheet.getParent());
        assertFalse(detail.isFinishing());
        assertEquals("旧街区", PlayerManager.getInstance().getCurrentBeat().getBeatName());
        assertEquals(List.of("午夜列车", "霓虹雨", "旧街区"), rows(reopen()));
    }
}
