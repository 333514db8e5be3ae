package app.producer.search;

import androidx.fragment.app.Fragment;

/**
 * Returns the fragment as the owner whose ViewModelStore holds the view model.
 */
public final class FragmentProvider implements r0.s.b.a<Fragment> {
    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment invoke() {
        return fragment;
    }
}
