package app.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.iqiyi.beat.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.api.Screens;
import app.api.ServerData;
import app.event.RefreshEvent;
import app.event.RefreshEventBus;
import beat.server.BeatServer;
import passport.module.UserSessionManager;

/** The create tab's second and third pages: the newest beats, and the beats of the producers one follows. */
@RunWith(RobolectricTestRunner.class)
public class CreateTabPagesTest {

    /** The create tab (main tab 0) turned to a page; the page's fragment. The server has exclusive beats, so the
     *  tab grows to four pages (recommend, new, exclusive, followed) once their list arrives. */
    static <F extends Fragment> F page(int index, Class<F> type) throws InterruptedException {
        CreateTabFragment tab = Screens.host(new CreateTabFragment());
        for (int i = 0; i < 500 && tab.mAdapter.getItemCount() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((ViewPager2) tab.requireView().findViewById(R.id.viewPager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " on page " + index);
    }

    @Test
    public void theNewBeatsPageListsTheNewestBeatsFirst() throws Exception {
        Screens.start();
        RecommendFragment fresh = page(1, RecommendFragment.class);
        List<String> shown = Screens.awaitText(fresh.requireView(), "白噪音");
        assertTrue(shown.contains("追光"));
        assertFalse(fresh.getViewModel().getHasMore());
    }

    @Test
    public void theFollowedPageListsTheFollowedProducersBeats() throws Exception {
        BeatServer server = ServerData.serverWith(data -> { });
        try {
            Screens.signIn(server, 1005); // follows 夜航 (1001) and Lumen (1003)
            AttentionFragment followed = page(3, AttentionFragment.class);
            List<String> shown = Screens.awaitText(followed.requireView(), "白噪音");
            assertTrue(shown.contains("追光"));
            assertFalse(shown.contains("长安夜"));
            assertEquals(View.GONE, followed.requireView().findViewById(R.id.login_group).getVisibility());
        } finally {
            UserSessionManager.loggedIn.set(false); // the session flag a logout clears
            server.stop();
            BeatServer.start();
        }
    }

    @Test
    public void signedOutTheFollowedPageAsksToSignIn() throws Exception {
        Screens.start();
        UserSessionManager.loggedIn.set(false); // the session flag a logout clears
        AttentionFragment followed = page(3, AttentionFragment.class);
        assertEquals(View.VISIBLE, followed.requireView().findViewById(R.id.login_group).getVisibility());
    }

    @Test
    public void aRefreshBeforeTheTabsViewIsMadeIsLeftForTheViewsOwnLoad() {
        Screens.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateTabFragment tab = new CreateTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab)
                .setMaxLifecycle(tab, Lifecycle.State.CREATED).commitNow(); // attached, its view not made yet
        shadowOf(Looper.getMainLooper()).idle(); // on the refresh bus
        RefreshEventBus.getInstance().post(new RefreshEvent("publish"));
        assertTrue(tab.isAdded());
    }

    /** The first page's fragment of the create tab that activity holds. */
    private static RecommendFragment2 firstPage(FragmentActivity activity) {
        CreateTabFragment tab = (CreateTabFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof RecommendFragment2) return (RecommendFragment2) f;
        throw new AssertionError("no first page");
    }

    @Test
    public void aRecreatedTabKeepsItsPageAndThePagesState() {
        Screens.start();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CreateTabFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecommendViewModel loaded = firstPage(host.get()).getViewModel();
        host.recreate(); // a configuration change
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(loaded, firstPage(host.get()).getViewModel());
    }
}
