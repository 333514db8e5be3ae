package app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.BeatApi;
import app.api.Live;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void theMineTabShowsTheUserAndUnreadMessages() throws Exception {
        MineViewModel vm = new MineViewModel(Live.api(1005));
        vm.getUserInfo();
        vm.fetchUnreadCount();
        assertEquals("小林", Live.await(vm.userInfo).getStageName());
        assertEquals(2, (int) Live.await(vm.unreadCount));
    }

    @Test
    public void purchasesListThePaidOrdersAndNeedSignIn() throws Exception {
        MyPurchaseViewModel mine = new MyPurchaseViewModel(Live.api(1005));
        mine.loadPurchases(true);
        assertEquals(1, Live.await(mine.getPurchases()).size());

        MyPurchaseViewModel signedOut = new MyPurchaseViewModel(Live.api());
        signedOut.loadPurchases(true);
        assertTrue(Live.await(signedOut.getError()) != null && signedOut.getLoadFailed());
        assertTrue(signedOut.getPurchases().getValue().isEmpty());
    }

    @Test
    public void savedContactsReachTheProfile() throws Exception {
        BeatApi api = Live.api(1003);
        ReceivePathViewModel vm = new ReceivePathViewModel(api);
        vm.userContract("bHVtZW5AbWFpbC5leGFtcGxl\n", "MTM5MDAwMDEwMDM=\n");
        assertTrue(Live.await(vm.success));
        MineViewModel mine = new MineViewModel(api);
        mine.getUserInfo();
        assertEquals("lumen@mail.example", Live.await(mine.userInfo).getEmail());
    }

    @Test
    public void signedOutTheProfileStaysAsItWas() throws Exception {
        MineViewModel vm = new MineViewModel(Live.api());
        vm.getUserInfo();
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(vm.userInfo.getValue());
    }
}
