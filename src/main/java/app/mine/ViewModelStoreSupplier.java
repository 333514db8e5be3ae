/*
 * Asks the wrapped owner producer for its ViewModelStoreOwner on each call and returns that
 * owner's ViewModelStore, with a null check on the result. MineFragment uses it so its view model
 * is kept in the fragment's own store.
 */
package app.mine;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelStoreSupplier extends kotlin.jvm.internal.Lambda<androidx.lifecycle.ViewModelStore> implements kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelStore> {
    public final kotlin.jvm.functions.Function0 ownerProducer;

    public ViewModelStoreSupplier(kotlin.jvm.functions.Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public androidx.lifecycle.ViewModelStore invoke() {
        androidx.lifecycle.ViewModelStore viewModelStore = ((androidx.lifecycle.ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNull(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
