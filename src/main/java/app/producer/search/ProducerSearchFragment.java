/*
 * Hosts the producer tab of search: a pull-to-refresh list whose rows come from
 * ProducerSearchViewModel and open ProducerActivity when tapped. The view model is created lazily
 * through a factory injected in onAttach, and onCreate copies the keyword argument into it.
 * onViewCreated wires the list, the retry action and two observers tied to the view lifecycle,
 * then starts the first load. Refresh, retry and a changed search word call loadProducers with
 * true, load-more calls it with false, and results come back only through ProducerListObserver.
 */
package app.producer.search;

import app.network.ServiceComponent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.RecyclerView;

import app.recommend.ProducerAdapter.OnProducerClickListener;
import app.core.AppLifecycleTracker;
import app.network.AppComponentImpl;
import app.common.util.ScreenUtils;
import app.viewmodel.ViewModelFactory;
import kotlin.jvm.internal.Intrinsics;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.ProducerData;
import com.iqiyi.beat.producer.ProducerActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;

/**
 * 搜索-创作者tab页的fragment
 */
public final class ProducerSearchFragment extends BaseSearchFragment
        implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, OnProducerClickListener {

    /**
     * Resolved on the first getValue. The factory it uses throws if viewModelFactory has not been
     * set yet.
     */
    public final kotlin.Lazy viewModelLazy;

    @Override
    public void onViewDestroyed() {
        // Drops views found in the old view hierarchy, so findCachedView looks them up again in
        // the next one instead of returning detached views.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Memoizes findViewById by id. It returns null without caching when the fragment has no view,
     * and callers here cast and use the result directly. They therefore rely on being called
     * between onViewCreated and onDestroyView.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null lookup result is stored, but because it reads back as null it is looked up again
        // on the next call.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    public ViewModelFactory viewModelFactory;
    public final ProducerAdapter adapter;
    /**
     * Lazily created map from id to view. When the view is destroyed it is cleared, not discarded.
     */
    public HashMap viewCache;

    public final ProducerSearchViewModel getViewModel() {
        return (ProducerSearchViewModel)this.viewModelLazy.getValue();
    }

    public ProducerSearchFragment() {
        // Supplies the injected factory; it is only available after onAttach
        final class ViewModelFactoryProvider implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
            @Override
            public ViewModelProvider.Factory invoke() {
                ViewModelFactory factory = ProducerSearchFragment.this.viewModelFactory;
                // Reaching the view model before onAttach lands here and throws, rather than
                // building the view model with a null factory.
                if (factory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                    throw null;
                }
                return factory;
            }
        }
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider();
        // Nothing is built here. The lazy creates the view model on the first getViewModel call,
        // which onCreate makes after onAttach has set the factory.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ProducerSearchViewModel.class),
                   new ViewModelStoreProvider(fragmentProvider), factoryProvider);
        this.adapter = new ProducerAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter((Object)inflater, "inflater");
        return inflater.inflate(R.layout.fragment_search_producer_tab, container, false);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        super.onAttach(context);
        // Fragment calls onAttach before onCreate, so the factory is in place when onCreate first
        // reads getViewModel.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ProducerSearchViewModel viewModel = this.getViewModel();
        Bundle arguments = this.getArguments();
        // The keyword falls back to an empty string when there are no arguments or the stored
        // value is null.
        String keyword = "";
        if (arguments != null) {
            String string = arguments.getString("keyword", "");
            if (string != null) {
                keyword = string;
            }
        }
        viewModel.keyword = keyword;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter((Object)view, "view");
        super.onViewCreated(view, bundle);
        RecyclerView listView = ((BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList)).getRecyclerView();
        // A 9 dp top padding with clipping off lets rows scroll through the padding instead of
        // being cut at it.
        listView.setClipToPadding(false);
        listView.setPadding(0, ScreenUtils.dpToPx(9), 0, 0);
        ((BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList)).getErrorContent().setRetryListener(new RetryAction(this));
        BTStatePtrListLayout2 refreshListLayout = (BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList);
        refreshListLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = ((BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList)).getRecyclerView();
        recyclerView.setHasFixedSize(true);
        this.adapter.listener = this;
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue((Object)context, "context");
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(
                   context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
        // Observers use the view lifecycle owner, so they detach in onDestroyView and a recreated
        // view registers fresh ones without duplicates.
        this.getViewModel().getProducersLive().observe(this.getViewLifecycleOwner(), new ProducerListObserver<>(this));
        BTStatePtrListLayout2 stateLayout = (BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList);
        // Loading stays visible until the first list arrives and the observer replaces it.
        stateLayout.setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        this.getViewModel().getErrorLive().observe(this.getViewLifecycleOwner(), new NetworkErrorToastObserver(this));
        this.getViewModel().loadProducers(true);
    }

    @Override
    public void onSearchWordChanged(String searchWord) {
        Intrinsics.checkNotNullParameter((Object)searchWord, "searchWord");
        // An empty word clears the rows at once and empties the keyword without a request. A
        // different non-empty word replaces the keyword and reloads with true. The same word, such
        // as "abc" again after "abc", does nothing.
        if (TextUtils.isEmpty((CharSequence)searchWord)) {
            ProducerAdapter adapter = this.adapter;
            adapter.dataList.clear();
            adapter.notifyDataSetChanged();
        }
        ProducerSearchViewModel viewModel = this.getViewModel();
        Intrinsics.checkNotNullParameter((Object)searchWord, "searchWord");
        if (TextUtils.isEmpty((CharSequence)searchWord)) {
            viewModel.keyword = searchWord;
        }
        else if (!Intrinsics.areEqual((Object)viewModel.keyword, (Object)searchWord)) {
            viewModel.keyword = searchWord;
            viewModel.loadProducers(true);
        }
    }

    @Override
    public void onProducerClick(ProducerData producerData, int position) {
        Intrinsics.checkNotNullParameter((Object)producerData, "producerData");
        Context context = this.getContext();
        // Without a context the fragment is detached, and the click is ignored.
        if (context != null) {
            Intent producerIntent = new Intent(context, ProducerActivity.class);
            producerIntent.putExtra("producer_uid", producerData.getUid());
            this.startActivity(producerIntent);
        }
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter((Object)refreshLayout, "refreshLayout");
        this.getViewModel().loadProducers(true);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter((Object)refreshLayout, "refreshLayout");
        this.getViewModel().loadProducers(false);
    }
}
