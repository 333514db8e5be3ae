/*
 * Shows one producer's beats in a list with loading, error, empty and content states. onCreate
 * reads the producer uid from the fragment arguments and passes it to a lazily obtained view
 * model. That view model's factory is fetched from the app's dependency graph in onAttach, so it
 * must be set before the view model is first read. onViewCreated sets up the list, observes the
 * view model's beat list and error data, and starts the first load. Later loads come from
 * load-more, refresh and the error view's retry. Item clicks open the detail screen with the view
 * model's whole list. Views are looked up through a cache that is emptied when the view is
 * destroyed.
 */
package app.producer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.RecyclerView;

import app.beat.list.BeatAdapter;
import app.core.AppLifecycleTracker;
import app.network.AppComponentImpl;
import app.network.ServiceComponent;
import app.tipdialog.SpaceItemDecoration;
import app.viewmodel.ViewModelFactory;
import app.fragment.base.BaseFragment;
import app.util.AppUtils;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;

import app.common.util.ScreenUtils;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Reflection;

public final class ProducerBeatFragment
        extends BaseFragment
        implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, BeatAdapter.BeatClickCallback {
    /**
     * A single adapter lives as long as the fragment; BeatListObserver feeds it data, and
     * onViewCreated points its click listener at this fragment.
     */
    public final BeatAdapter adapter = new BeatAdapter();

    public long producerUid;
    /**
     * Built in the constructor; nothing is created until getViewModel first reads it.
     */
    public final kotlin.Lazy viewModelLazy;
    /**
     * Maps a view id to its view for _$_findCachedViewById; it is created on first lookup and
     * cleared in onViewDestroyed.
     */
    public HashMap viewCache;
    public ViewModelFactory viewModelFactory;

    /**
     * Supplies the factory to the view model lazy. If the view model is read before onAttach has
     * set viewModelFactory, this throws the Kotlin uninitialized-property exception.
     */
    public final class ViewModelFactoryGetter
            extends kotlin.jvm.internal.Lambda<ViewModelProvider.Factory>
            implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
        public ViewModelFactoryGetter() {
            super(0);
        }

        @Override
        public ViewModelProvider.Factory invoke() {
            ViewModelFactory viewModelFactory = ProducerBeatFragment.this.viewModelFactory;
            if (viewModelFactory != null) {
                return viewModelFactory;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }


    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Runs before onCreate, which is the first place that reads the view model, so the factory
        // is ready when the lazy resolves.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onCreate(Bundle bundle) {
        long uid;
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // With no arguments bundle or no "producer_uid" key, the uid falls back to 0.
        if (arguments != null) {
            uid = arguments.getLong("producer_uid", 0);
        } else {
            uid = 0;
        }
        this.producerUid = uid;
        // Gives the uid to the view model before any load; the loads start only in onViewCreated.
        getViewModel().setBeatCursor(this.producerUid);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_beat_producer, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache so views of the destroyed layout are not returned after the view
        // is recreated.
        onViewDestroyed();
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        // Load-more passes false, while refresh and the first load pass true.
        getViewModel().loadBeats(false);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        BeatProducerViewModel viewModel = getViewModel();
        viewModel.loadBeats(true);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getPtrContentLayout().setEnableOverScrollDrag(false);
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getPtrContentLayout().setEnableRefresh(false);
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        // Both observers are tied to the view lifecycle, so they are dropped with the view and
        // registered again when onViewCreated runs once more.
        getViewModel().getBeatListData().observe(getViewLifecycleOwner(), new BeatListObserver<>(this));
        getViewModel().getErrorData().observe(getViewLifecycleOwner(), new ErrorObserver<>(this));
        RecyclerView recyclerView = ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getRecyclerView();
        // With clipping off, the 9 dp top padding gives space above the first row while rows still
        // scroll through that area.
        recyclerView.setClipToPadding(false);
        int dp = ScreenUtils.dp(9);
        recyclerView.setPadding(0, dp, 0, 0);
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getErrorContent().setRetryListener(new ErrorRetryAction(this));
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView2 = ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getRecyclerView();
        // Routes item clicks to onItemClick below.
        this.adapter.listener = this;
        recyclerView2.setHasFixedSize(true);
        Context context = recyclerView2.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        recyclerView2.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView2.setAdapter(this.adapter);
        int dp2 = ScreenUtils.dp(25);
        recyclerView2.addItemDecoration(new SpaceItemDecoration(0, dp2, 0, 0, 0, 0, 61));
        // The first load comes after the observers are registered, so its result reaches
        // BeatListObserver.
        getViewModel().loadBeats(true);
    }

    @Override
    public void onItemClick(BeatData beatData, int position) {
        Intrinsics.checkNotNullParameter(beatData, "mBeatData");
        // The detail screen gets the view model's whole list and the clicked position; beatData is
        // only null-checked.
        ArrayList<BeatData> arrayList = getViewModel().getBeatList();
        Context context = getContext();
        // A detached fragment has no context, and the click is then ignored.
        if (context != null) {
            BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
            Intrinsics.checkNotNullExpressionValue(context, "it");
            AppUtils.jumpToBeatDetail(companion, context, arrayList, position);
        }
    }

    public final BeatProducerViewModel getViewModel() {
        return (BeatProducerViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public void onViewDestroyed() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for an id. On a miss it searches the current root view and caches
     * the result. With no root it returns null and caches nothing. A null search result is cached
     * as well, but a null cache entry counts as a miss, so the next call searches again.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * The lazy takes its view model store from a ViewModelStoreProvider around a FragmentProvider
     * for this fragment, and its factory from ViewModelFactoryGetter.
     */
    public ProducerBeatFragment() {
        ViewModelFactoryGetter viewModelFactoryGetter = new ViewModelFactoryGetter();
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BeatProducerViewModel.class), new ViewModelStoreProvider(fragmentProvider), viewModelFactoryGetter);
    }
}
