package com.iqiyi.beat.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailCommentFragment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import app.api.ServerData;
import app.player.CommentViewModel;
import app.recommend.TabForumFragment;
import beat.server.BeatServer;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.BasicMessageChannel;

/**
 * B18: the forum tab's "interactions" button opens the signed-in user's feed interactions; the
 * page's feed requests (made by its Dart side, played here) go to the server: a like, then the
 * list of liked feeds holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedInteractionActivityTest {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> result(BasicMessageChannel.MessageHandler<Object> api, String url, Map<String, Object> params)
            throws InterruptedException {
        Map<String, Object> message = new HashMap<>();
        message.put("url", url);
        message.put("params", params);
        message.put("method", url.endsWith("list") ? 0 : 1);
        AtomicReference<Object> reply = new AtomicReference<>();
        api.onMessage(message, reply::set);
        Screens.await(() -> reply.get() != null);
        return (Map<String, Object>) ((Map<String, Object>) reply.get()).get("result");
    }

    private static String request(BasicMessageChannel.MessageHandler<Object> api, String url, Map<String, Object> params)
            throws InterruptedException {
        return String.valueOf(result(api, url, params).get("data"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLikedFeedIsListedAmongTheLikes() throws Exception {
        FeedInteractionActivity page = open();
        FlutterFragment likes = likes(page);
        assertEquals("/plaza?type=4&uid=1005", likes.getInitialRoute());
        BasicMessageChannel.MessageHandler<Object> api = (BasicMessageChannel.MessageHandler<Object>)
                likes.getFlutterEngine().getDartExecutor().handlers().get("dev.flutter.pigeon.BSFLTApi.makeRequest");

        Map<String, Object> feed = new HashMap<>();
        feed.put("feedId", 2);
        assertTrue(request(api, "/v1/api/feed/like", feed).contains("\"data\":true"));
        Map<String, Object> page1 = new HashMap<>();
        page1.put("page", 1);
        page1.put("pageSize", 20);
        String liked = request(api, "/v1/api/feed/like_list", page1);
        assertTrue(liked, liked.contains("清晨录的一段采样") && liked.contains("新作《午夜列车》上线了"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFeedRequestThatFailsIsAnsweredWithItsError() throws Exception {
        FeedInteractionActivity page = open();
        BasicMessageChannel.MessageHandler<Object> api = (BasicMessageChannel.MessageHandler<Object>)
                likes(page).getFlutterEngine().getDartExecutor().handlers().get("dev.flutter.pigeon.BSFLTApi.makeRequest");
        ServerData.serverWith(data -> { }).stop(); // the app's requests now go to a server that is down
        try {
            Map<String, Object> page1 = new HashMap<>();
            page1.put("page", 1);
            page1.put("pageSize", 20);
            assertNotNull(result(api, "/v1/api/feed/like_list", page1).get("errorMsg"));
        } finally {
            BeatServer.start();
        }
    }

    /**
     * The page's Dart side asks for a feed's comments (performAction 100): the sheet lists that feed's comments; a comment's
     * like mark, tapped, shows it liked and the server counts the like.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aFeedsCommentSheetListsItsCommentsAndOneIsLikedByItsMark() throws Exception {
        FeedInteractionActivity page = open();
        BasicMessageChannel.MessageHandler<Object> action = (BasicMessageChannel.MessageHandler<Object>)
                likes(page).getFlutterEngine().getDartExecutor().handlers().get("dev.flutter.pigeon.BSFLTAction.performAction");
        Map<String, Object> params = new HashMap<>();
        params.put("code", "100");
        params.put("feedId", "1");
        params.put("commentCount", "1");
        Map<String, Object> message = new HashMap<>();
        message.put("params", params);
        action.onMessage(message, reply -> { });
        assertTrue(Screens.awaitText(page.getWindow().getDecorView(), "期待新歌").contains("期待新歌"));

        BeatDetailCommentFragment comments = (BeatDetailCommentFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeatDetailCommentFragment).findFirst().get();
        View row = ((RecyclerView) comments.requireView().findViewById(R.id.list)).getChildAt(0); // 期待新歌
        CommentViewModel model = new ViewModelProvider(comments, comments.getViewModelFactory()).get(CommentViewModel.class);
        Screens.touch(row.findViewById(R.id.lottie_group));
        Screens.await(() -> model.getReplyCommentsLiveData().getValue() != null); // the server's answer to the like
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the mark's animation plays to its end
        assertEquals(1f, ((LottieAnimationView) row.findViewById(R.id.lottie)).getProgress(), 0.1f); // at its last whole frame: liked
        // the feed's comments loaded afresh from the server, as the sheet loads them, count the like
        BeatDetailCommentFragment again = new BeatDetailCommentFragment(true);
        again.setBeatData(new Gson().fromJson("{\"beatId\":1}", BeatData.class));
        Screens.awaitText(Screens.host(again).requireView(), "期待新歌");
        row = ((RecyclerView) again.requireView().findViewById(R.id.list)).getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.like_count)).getText().toString());
    }

    /** From the forum tab's "interactions" button, signed in as 1005. */
    private static FeedInteractionActivity open() {
        Screens.signIn(1005);
        TabForumFragment forum = Screens.host(new TabForumFragment());
        shadowOf(Looper.getMainLooper()).idle();
        forum.requireView().findViewById(R.id.feed_interaction_group).performClick();
        Intent next = shadowOf(forum.requireActivity()).getNextStartedActivity();
        assertEquals(FeedInteractionActivity.class.getName(), next.getComponent().getClassName());
        FeedInteractionActivity page = Robolectric.buildActivity(FeedInteractionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static FlutterFragment likes(FeedInteractionActivity page) {
        return (FlutterFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FlutterFragment).findFirst().get();
    }
}
