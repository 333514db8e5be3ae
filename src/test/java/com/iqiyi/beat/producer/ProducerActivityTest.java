package com.iqiyi.beat.producer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iqiyi.beat.R;
import com.iqiyi.beat.widgets.AttentionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class ProducerActivityTest {

    @Test
    public void theProducerPageShowsTheProducerAndTakesAFollow() throws Exception {
        Screens.signIn(1005);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProducerActivity.class).putExtra("producer_uid", 1004L);
        ProducerActivity page = Robolectric.buildActivity(ProducerActivity.class, intent).setup().get();
        assertTrue(Screens.awaitText(page.findViewById(android.R.id.content), "阿舟").contains("阿舟"));

        AttentionButton follow = page.findViewById(R.id.attention);
        follow.performClick();
        for (int i = 0; i < 500 && !follow.getAttention(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(follow.getAttention());
    }
}
