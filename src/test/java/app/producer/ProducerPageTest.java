package app.producer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Live;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class ProducerPageTest {

    private static ProducerViewModel load(long uid) throws Exception {
        ProducerViewModel vm = new ProducerViewModel(Live.api());
        vm.lastProducerUid = uid;
        // what ProducerFragment launches in the view model's scope
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new ProducerInfoLoader(vm).loadProducerInfo(c));
        return vm;
    }

    @Test
    public void theProducersHomeFillsThePage() throws Exception {
        ProducerViewModel vm = load(1004);
        assertEquals("阿舟", vm.producerLiveData.getValue().getStageName());
        assertEquals("南风唱片", vm.producer.getBrandName());
    }

    @Test
    public void anUnknownProducerLeavesThePageAsItWas() throws Exception {
        assertNull(load(424242).producerLiveData.getValue());
    }
}
