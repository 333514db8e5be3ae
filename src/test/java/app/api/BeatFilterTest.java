package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iqiyi.beat.main.model.BeatCategoryData;
import com.iqiyi.beat.main.model.BeatTag;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class BeatFilterTest {

    @Test
    public void filterGroupsLoadAndTheChosenTagsBecomeTheQuery() throws Exception {
        BeatViewModel vm = new BeatViewModel(Live.api());
        // what MainActivity launches for the filter drawer
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> new GetTagByCategoryAction(vm).invoke(c));
        List<BeatCategoryData> groups = Live.await(vm.categories);
        assertEquals(7, groups.size());
        assertNull(groups.get(6).getGroupName());

        List<BeatTag> moods = groups.get(2).getCategories().get(0).getTags();
        moods.get(3).setChoiced(true);
        moods.get(1).setChoiced(true);
        assertEquals("202,204", vm.getMotionTagIds());
        assertEquals(0, vm.getSortTagId());
    }
}
