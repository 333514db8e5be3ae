/*
 * Supplies a ViewModelStore on demand by asking the stored producer for its owner on each invoke
 * and returning that owner's store. The producer's result must implement ViewModelStoreOwner or
 * the cast fails.
 */
package app.brand;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    public final Function0 ownerProducer;

    public ViewModelStoreProvider(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public ViewModelStore invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        // A null store is rejected here with an exception instead of being handed to the view
        // model lazy.
        Intrinsics.checkNotNull(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
