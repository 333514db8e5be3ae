/*
 * Base for search tabs that receive the current search word and drop their cached views when the
 * view is destroyed.
 */
package app.producer.search;

import app.fragment.base.BaseFragment;

public abstract class BaseSearchFragment extends BaseFragment {
    /**
     * Does nothing here; subclasses override it to empty their own view cache.
     */
    public void _$_clearFindViewByIdCache() {
    }

    public abstract void onSearchWordChanged(String searchWord);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
