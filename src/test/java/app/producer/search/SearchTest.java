package app.producer.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Live;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void producerSearchFindsTheStageNameAndABlankKeywordAsksNothing() throws Exception {
        ProducerSearchViewModel vm = new ProducerSearchViewModel(Live.api());
        vm.loadProducers(true);
        assertNull(vm.getProducersLive().getValue());

        vm.keyword = "lumen";
        vm.loadProducers(true);
        assertEquals(1, Live.await(vm.getProducersLive()).size());
        assertEquals(1003L, vm.getProducersLive().getValue().get(0).getUid());
        assertFalse(vm.getHasMore());
    }

    @Test
    public void brandSearchMatchesTheKeyword() throws Exception {
        SearchBrandViewModel vm = new SearchBrandViewModel(Live.api());
        vm.setKeyword("南风");
        vm.fetchBrands(true);
        assertEquals(1, Live.await(vm.getBrands()).size());
        assertEquals("南风唱片", vm.getBrands().getValue().get(0).getName());
        assertFalse(vm.getLoadFailed());
    }
}
