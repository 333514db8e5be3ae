package app.producer.search;

import i0.q.g0_2;
import i0.q.h0_2;

import r0.s.c.i;

/**
 * Resolves the store lazily from whatever owner the producer returns at access time.
 */
public final class ViewModelStoreProvider implements r0.s.b.a<g0_2> {
    public final r0.s.b.a ownerProducer;

    public ViewModelStoreProvider(r0.s.b.a ownerProducer) {
        this.ownerProducer = ownerProducer;
    }

    @Override
    public g0_2 invoke() {
        g0_2 viewModelStore = ((h0_2) this.ownerProducer.invoke()).getViewModelStore();
        i.b(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
