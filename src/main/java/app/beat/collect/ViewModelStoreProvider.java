package app.beat.collect;

import i0.q.g0_2;
import i0.q.h0_2;

import r0.s.c.i;
import r0.s.c.j;

/**
 * Resolves the owner lazily and returns its store, so the store is read only when the view model
 * is first needed.
 */
public final class ViewModelStoreProvider extends j implements r0.s.b.a<g0_2> {
    public final r0.s.b.a fragmentGetter;

    public ViewModelStoreProvider(r0.s.b.a fragmentGetter) {
        super(0);
        this.fragmentGetter = fragmentGetter;
    }

    @Override
    public g0_2 invoke() {
        g0_2 viewModelStore = ((h0_2) this.fragmentGetter.invoke()).getViewModelStore();
        i.b(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
