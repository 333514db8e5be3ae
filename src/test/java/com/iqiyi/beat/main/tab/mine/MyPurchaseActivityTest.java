package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class MyPurchaseActivityTest {

    @Test
    public void myPurchasesListThePaidBeat() throws Exception {
        Screens.signIn(1005);
        MyPurchaseActivity page = Robolectric.buildActivity(MyPurchaseActivity.class).setup().get();
        assertTrue(Screens.awaitText(page.findViewById(android.R.id.content), "霓虹雨").contains("霓虹雨"));
    }
}
