package app.beat.collect;

import static app.api.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import app.api.ServerData;
import beat.server.BeatServer;
import passport.module.UserSessionManager;

/** The favourites tab: the signed-in user's favourite beats, newest first; cancelling one, or all in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class CollectTabTest {
    private BeatServer server;

    @Before
    public void signedIn() throws Exception {
        server = ServerData.serverWith(data -> { });
        Screens.signIn(server, 1005); // favourites: 午夜列车 (1), then 地下铁 (4)
    }

    @After
    public void signedOut() {
        UserSessionManager.loggedIn.set(false);
        server.stop();
        BeatServer.start();
    }

    /** The favourites the tab lists on a fresh load, once the server no longer lists gone. */
    private static List<String> reloadedWithout(String gone) throws InterruptedException {
        List<String> shown = null;
        for (int i = 0; i < 20 && (shown == null || shown.contains(gone)); i++) {
            CollectFragment tab = Screens.host(new CollectFragment());
            await(() -> tab.getViewModel().beatList.getValue() != null);
            shadowOf(Looper.getMainLooper()).idle();
            shown = Screens.texts(tab.requireView());
        }
        return shown;
    }

    @Test
    public void cancellingAFavouriteDropsItHereAndOnTheServer() throws Exception {
        CollectFragment tab = Screens.host(new CollectFragment());
        assertTrue(Screens.awaitText(tab.requireView(), "地下铁").contains("午夜列车"));
        RecyclerView list = ((BTStatePtrListLayout2) tab.requireView().findViewById(R.id.statePtrList)).getRecyclerView();
        // the newest favourite first; its swipe button
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancelCollectBtn).performClick();
        assertEquals(1, tab.adapter.getItemCount());
        assertEquals("午夜列车", tab.adapter.dataList.get(0).getBeatName());

        List<String> shown = reloadedWithout("地下铁");
        assertTrue(shown.contains("午夜列车"));
        assertFalse(shown.contains("地下铁"));
    }

    @Test
    public void cancellingAllInEditModeEmptiesTheList() throws Exception {
        CollectFragment tab = Screens.host(new CollectFragment());
        Screens.awaitText(tab.requireView(), "地下铁");
        tab._$_findCachedViewById(R.id.administration).performClick();
        tab._$_findCachedViewById(R.id.choice_btn).performClick();
        assertEquals(2, tab.getViewModel().selectedList.size());
        tab._$_findCachedViewById(R.id.cancel_collect_btn).performClick();
        await(() -> tab.getViewModel().beatDataList.isEmpty() && !tab.getViewModel().loadFailed);
        assertTrue(tab.getViewModel().beatDataList.isEmpty());
        assertFalse(reloadedWithout("午夜列车").contains("地下铁"));
    }

    @Test
    public void aRowCheckedInEditModeStaysCheckedWhenItIsBoundAgain() throws Exception {
        CollectFragment tab = Screens.host(new CollectFragment());
        Screens.awaitText(tab.requireView(), "地下铁");
        tab._$_findCachedViewById(R.id.administration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((BTStatePtrListLayout2) tab.requireView().findViewById(R.id.statePtrList)).getRecyclerView();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main).performClick();
        assertEquals(1, tab.getViewModel().selectedList.size());
        tab.adapter.notifyItemChanged(0); // bound again, as when it scrolls off and back
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choice_btn).isSelected());
    }
}
