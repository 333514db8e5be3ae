/*
 * Returns the fragment given at construction every time it is invoked, so it can serve as the
 * owner producer for a fragment-scoped view model store.
 */
package app.mine;

import androidx.fragment.app.Fragment;

public final class FragmentOwnerSupplier extends kotlin.jvm.internal.Lambda<Fragment> implements kotlin.jvm.functions.Function0<Fragment> {
    public final Fragment fragment;

    public FragmentOwnerSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Fragment invoke() {
        return this.fragment;
    }
}
