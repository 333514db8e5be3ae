package app.producer.search;

import androidx.fragment.app.Fragment;

/**
 * Returns the fragment that owns the ViewModelStore used for lazy view model creation.
 */
public final class FragmentProvider extends r0.s.c.j implements r0.s.b.a<Fragment> {
    public final Fragment $this_viewModels;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.$this_viewModels;
    }
}
