package com.iqiyi.beat.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import app.api.ServerData;
import app.mine.MineFragment;
import beat.server.BeatServer;
import passport.module.UserSessionManager;

/** The mine tab's "my brand": without a brand, an empty page leads to the brand directory; with one, its home. */
@RunWith(RobolectricTestRunner.class)
public class BrandDirectoryTest {
    private BeatServer server;

    @After
    public void signedOut() {
        UserSessionManager.loggedIn.set(false);
        server.stop();
        BeatServer.start();
    }

    /** The activity the mine tab's "my brand" item starts for the signed-in uid. */
    private Intent myBrand(long uid) throws Exception {
        server = ServerData.serverWith(data -> { });
        Screens.signIn(server, uid);
        MineFragment mine = Screens.host(new MineFragment());
        mine.requireView().findViewById(R.id.my_brand).performClick();
        return shadowOf(mine.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void withoutABrandTheDirectoryListsTheBrands() throws Exception {
        Intent empty = myBrand(1005);
        assertEquals(EmptyBrandActivity.class.getName(), empty.getComponent().getClassName());
        EmptyBrandActivity page = Robolectric.buildActivity(EmptyBrandActivity.class, empty).setup().get();
        page.findViewById(R.id.go_brand_area).performClick();
        Intent area = shadowOf(page).getNextStartedActivity();
        assertTrue(page.isFinishing());

        BrandAreaActivity directory = Robolectric.buildActivity(BrandAreaActivity.class, area).setup().get();
        List<String> shown = Screens.awaitText(directory.findViewById(android.R.id.content), "深夜工厂");
        assertTrue(shown.contains("南风唱片"));
        // a brand's row opens its home
        ((BTStatePtrListLayout2) directory.findViewById(R.id.statePtrList)).getRecyclerView().getChildAt(0).performClick();
        Intent home = shadowOf(directory).getNextStartedActivity();
        assertEquals(BrandHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aBrandMemberGoesToTheBrandsHome() throws Exception {
        Intent home = myBrand(1004); // 阿舟, of 南风唱片
        assertEquals(BrandHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2L, home.getLongExtra("brand_id", -1));
    }
}
