package app.producer.search;

import i0.q.g0_2;
import i0.q.h0_2;

/**
 * Resolves the ViewModelStore from the owner on each call; the owner must implement h0_2, or the
 * cast fails.
 */
public final class ViewModelStoreProvider extends r0.s.c.j implements r0.s.b.a<g0_2> {
    public final r0.s.b.a $ownerProducer;

    public ViewModelStoreProvider(r0.s.b.a ownerProducer) {
        super(0);
        this.$ownerProducer = ownerProducer;
    }

    @Override
    public final g0_2 invoke() {
        g0_2 viewModelStore = ((h0_2) this.$ownerProducer.invoke()).getViewModelStore();
        r0.s.c.i.b(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
