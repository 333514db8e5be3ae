package com.iqiyi.beat.brand;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class BrandHomeActivityTest {

    @Test
    public void theBrandPageShowsTheBrandFromTheServer() throws Exception {
        Screens.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandHomeActivity.class).putExtra("brand_id", 2L);
        BrandHomeActivity page = Robolectric.buildActivity(BrandHomeActivity.class, intent).setup().get();
        assertTrue(Screens.awaitText(page.findViewById(android.R.id.content), "南风唱片").contains("国风电子厂牌"));
    }
}
