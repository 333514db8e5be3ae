package com.iqiyi.beat.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class BeatDetailCommentFragmentTest {

    private static BeatDetailCommentFragment comments() {
        BeatDetailCommentFragment fragment = new BeatDetailCommentFragment();
        fragment.setBeatData(new Gson().fromJson("{\"beatId\":1,\"uid\":1001,\"beatName\":\"午夜列车\"}", BeatData.class));
        return Screens.host(fragment);
    }

    @Test
    public void aPostedCommentReachesTheServerAndShowsInTheList() throws Exception {
        Screens.signIn(1005);
        BeatDetailCommentFragment fragment = comments();
        Screens.awaitText(fragment.requireView(), "这首太带感了");

        fragment.requireView().findViewById(R.id.bottom_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) fragment.inputDialog.findViewById(R.id.et_input)).setText("低音再重一点");
        fragment.inputDialog.findViewById(R.id.send).performClick();
        assertTrue(Screens.awaitText(fragment.requireView(), "低音再重一点").contains("低音再重一点"));

        // a fresh list, loaded from the server, holds it too
        BeatDetailCommentFragment again = comments();
        assertTrue(Screens.awaitText(again.requireView(), "低音再重一点").contains("低音再重一点"));
    }
}
