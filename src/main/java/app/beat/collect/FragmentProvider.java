package app.beat.collect;

import androidx.fragment.app.Fragment;

import r0.s.c.j;

/**
 * Supplies the fragment itself as the view model store owner for the lazy lookup.
 */
public final class FragmentProvider extends j implements r0.s.b.a<Fragment> {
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
