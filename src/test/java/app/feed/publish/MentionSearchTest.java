package app.feed.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.iqiyi.beat.main.model.SearchUserData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Live;

@RunWith(RobolectricTestRunner.class)
public class MentionSearchTest {

    @Test
    public void theMentionPickerFindsOtherUsersByStageName() throws Exception {
        SearchUserViewModel vm = new SearchUserViewModel(Live.api(1005));
        vm.search("岸", true);
        assertEquals("北岸", Live.await(vm.searchResult).get(0).getStageName());
        assertEquals(1, vm.users.size());
    }

    @Test
    public void aLoadMoreAddsTheNextPageOfUsers() throws Exception {
        SearchUserViewModel vm = new SearchUserViewModel(Live.api(1005));
        vm.pageSize = 1;
        vm.search("", true);
        Live.await(vm.searchResult);
        vm.searchResult.setValue(null);
        vm.search("", false);
        List<SearchUserData> users = Live.await(vm.searchResult);
        assertEquals(2, users.size());
        assertNotEquals(users.get(0).getUid(), users.get(1).getUid());
    }
}
