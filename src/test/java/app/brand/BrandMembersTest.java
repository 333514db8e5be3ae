package app.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Live;

@RunWith(RobolectricTestRunner.class)
public class BrandMembersTest {

    @Test
    public void membersOfTheBrandComeOwnerFirst() throws Exception {
        BrandMemberViewModel vm = new BrandMemberViewModel(Live.api());
        vm.setCursor(1);
        vm.getBrandMemberList(true);
        assertEquals(2, Live.await(vm.getBrandMembers()).size());
        assertEquals("夜航", vm.getBrandMembers().getValue().get(0).getStageName());
    }

    @Test
    public void anUnknownBrandFailsAndKeepsTheListEmpty() throws Exception {
        BrandMemberViewModel vm = new BrandMemberViewModel(Live.api());
        vm.setCursor(99);
        vm.getBrandMemberList(true);
        Live.await(vm.getErrorLiveData());
        assertTrue(vm.getLoadFailed());
        assertTrue(vm.getBrandMembers().getValue().isEmpty());
        assertEquals(1, vm.getPage());
    }
}
