package com.iqiyi.beat.feed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import app.feed.publish.MuseUploadManager;
import app.feed.publish.UploadStatus;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.LocalFeedBean;
import com.iqiyi.beat.player.CommonPopView;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Delivers the publish events still queued for the main thread: EventBus outlives a test, and a post lost at the reset stalls its main-thread queue. */
    @After
    public void deliverQueuedEvents() {
        shadowOf(Looper.getMainLooper()).idle();
    }

        /** The feeds uid has published, as the server's public personal_feed lists them. */
    static String feedsOf(long uid) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new app.network.LocalServer()).build();
        String url = "https://api.local.example/v1/api/feed/personal_feed?uid=" + uid + "&pageNo=1&pageSize=10";
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void textMentionAndPictureArePublishedAsOneFeed() throws Exception {
        Screens.signIn(1044);
        MuseUploadManager.getInstance().clearFeed();
        MuseUploadManager.getInstance().initUploader(); // as the login step does
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.touch(((TabLayout) main.findViewById(R.id.mTab)).getTabAt(2).view); // the forum tab
        idle(10);
        View forum = (View) main.findViewById(R.id.publish_status_group).getParent();
        assertEquals(View.GONE, forum.findViewById(R.id.publish_status_group).getVisibility());
        Screens.touch(forum.findViewById(R.id.publish)); // beside the tab strip, where it is laid out
        PublishActivity page = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View decor = page.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.et_content)).setText("新歌预告 ");
        ((EditText) page.findViewById(R.id.et_content)).setSelection(5);

        Screens.assertOnScreen(page.findViewById(R.id.close));
        Screens.assertOnScreen(page.findViewById(R.id.choose_music));
        Screens.touch(page.findViewById(R.id.choose_at));
        idle(100);
        EditText search = decor.findViewById(R.id.search_text);
        search.setText("岸");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 300 && find(decor, FeedAtItemView.class) == null; i++) idle(10);
        find(decor, FeedAtItemView.class).performClick();
        decor.findViewById(R.id.finish).performClick();
        idle(100);

        Screens.touch(page.findViewById(R.id.choose_image));
        File picture = File.createTempFile("feed", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        media.setWidth(640);
        media.setHeight(480);
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media)); // what the gallery answers

        Screens.touch(page.findViewById(R.id.publish)); // in the title bar, where it is laid out
        assertTrue(page.isFinishing());
        String feeds = "";
        for (int i = 0; i < 500 && (!feeds.contains("新歌预告") || MuseUploadManager.getInstance().feed != null); i++) {
            idle(10);
            feeds = feedsOf(1044);
        }
        assertTrue(feeds, feeds.contains("\"content\":\"新歌预告 @北岸\"") && feeds.contains("\"uidList\":[1002]") && feeds.contains("\"width\":640"));
        assertTrue(feeds, feeds.matches("(?s).*\"imageUrls\":\\[\"http[^\"]+\"\\].*"));
        assertNull(MuseUploadManager.getInstance().feed);
        // the forum tab's status bar: the success line alone, closed by its own button
        Screens.await(() -> forum.findViewById(R.id.success_group).getVisibility() == View.VISIBLE);
        assertEquals(asList(View.GONE, View.GONE, View.VISIBLE), asList(forum.findViewById(R.id.progress_group).getVisibility(),
                forum.findViewById(R.id.fail_group).getVisibility(), forum.findViewById(R.id.success_group).getVisibility()));
        forum.findViewById(R.id.success_tx_close).performClick();
        assertEquals(View.GONE, forum.findViewById(R.id.success_group).getVisibility());
    }

    @Test
    public void anInterruptedPublishIsOfferedOnStartAndContinues() throws Exception {
        Screens.signIn(1045);
        MuseUploadManager.getInstance().initUploader();
        LocalFeedBean left = new LocalFeedBean(); // as the manager restores it from "MuseUploadManager" at start
        left.setContent("断点续发");
        left.setFeedStatus(UploadStatus.PROGRESS);
        MuseUploadManager.getInstance().feed = left;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        CommonPopView prompt = (CommonPopView) find(main.getWindow().getDecorView(), CommonPopView.class);
        assertTrue(Screens.texts(prompt).contains("有一条动态发布被中断，是否继续发布"));
        assertEquals(UploadStatus.FAIL, left.getFeedStatus());
        prompt.findViewById(R.id.sure).performClick();
        String feeds = "";
        for (int i = 0; i < 500 && (!feeds.contains("断点续发") || MuseUploadManager.getInstance().feed != null); i++) {
            idle(10);
            feeds = feedsOf(1045);
        }
        assertTrue(feeds, feeds.contains("断点续发"));
        assertNull(MuseUploadManager.getInstance().feed);
    }
}
