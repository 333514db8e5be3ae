/*
 * A zero-argument function that, on each call, asks its producer for a ViewModelStoreOwner and
 * returns that owner's ViewModelStore.
 */
package app.beat;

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
        // The producer's result is cast to ViewModelStoreOwner, so anything else causes a
        // ClassCastException. A null store fails the check that follows.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke())
                .getViewModelStore();
        Intrinsics.checkNotNull(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
