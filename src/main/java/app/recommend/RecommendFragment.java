/*
 * Shows a pull-to-refresh list of recommended beats backed by RecommendViewModel2. The view model
 * is created lazily and scoped to this fragment, using a factory fetched from the app component in
 * onAttach, so it must not be read before attach. onViewCreated wires the list, retry, refresh and
 * load-more callbacks and starts the first load. Each time the view model emits recommend data,
 * the observer settles the refresh indicators and picks the error, empty or content state. Tapping
 * a beat opens the beat detail screen over the whole current list, and tapping a producer opens
 * that producer's page.
 */
package app.recommend;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import app.core.AppLifecycleTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.Activitydata;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.ProducerData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.producer.ProducerActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;

import app.fragment.base.BaseFragment;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;
import app.common.util.ScreenUtils;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class RecommendFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, BeatRecommendAdapter.RecommendItemListener {
    /**
     * Set in onAttach and read only when the lazy view model is first resolved.
     */
    public ViewModelFactory viewModelFactory;
    public final BeatRecommendAdapter producerAdapter = new BeatRecommendAdapter();
    /**
     * Map from view id to the looked-up view. It is created on first use and emptied when the view
     * is destroyed, so views from an old hierarchy are not returned.
     */
    public HashMap viewCache;
    public final Lazy viewModelLazy;

    @Override
    public void onBeatClick(BeatData beatData) {
        StringBuilder sb = new StringBuilder();
        sb.append("beatItemClick beatData = ");
        sb.append(beatData);
        String msg = sb.toString();
        ArrayList<BeatData> arrayList = new ArrayList<>();
        RecommendViewModel2 viewModel = getViewModel();
        Objects.requireNonNull(viewModel);
        arrayList.addAll(viewModel.getBeatDataList());
        int size = arrayList.size();
        int index = 0;
        int position = 0;
        // Finds the tapped beat with isSameBeat; if nothing matches, position stays 0. For a list
        // A, B, C and a tap on B, the detail screen opens at index 1.
        while (true) {
            if (index >= size) {
                break;
            } else if (arrayList.get(index).isSameBeat(beatData)) {
                position = index;
                break;
            } else {
                index++;
            }
        }
        Context context = getContext();
        // getContext is null once the fragment is detached, and the tap is then ignored.
        if (context != null) {
            BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
            AppUtils.jumpToBeatDetail(companion, context, arrayList, position);
        }
    }

    @Override
    public void onProducerClick(BeatData beatData) {
        StringBuilder sb = new StringBuilder();
        sb.append("producerItemClick beatData = ");
        sb.append(beatData);
        String msg = sb.toString();
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, ProducerActivity.class);
            intent.putExtra("producer_uid", beatData.getUid());
            startActivity(intent);
        }
    }

    @Override
    public void onProducerClick(ProducerData producerData, int position) {
        StringBuilder sb = new StringBuilder();
        sb.append("producerData = ");
        sb.append(producerData);
        String msg = sb.toString();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a service component from the application component and takes the view model
        // factory from it. This must run before the view model is first read.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more passes false and refresh passes true to the same loader; that flag is the only
        // difference between the two callbacks.
        getViewModel().loadRecommendData(false);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        getViewModel().loadRecommendData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_recommend, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).getRecyclerView().setClipToPadding(false);
        ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).getRecyclerView().setPadding(0, ScreenUtils.dp2px(9), 0, 0);
        ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).getErrorContent().setRetryListener(() -> {
            ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
            // Retry first switches to the loading state, then reloads with the refresh flag.
            getViewModel().loadRecommendData(true);
            return Unit.INSTANCE;
        });
        ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).getRecyclerView();
        this.producerAdapter.setListener(this);
        Context requireContext = requireContext();
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(requireContext));
        recyclerView.setAdapter(this.producerAdapter);
        recyclerView.setHasFixedSize(true);
        // Both indicators are finished on every emission because one observer serves both refresh
        // and load-more.
        getViewModel().getRecommendData().observe(getViewLifecycleOwner(), arrayList -> {
            ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
            ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
            // An empty list shows the error state after a failure and the empty state otherwise. A
            // non-empty list shows content even after a failure, so with loadFailed true and 5
            // items the content state is kept.
            if (getViewModel().getLoadFailed()) {
                if (arrayList.size() <= 0) {
                    ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
                    return;
                }
            } else if (arrayList.size() <= 0) {
                ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
                return;
            }
            ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ContentState.INSTANCE);
            BeatRecommendAdapter beatRecommendAdapter = producerAdapter;
            beatRecommendAdapter.setDataList(arrayList);
            if (arrayList.size() > 0) {
                // With no more pages the footer is put in its no-more-data state; otherwise the
                // flag is cleared so load-more is enabled again.
                if (!getViewModel().getHasMore()) {
                    ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
                } else {
                    ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
                }
            }
        });
        ((BTStatePtrListLayout2) getCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        getViewModel().getErrorData().observe(getViewLifecycleOwner(), new ErrorObserver2<>(this));
        getViewModel().loadRecommendData(true);
    }

    @Override  // app.fragment.base.BaseFragment
    public void onViewDestroyed() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityInfo(Activitydata activitydata) {
    }

    /**
     * The first call creates or fetches the view model through viewModelLazy; later calls reuse
     * it.
     */
    public final RecommendViewModel2 getViewModel() {
        return (RecommendViewModel2) this.viewModelLazy.getValue();
    }

    // Looks a view up by id once and keeps it for later calls.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Without a fragment view nothing is looked up or cached, and null is returned.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null lookup result is stored too, but it reads as a miss next time, so the search
            // is retried.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public RecommendFragment() {
        // The factory is read when the lazy value is resolved, not here, because viewModelFactory
        // is still null during construction.
        Function0<ViewModelProvider.Factory> factoryProducer = () -> this.viewModelFactory;
        Function0<Fragment> ownerProducer = () -> this;
        // The store comes from this fragment, so the view model lives as long as the fragment
        // rather than its view.
        Function0<ViewModelStore> storeProducer = () -> {
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
            return viewModelStore;
        };
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(RecommendViewModel2.class), storeProducer, factoryProducer);
    }
}
