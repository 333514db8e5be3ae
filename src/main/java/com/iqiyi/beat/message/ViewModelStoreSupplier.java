/*
 * Supplies AddScopeActivity's ViewModelLazy with the activity's ViewModelStore, read only when the
 * view model is first needed, so the view model is stored per activity.
 */
package com.iqiyi.beat.message;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public ViewModelStoreSupplier(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public ViewModelStore invoke() {
        ViewModelStore viewModelStore = activity.getViewModelStore();
        // Throws if the activity returns a null store, instead of handing null to the lazy view
        // model.
        Intrinsics.checkNotNull(viewModelStore, "viewModelStore");
        return viewModelStore;
    }

    public final ComponentActivity activity;
}
