/*
 * Kotlin no-argument function that returns the fragment it was given; the beat tab uses it as its
 * view model store owner.
 */
package app.brand;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentSupplier extends Lambda implements Function0 {
    public final Fragment fragment;

    public FragmentSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(){ return this.fragment; }
}
