package com.iqiyi.beat.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.CalviLinData;
import com.iqiyi.beat.main.model.CommentData;
import com.iqiyi.beat.main.model.RbCommentData;
import com.iqiyi.beat.main.model.ReplyTempCommentData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.api.Screens;
import app.api.ServerData;
import app.player.CalviLinManager;
import app.player.CommentViewModel;
import beat.server.BeatServer;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import passport.module.UserSessionManager;

@RunWith(RobolectricTestRunner.class)
public class BeatDetailCommentFragmentTest {

    private static BeatDetailCommentFragment comments() {
        BeatDetailCommentFragment fragment = new BeatDetailCommentFragment();
        fragment.setBeatData(new Gson().fromJson("{\"beatId\":1,\"uid\":1001,\"beatName\":\"午夜列车\"}", BeatData.class));
        return Screens.host(fragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is read (BitmapFactory) as on a device
    public void aPostedCommentWithAPictureReachesTheServerAndShowsInTheList() throws Exception {
        Screens.signIn(1005);
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), "鼓组很干净"); // the first row shown

        Screens.touch(fragment.requireView().findViewById(R.id.bottom_group));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) fragment.inputDialog.findViewById(R.id.et_input)).setText("低音再重一点");
        // the dialog's picture button opens the gallery, which answers with a picture file
        File picture = new File(fragment.requireContext().getCacheDir(), "bass.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(fragment.requireActivity().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.touch(fragment.inputDialog.findViewById(R.id.choose_picture));
        Intent pick = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent;
        shadowOf(fragment.requireActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle(); // the picture and its remove button laid out
        Screens.touch(fragment.inputDialog.findViewById(R.id.deleted_image)); // taken off, and picked again
        assertEquals(View.GONE, fragment.inputDialog.findViewById(R.id.image).getVisibility());
        Thread.sleep(250); // past the picture button's 200 ms guard (of the wall clock)
        Screens.touch(fragment.inputDialog.findViewById(R.id.choose_picture));
        pick = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent;
        shadowOf(fragment.requireActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.touch(fragment.inputDialog.findViewById(R.id.send));
        assertTrue(Screens.awaitText(fragment.requireView(), "低音再重一点").contains("低音再重一点"));
        assertEquals(View.VISIBLE, row(fragment, "低音再重一点").findViewById(R.id.image).getVisibility());

        // a fresh list, loaded from the server, holds it too, with its picture
        BeatDetailCommentFragment again = comments();
        assertTrue(Screens.awaitText(again.requireView(), "低音再重一点").contains("低音再重一点"));
        assertEquals(View.VISIBLE, row(again, "低音再重一点").findViewById(R.id.image).getVisibility());
    }

    /** The list row showing text (scrolled to), or null. */
    private static View row(BeatDetailCommentFragment fragment, String text) {
        androidx.recyclerview.widget.RecyclerView list = BuySheetTest.find(fragment.requireView(), androidx.recyclerview.widget.RecyclerView.class, v -> true);
        View row = null;
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) { // the screen shows a few rows at a time
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            row = BuySheetTest.find(list, TextView.class, t -> text.equals(t.getText().toString()));
        }
        while (row != null && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void whileTypingTheDeleteKeyRemovesACharacterAndBackClosesTheInput() throws Exception {
        Screens.signIn(1005);
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), "鼓组很干净");
        Screens.touch(fragment.requireView().findViewById(R.id.bottom_group));
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = fragment.inputDialog.findViewById(R.id.et_input);
        input.requestFocus();
        input.setText("低音再重");
        input.setSelection(4);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("低音再", input.getText().toString());

        fragment.inputDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fragment.inputDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!fragment.inputDialog.isShowing());
    }

    @Test
    public void aCommentLongerThanTheLimitIsPostedWithItsFirst200Characters() throws Exception {
        Screens.signIn(1005);
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), "鼓组很干净");
        Screens.touch(fragment.requireView().findViewById(R.id.bottom_group));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < 250; i++) typed.append((char) ('a' + i % 26));
        ((EditText) fragment.inputDialog.findViewById(R.id.et_input)).setText(typed);
        Screens.touch(fragment.inputDialog.findViewById(R.id.send));

        String first200 = typed.substring(0, 200);
        BeatDetailCommentFragment again = comments(); // a fresh list, loaded from the server
        assertTrue(Screens.awaitText(again.requireView(), first200).contains(first200));
    }

    /** The row long-pressed where its comment's text is laid out, as a finger would (down, held, up): the sheet it opens. */
    private static CommentDeletedPopView longPress(BeatDetailCommentFragment fragment, String text) {
        View content = row(fragment, text).findViewById(R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        float x = at[0] + content.getWidth() / 2f, y = at[1] + content.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        content.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        content.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return BuySheetTest.find(fragment.requireActivity().getWindow().getDecorView(), CommentDeletedPopView.class, v -> true);
    }

    /** The like count a fresh list (loaded from the server) shows under the comment's like mark. */
    private static String likes(String text) throws InterruptedException {
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), text);
        return ((TextView) row(fragment, text).findViewById(R.id.like_count)).getText().toString();
    }

    @Test
    public void aCommentsLikeMarkLikesItOnTheServerAndASecondTapTakesItBack() throws Exception {
        BeatServer server = ServerData.serverWith(data -> { });
        try {
            Screens.signIn(server, 1005);
            BeatDetailCommentFragment fragment = comments();
            Screens.awaitText(fragment.requireView(), "这首太带感了"); // liked once, by 1001
            CommentViewModel model = new ViewModelProvider(fragment, fragment.getViewModelFactory()).get(CommentViewModel.class);
            LottieAnimationView mark = row(fragment, "这首太带感了").findViewById(R.id.lottie);
            Screens.touch(row(fragment, "这首太带感了").findViewById(R.id.lottie_group));
            Screens.await(() -> model.getReplyCommentsLiveData().getValue() != null); // the server's answer to the like
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the mark's animation plays to its end
            assertEquals(1f, mark.getProgress(), 0.1f); // at its last whole frame: liked
            assertEquals("2", likes("这首太带感了"));

            Thread.sleep(250); // past the mark's 200 ms guard (of the wall clock)
            Screens.touch(row(fragment, "这首太带感了").findViewById(R.id.lottie_group));
            Screens.await(() -> model.getLoadingLiveData().getValue() != null); // the server's answer to taking it back
            assertEquals(0f, mark.getProgress(), 0f); // not liked
            assertEquals("1", likes("这首太带感了"));
        } finally {
            UserSessionManager.loggedIn.set(false);
            server.stop();
            BeatServer.start();
        }
    }

    @Test
    public void anotherUsersCommentCanOnlyBeReportedAndOnesOwnIsDeletedOnTheServer() throws Exception {
        BeatServer server = ServerData.serverWith(data -> { });
        try {
            Screens.signIn(server, 1005);
            BeatDetailCommentFragment fragment = comments();
            Screens.awaitText(fragment.requireView(), "鼓组很干净");
            CommentDeletedPopView others = longPress(fragment, "鼓组很干净");
            assertEquals("举报", ((TextView) others.findViewById(R.id.sure)).getText().toString());
            Screens.touch(others.findViewById(R.id.cancel));

            CommentDeletedPopView own = longPress(fragment, "这首太带感了");
            assertNull(fragment.inputDialog); // the long press opens only the sheet, not the reply input
            assertEquals("删除", ((TextView) own.findViewById(R.id.sure)).getText().toString());
            Screens.touch(own.findViewById(R.id.sure));
            Screens.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(row(fragment, "这首太带感了"));
            BeatDetailCommentFragment again = comments();
            Screens.awaitText(again.requireView(), "鼓组很干净");
            assertNull(row(again, "这首太带感了"));
        } finally {
            UserSessionManager.loggedIn.set(false);
            server.stop();
            BeatServer.start();
        }
    }

    @Test
    public void aLoadedCommentWithoutAReplyListIsShown() throws Exception {
        Screens.start();
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), "鼓组很干净");
        CommentViewModel model = new ViewModelProvider(fragment, fragment.getViewModelFactory()).get(CommentViewModel.class);
        CommentData bare = new Gson().fromJson("{\"id\":900,\"content\":\"只有一句\",\"replies\":null,\"userInfo\":{\"nickname\":\"阿木\"}}", CommentData.class);
        model.getRbCommentsLiveData().setValue(new RbCommentData(1, List.of(bare))); // a page the server sent
        assertTrue(row(fragment, "只有一句") != null);
    }

    /** A comment row (JSON) under root, which is 0 for a top-level comment. */
    private static String comment(long id, long root, String content, int replyCount, String replies) {
        return "{\"id\":" + id + ",\"rootCommentId\":" + root + ",\"replyCommentId\":" + root + ",\"content\":\"" + content
                + "\",\"replyCount\":" + replyCount + ",\"replies\":[" + replies + "],\"userInfo\":{\"nickname\":\"阿木\"}}";
    }

    @Test
    public void collapsingRepliesBelowAnotherCommentsMoreRowTakesOffAllButTheFirstThree() throws Exception {
        Screens.start();
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), "鼓组很干净");
        CommentViewModel model = new ViewModelProvider(fragment, fragment.getViewModelFactory()).get(CommentViewModel.class);
        Gson gson = new Gson();
        CommentData first = gson.fromJson(comment(901, 0, "第一条", 5, comment(911, 901, "一回一", 0, "")), CommentData.class);
        CommentData second = gson.fromJson(comment(902, 0, "第二条", 5,
                comment(921, 902, "二回一", 0, "") + "," + comment(922, 902, "二回二", 0, "")), CommentData.class);
        model.getRbCommentsLiveData().setValue(new RbCommentData(1, List.of(first, second))); // each with a "more" row
        model.getRbCommentsLiveDataExtra().setValue(new RbCommentData(1, List.of( // the rest of the second's replies
                gson.fromJson(comment(923, 902, "二回三", 0, ""), CommentData.class),
                gson.fromJson(comment(924, 902, "二回四", 0, ""), CommentData.class),
                gson.fromJson(comment(925, 902, "二回五", 0, ""), CommentData.class))));
        Screens.touch(row(fragment, "收起回复"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(fragment, "二回四"));
        assertNull(row(fragment, "二回五"));
        assertTrue(row(fragment, "二回三") != null);
        assertNull(row(fragment, "收起回复"));
    }

    /** Runs the main looper until every request of the fragment's comments has answered. */
    private static CommentViewModel answered(BeatDetailCommentFragment fragment) throws InterruptedException {
        CommentViewModel model = new ViewModelProvider(fragment, fragment.getViewModelFactory()).get(CommentViewModel.class);
        Job requests = JobKt.getJob(ViewModelKt.getViewModelScope(model).getCoroutineContext());
        Screens.await(() -> !requests.getChildren().iterator().hasNext());
        return model;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostedPictureCommentIsNotPostedAgainByALaterUpload() throws Exception {
        Screens.signIn(1005);
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), "鼓组很干净");
        Screens.touch(fragment.requireView().findViewById(R.id.bottom_group));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) fragment.inputDialog.findViewById(R.id.et_input)).setText("鼓再响一点");
        File picture = new File(fragment.requireContext().getCacheDir(), "drums.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        fragment.inputDialog.setImagePath(picture.getPath()); // as the gallery's answer sets it
        Screens.touch(fragment.inputDialog.findViewById(R.id.send));
        Screens.awaitText(fragment.requireView(), "鼓再响一点");

        boolean[] reported = new boolean[1]; // another comment screen's picture uploaded later
        CalviLinManager.CalviLinListener other = (success, url, item) -> reported[0] = true;
        CalviLinManager.getInstance().listeners.add(other);
        CalviLinManager.getInstance().uploadFile(picture.getPath());
        Screens.await(() -> reported[0]);
        CalviLinManager.getInstance().listeners.remove(other);
        answered(fragment);
        assertEquals(1, Collections.frequency(Screens.texts(fragment.requireView()), "鼓再响一点"));
    }

    @Test
    public void aListWhoseViewIsMadeAgainShowsEachCommentOnce() throws Exception {
        Screens.start();
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), "鼓组很干净");
        int rows = ((RecyclerView) fragment.requireView().findViewById(R.id.list)).getAdapter().getItemCount();
        FragmentManager manager = fragment.getParentFragmentManager(); // another page over it, then back
        manager.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        manager.executePendingTransactions();
        manager.popBackStackImmediate();
        answered(fragment); // its first page loaded again
        assertEquals(rows, ((RecyclerView) fragment.requireView().findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void aReplyWithAnUploadedPictureCanBeSerialized() throws Exception {
        CommentData reply = CommentData.createCommentData("低音再重一点", 1L);
        reply.calviLinData = new CalviLinData();
        reply.replyCommentData = new ReplyTempCommentData();
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reply); // as a Serializable extra is written
    }
}
