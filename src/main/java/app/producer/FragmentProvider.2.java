package app.producer;

import androidx.fragment.app.Fragment;

/**
 * Supplies the given fragment as the owner whose view model store scopes the view model.
 */
public final class FragmentProvider
extends r0.s.c.j
implements r0.s.b.a<Fragment> {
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
