package com.iqiyi.beat.message;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void theMessageCentreListsTheUsersMessages() throws Exception {
        Screens.signIn(1005);
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(Screens.awaitText(page.findViewById(android.R.id.content), "夜航 回复了你：谢谢支持！").contains("夜航 回复了你：谢谢支持！"));
    }
}
