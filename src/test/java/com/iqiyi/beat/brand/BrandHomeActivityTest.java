package com.iqiyi.beat.brand;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;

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
        // the 成员 tab, tapped where the page lays it out, shows the brand's members on the screen
        Screens.touch(((TabLayout) page.findViewById(R.id.frag_create_tab)).getTabAt(1).view);
        assertTrue(Screens.awaitText(page.findViewById(android.R.id.content), "阿舟").contains("阿舟"));
        assertTrue(page.findViewById(R.id.member_name).getGlobalVisibleRect(new Rect()));
    }
}
