/*
 * Resolves the ViewModelStore lazily by calling the wrapped function and reading the store of the
 * owner it returns. Because of this, the fragment can be passed in before it is attached.
 */
package app.beat.collect;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements kotlin.jvm.functions.Function0<ViewModelStore> {
    public final kotlin.jvm.functions.Function0 fragmentGetter;

    public ViewModelStoreProvider(kotlin.jvm.functions.Function0 fragmentGetter) {
        super(0);
        this.fragmentGetter = fragmentGetter;
    }

    @Override
    public ViewModelStore invoke() {
        // The returned object is cast to ViewModelStoreOwner, so a function that returns a
        // non-owner fails here. A null store fails the check below.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.fragmentGetter.invoke()).getViewModelStore();
        Intrinsics.checkNotNull(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
