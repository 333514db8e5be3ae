/*
 * Returns one fixed fragment as a zero-argument function. CollectFragment passes it to
 * ViewModelStoreProvider so the view model is kept in that fragment's own store.
 */
package app.beat.collect;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements kotlin.jvm.functions.Function0<Fragment> {
    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Fragment invoke() {
        return this.fragment;
    }
}
