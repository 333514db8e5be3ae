package app.feed.publish;

import static org.junit.Assert.assertEquals;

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
}
