package com.iqiyi.beat.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import app.api.BeatFilterTest;
import app.api.Screens;
import app.common.util.SpUtils;
import app.player.PlayerManager;
import app.player.download.PlaybackListener.PlayState;
import app.util.AppUtils;
import beat.server.BeatServer;

@RunWith(RobolectricTestRunner.class)
public class BeatDetailActivityTest {

    @Test
    public void theDetailShowsTheBeatAndItsFavouriteReachesTheServer() throws Exception {
        Screens.signIn(1005);
        ShadowSettings.setCanDrawOverlays(true);
        // a list row's beat, as the server sent it
        BeatData beat = new Gson().fromJson("{\"beatId\":3,\"uid\":1002,\"beatName\":\"旧街区\",\"stageName\":\"北岸\"}", BeatData.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.jumpToBeatDetail(BeatDetailActivity.Companion, list, Collections.singletonList(beat), 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        BeatDetailActivity detail = Robolectric.buildActivity(BeatDetailActivity.class, started).setup().get();
        assertEquals("旧街区", ((TextView) detail.findViewById(R.id.beat_name)).getText().toString());

        Screens.touch(detail.findViewById(R.id.collection_group));
        Screens.awaitText(detail.findViewById(R.id.collection_count), "1");
        assertTrue(detail.findViewById(R.id.collection).isSelected());
        Screens.touch(detail.findViewById(R.id.like_group));
        Screens.awaitText(detail.findViewById(R.id.like_count), "1");
        assertEquals(1f, detail.findViewById(R.id.bg_like).getAlpha(), 0f);
        // more opens the report menu; comment, with no comments yet, opens the sheet on its comments and their input
        Screens.touch(detail.findViewById(R.id.nav_right_more));
        assertTrue(detail.lastPopView.isShow());
        detail.lastPopView.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.touch(detail.findViewById(R.id.comment_group));
        assertEquals(1, ((ViewPager2) detail.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(((BeatDetailCommentFragment) detail.getSupportFragmentManager().findFragmentByTag("f1")).inputDialog.isShowing());
    }

    /** From the start: the detail's follow button shows its state, and a tap follows the beat's producer. */
    @Test
    public void theDetailsFollowButtonFollowsTheProducer() throws Exception {
        Screens.signIn(1041); // who follows no one
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = BeatFilterTest.beatTab();
        BeatCategoryView list = main.findViewById(R.id.beat_category_view);
        Screens.tap(list, list.adapter.dataList.get(0).getBeatName());
        BeatDetailActivity detail = Robolectric.buildActivity(BeatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View follow = detail.findViewById(R.id.attention);
        assertTrue(Screens.awaitText(follow, "关注").contains("关注"));
        Screens.touch(follow);
        assertTrue(Screens.awaitText(follow, "已关注").contains("已关注"));
        // a second tap asks first; its 取消关注 unfollows
        Screens.touch(follow);
        CommonPopView ask = BuySheetTest.await(() -> BuySheetTest.find(detail.getWindow().getDecorView(), CommonPopView.class, v -> v.findViewById(R.id.cancel) != null));
        assertTrue(Screens.texts(ask).contains("取消关注" + ((TextView) detail.findViewById(R.id.name)).getText() + "?"));
        Screens.touch(ask.findViewById(R.id.cancel));
        assertTrue(Screens.awaitText(follow, "关注").contains("关注"));
    }

    /** The Beats tab's row named name, tapped: the detail it opens, created. */
    private static BeatDetailActivity openFromBeatsTab(MainActivity main, String name) throws Exception {
        ((TabLayout) main.findViewById(R.id.mTab)).getTabAt(1).select();
        View row = BuySheetTest.await(() -> BuySheetTest.find(main.getWindow().getDecorView(), TextView.class, t -> name.contentEquals(t.getText())));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        BeatDetailActivity detail = Robolectric.buildActivity(BeatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** From the start: the Beats tab's first row opens its detail, whose own button pauses the beat and plays it again. */
    @Test
    public void fromTheStartTheDetailsButtonPausesTheBeatAndPlaysItAgain() throws Exception {
        BeatServer.start();
        SpUtils.getInstance().prefs.edit().remove("HAS_ALLOW_AGREEMENT").commit(); // a first run
        ShadowSettings.setCanDrawOverlays(true);
        // the host's media player: every beat's audio lasts 30 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        LauncherActivityTest.hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.getWindow().getDecorView().findViewById(R.id.sure).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, LauncherActivityTest.awaitNextActivity(launcher)).setup().get();
        BeatDetailActivity detail = openFromBeatsTab(main, "白噪音");
        assertEquals("白噪音", PlayerManager.getInstance().getCurrentBeat().getBeatName());
        assertTrue(PlayerManager.getInstance().isServicePlaying());

        ImageView play = detail.findViewById(R.id.play_controller).findViewById(R.id.play);
        assertEquals(PlayState.PLAYING.getStatus(), play.getDrawable().getLevel());
        Screens.touch(play);
        assertFalse(PlayerManager.getInstance().isServicePlaying());
        assertEquals(PlayState.PAUSE.getStatus(), play.getDrawable().getLevel());
        Thread.sleep(600); // the button takes one tap in 500 ms (of the wall clock)
        Screens.touch(play);
        assertTrue(PlayerManager.getInstance().isServicePlaying());
        assertEquals(PlayState.PLAYING.getStatus(), play.getDrawable().getLevel());
    }

    /** A link opens a beat listed without its length, whose audio is slow to come; a second detail, opened from the Beats tab, plays its beat. */
    @Test
    public void aSecondDetailPlaysWhileTheFirstBeatListedWithoutItsLengthStillLoads() throws Exception {
        BeatServer.start();
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        boolean[] slow = {true}; // while slow, no audio gets ready
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, slow[0] ? -1 : 0));
        LauncherActivityTest.hostPlaybackService();
        String beats = Uri.encode("[{\"beatId\":3,\"beatName\":\"旧街区\"}]");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("iqiyi-beats://activity/player?webdata=" + beats))).setup().get();
        LauncherActivityTest.awaitNextActivity(launcher);
        BeatDetailActivity linked = Robolectric.buildActivity(BeatDetailActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        BuySheetTest.await(() -> PlayerManager.getInstance().getPlaybackService().getPlayer().getCurrentSong());
        linked.onBackPressed();

        slow[0] = false;
        openFromBeatsTab(main, "白噪音");
        assertTrue(PlayerManager.getInstance().isServicePlaying());
        assertEquals("白噪音", PlayerManager.getInstance().getPlaybackService().getPlayer().getCurrentSong().title);
    }

    /** The Beats tab's 白噪音 opens its detail: previous, then next, each show the beat that plays. */
    @Test
    public void theDetailsPreviousAndNextShowTheBeatThatPlays() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        BeatDetailActivity detail = openFromBeatsTab(BeatFilterTest.beatTab(), "白噪音");
        View controls = detail.findViewById(R.id.play_controller);
        TextView shown = detail.findViewById(R.id.beat_name);
        Screens.touch(controls.findViewById(R.id.play_front));
        assertEquals("午夜列车", PlayerManager.getInstance().getCurrentBeat().getBeatName()); // the list's last, before its first
        assertEquals("午夜列车", shown.getText().toString());
        Screens.touch(controls.findViewById(R.id.play_next));
        assertEquals("白噪音", PlayerManager.getInstance().getCurrentBeat().getBeatName());
        assertEquals("白噪音", shown.getText().toString());
    }
}
