/*
 * Shows beat search results and filter categories in a BeatCategoryView, and forwards each filter,
 * order, search-word, refresh and load-more callback to a SearchViewModel scoped to this fragment.
 * The view model is created lazily with a factory injected in onAttach, so it must not be read
 * before attach. onViewCreated registers observers on the view model's beats, categories and error
 * data, bound to the view lifecycle, and then requests categories; results come back through those
 * observers into the category view. Views are found through a per-fragment cache that is emptied
 * when the view is destroyed.
 */
package app.producer.search;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import app.core.AppLifecycleTracker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;

import app.beat.BeatViewModel;
import app.beat.TagByCategoryCoroutine;
import app.beat.list.BeatAdapter;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class BeatSearchFragment extends BaseSearchFragment implements BeatCategoryView.BeatCategoryListener {
    public static final int DEFAULT_INDEX;
    /**
     * Maps a view id to the view found for it; it is created on first lookup and cleared in
     * onDestroyView, so a recreated view never gets views from the old one.
     */
    public HashMap _$_findViewCache;
    /**
     * Set in onAttach; the lazy view model reads it on first access.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * Lazy SearchViewModel kept in this fragment's own ViewModelStore rather than the activity's.
     */
    public final kotlin.Lazy viewModel;

    static {
        DEFAULT_INDEX = 0;
    }

    public BeatSearchFragment() {
        // Supplies the factory on first access to the view model; it throws if onAttach has not
        // yet set viewModelFactory.
        final class ViewModelFactoryProducer extends kotlin.jvm.internal.Lambda<ViewModelProvider.Factory> implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
            public ViewModelFactoryProducer() {
                super(0);
            }

            @Override
            public ViewModelProvider.Factory invoke() {
                ViewModelFactory viewModelFactory = BeatSearchFragment.this.viewModelFactory;
                if (viewModelFactory != null) {
                    return viewModelFactory;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                throw null;
            }
        }
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer();
        // FragmentProvider always returns this fragment, so ViewModelStoreProvider resolves the
        // store from this fragment.
        final FragmentProvider fragmentProvider = new FragmentProvider(this);
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SearchViewModel.class), new ViewModelStoreProvider(fragmentProvider), factoryProducer);
    }

    public final SearchViewModel getViewModel() {
        return (SearchViewModel) this.viewModel.getValue();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the view with this id under the root view and caches it by id. With no root view,
     * such as before onCreateView or after the view is gone, it returns null and caches nothing. A
     * null result from findViewById is stored, but a null entry reads as a miss, so the next call
     * searches again.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Builds a service component from the app component reached through the context and takes
        // a factory from it; this must run before getViewModel is first called.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onDataCleared() {
        // Refetches with true, the flag every fetch here uses except onLoadMore.
        getViewModel().fetchBeatData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onStyleChanged(String styleTag) {
        Intrinsics.checkNotNullParameter(styleTag, "styleTag");
        getViewModel().setStyleTag(styleTag);
    }

    @Override
    public void onOrderChanged(int orderProperty) {
        // orderProperty is compared and set directly on the view model, not through a setter.
        BeatViewModel viewModel = getViewModel();
        // Skips the fetch when the order is unchanged, so repeated callbacks with the same order
        // cause no request.
        if (viewModel.orderProperty != orderProperty) {
            viewModel.orderProperty = orderProperty;
            viewModel.fetchBeatData(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_search_beat_tab, viewGroup, false);
    }

    @Override
    public void onItemClick(BeatData beatData, int position) {
        Intrinsics.checkNotNullParameter(beatData, "mBeatData");
        // Passes the whole current beat list plus the tapped index to the detail screen, not only
        // the tapped item; nothing happens when the fragment has no context.
        ArrayList<BeatData> arrayList = getViewModel().beatList;
        String message = "mBeatData = " + beatData + " and position = " + position;
        Intrinsics.checkNotNullParameter("BeatFragment", "tag");
        Context context = getContext();
        if (context != null) {
            BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
            Intrinsics.checkNotNullExpressionValue(context, "it");
            AppUtils.jumpToBeatDetail(companion, context, arrayList, position);
        }
    }

    @Override
    public void onRefresh() {
        getViewModel().fetchBeatData(true);
    }

    @Override
    public void onRangeChanged(int min, int max) {
        getViewModel().setBpmRange(min, max);
    }

    @Override
    public void onLoadMore() {
        // The only fetch in this fragment that passes false; it is the load-more request.
        getViewModel().fetchBeatData(false);
    }

    @Override
    public void onSearchWordChanged(String searchWord) {
        Intrinsics.checkNotNullParameter(searchWord, "searchWord");
        // An empty word also empties the list shown in the category view right away, because no
        // fetch follows for it.
        if (TextUtils.isEmpty(searchWord)) {
            BeatAdapter beatAdapter = ((BeatCategoryView) findCachedView(R.id.beat_category_view)).adapter;
            beatAdapter.dataList.clear();
            beatAdapter.notifyDataSetChanged();
        }
        BeatViewModel viewModel = getViewModel();
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(searchWord, "searchWord");
        // An empty word is stored without a fetch. A non-empty word fetches only when it differs
        // from the stored one, e.g. "drill" sent twice fetches once.
        if (TextUtils.isEmpty(searchWord)) {
            Intrinsics.checkNotNullParameter(searchWord, "<set-?>");
            viewModel.searchWord = searchWord;
        } else if (!Intrinsics.areEqual(viewModel.searchWord, searchWord)) {
            Intrinsics.checkNotNullParameter(searchWord, "<set-?>");
            viewModel.searchWord = searchWord;
            viewModel.fetchBeatData(true);
        }
    }

    @Override
    public void onEmotionChanged(String emotionTag) {
        Intrinsics.checkNotNullParameter(emotionTag, "emotionTag");
        getViewModel().setEmotionTag(emotionTag);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((BeatCategoryView) findCachedView(R.id.beat_category_view)).setMOnBeatCategoryListener(this);
        ((BeatCategoryView) findCachedView(R.id.beat_category_view)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        // The observers are tied to the view lifecycle, so they stop with the view and are added
        // again for a new view; SearchResultsObserver replaces the loading state set just above.
        getViewModel().beats.observe(getViewLifecycleOwner(), new SearchResultsObserver<>(this));
        getViewModel().categories.observe(getViewLifecycleOwner(), new TagsObserver<>(this));
        getViewModel().error.observe(getViewLifecycleOwner(), new ErrorToastObserver(this));
        // Categories are requested only after their observer is registered; TagsObserver fills the
        // four category rows.
        getViewModel().loadCategories();
    }
}
