/*
 * Shows one brand's beats in a pull-to-refresh list backed by BrandBeatViewModel. onAttach stores
 * the injected view model factory, and the lazy view model reads it on first access in onCreate,
 * where the brand id from the arguments goes to the view model. onViewCreated sets up the list,
 * observes the beat list to pick the error, empty or content state and the no-more-data footer,
 * then starts the first load. Refresh and retry call getBrandBeatList(true), load-more calls it
 * with false, and a tapped item opens the detail screen with the whole list. Views are looked up
 * through an id cache that is cleared when the view is destroyed.
 */
package app.brand;

import app.network.ServiceComponent;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import app.beat.list.BeatAdapter;
import app.core.AppLifecycleTracker;
import app.tipdialog.SpaceItemDecoration;
import app.network.AppComponentImpl;
import app.fragment.base.BaseFragment;
import app.common.util.ScreenUtils;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;

import java.util.ArrayList;
import java.util.HashMap;

public final class BrandBeatTabFragment2 extends BaseFragment implements OnRefreshLoadMoreListener, BeatAdapter.BeatClickCallback {

    /**
     * Stays 0 when the fragment has no arguments or no "brand_id" entry.
     */
    public long brandId;
    /**
     * Not resolved until getViewModel() is first called; the view model is kept in this fragment's
     * ViewModelStore.
     */
    public final Lazy viewModel;
    /**
     * Created once in the constructor, so the same adapter is set on each new RecyclerView when
     * the view is recreated.
     */
    public final BeatAdapter adapter;
    /**
     * Maps a view id to its looked-up view; cleared on view destruction so views from an old
     * hierarchy are not returned.
     */
    public HashMap cachedViews;
    /**
     * Must be set before the lazy view model is first resolved, because the factory lambda in the
     * constructor returns this field.
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Passes the full current list and the tapped position rather than just mBeatData; nothing
     * happens if the fragment has no context.
     */
    @Override
    public void onItemClick(BeatData mBeatData, int position) {
        ArrayList<BeatData> beats = getViewModel().getBeats();
        Context context = getContext();
        if (context != null) {
            Context it = context;
            BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
            AppUtils.jumpToBeatDetail(companion, it, beats, position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a service component from the app component on each attach and takes the view
        // model factory from it.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        brandId = args != null ? args.getLong("brand_id", 0L) : 0L;
        // Runs before onViewCreated's first load, so the brand id has reached the view model
        // before any request is made.
        getViewModel().setCursor(brandId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap _$_findViewCache = this.cachedViews;
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container.
        View view = inflater.inflate(R.layout.fragment_brand_beat_tab, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getRecyclerView().setClipToPadding(false);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getRecyclerView().setPadding(0, ScreenUtils.dpToPx(9), 0, 0);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getErrorContent().setRetryListener(new ErrorRetryAction(this));
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getRecyclerView();
        adapter.listener = this;
        recyclerView.setHasFixedSize(true);
        // Orientation 1 is vertical and the list is not reversed.
        RecyclerView.LayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(recyclerView.getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, ScreenUtils.dpToPx(25),
                0, 0, 0, 0, 61));
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrContentLayout().setEnableOverScrollDrag(false);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrContentLayout().setEnableRefresh(false);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        // Bound to the view lifecycle, so updates stop when the view is destroyed and a new
        // observer is added for each new view.
        getViewModel().getBeatList().observe(getViewLifecycleOwner(), new Observer<ArrayList<BeatData>>() {
            @Override
            public void onChanged(ArrayList<BeatData> it) {
                // Each emission first ends any running refresh or load-more animation, then picks
                // the screen state.
                BaseStateLayout.ViewState state = BaseStateLayout.ViewState.ContentState.INSTANCE;
                ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
                ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
                // On a failed load the error screen appears only when nothing is shown yet; a
                // failed load with 20 items still shows those 20 as content.
                if (getViewModel().getLoadFailed()) {
                    if (it.size() <= 0) {
                        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
                    } else {
                        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setState(state);
                        adapter.setData(it);
                    }
                } else {
                    // A successful load with no items shows the empty state rather than the error
                    // state.
                    if (it.size() <= 0) {
                        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
                    } else {
                        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setState(state);
                        adapter.setData(it);
                    }
                }
                // The footer is only updated when there are items; with items and getHasMore()
                // false, load-more is finished and marked as having no more data.
                if (it.size() > 0) {
                    if (getViewModel().getHasMore()) {
                        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
                    } else {
                        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
                        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(true);
                    }
                }
            }
        });
        // Starts the first load with the same true flag that refresh and retry use.
        getViewModel().getBrandBeatList(true);
    }

    /**
     * Clears the view cache too, so later lookups search the current view.
     */
    @Override
    public void onViewDestroyed() {
        HashMap _$_findViewCache = this.cachedViews;
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getViewModel().getBrandBeatList(true);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getViewModel().getBrandBeatList(false);
    }

    /**
     * Returns null while there is no root view; otherwise stores the result of findViewById under
     * the id, boxed to an Integer key.
     */
    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(id);
        // A cached null is treated as a miss and looked up again.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            } else {
                view = root.findViewById(id);
                this.cachedViews.put(id, view);
                return view;
            }
        } else {
            return view;
        }
    }

    /**
     * Resolving the Lazy creates the view model through the injected factory on the first call.
     */
    public final BrandBeatViewModel getViewModel() {
        return (BrandBeatViewModel) this.viewModel.getValue();
    }

    /**
     * Only sets up the lazy view model here; the factory lambda reads viewModelFactory when the
     * Lazy is resolved, after onAttach has set it.
     */
    public BrandBeatTabFragment2() {
        // Supplies the injected view model factory when the view model is first created
        Function0 factory = new Function0() {
            @Override
            public Object invoke() {
                return viewModelFactory;
            }
        };

        // The fragment acts as the ViewModelStoreOwner, wrapped so the Lazy gets that fragment's
        // store.
        FragmentSupplier owner = new FragmentSupplier(this);
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BrandBeatViewModel.class),
                new ViewModelStoreSupplier(owner), factory);
        adapter = new BeatAdapter();
    }

}
