package app.mine;

/**
 * Gets the view model store from the owner each time it is called, and throws if the owner's store
 * is null.
 */
public final class ViewModelStoreSupplier extends r0.s.c.j implements r0.s.b.a<i0.q.g0_2> {
    public final r0.s.b.a ownerProducer;

    public ViewModelStoreSupplier(r0.s.b.a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public i0.q.g0_2 invoke() {
        // The owner must be a view model store owner; any other type fails with a
        // ClassCastException.
        i0.q.g0_2 viewModelStore = ((i0.q.h0_2) this.ownerProducer.invoke()).getViewModelStore();
        r0.s.c.i.b(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
