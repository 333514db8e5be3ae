/*
 * Shows the user's purchase list. onAttach takes the view model factory from the dependency graph,
 * and the view model is built lazily the first time it is used. onViewCreated wires the
 * pull-to-refresh list, the adapter and two LiveData observers, then shows a loading state and
 * requests the first page. Refresh, retry and load-more all call loadPurchases, with true to start
 * over and false for the next page. PurchaseListObserver turns each result into list content and a
 * view state, and a row click opens the beat detail screen over the whole list.
 */
package app.mine;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLifecycleTracker;
import app.common.util.ScreenUtils;
import app.fragment.base.BaseFragment;
import app.model.PurchaseData;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;
import app.tipdialog.SpaceItemDecoration;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as its own refresh and load-more listener and as the adapter's purchase click listener.
 */
public final class PurchaseFragment extends BaseFragment implements
  com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, PurchaseAdapter.OnPurchaseClickListener {

    /**
     * Cache views
     */
    public HashMap _$_findViewCache;

    /**
     * ViewModel factory
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Built with createViewModelLazy, so the view model is created on the first getViewModel call
     * using the factory that ViewModelFactoryProvider returns.
     */
    public final Lazy viewModelLazy;

    /**
     * Created with the fragment and kept across view recreation, so it holds its last list until
     * the observer replaces it.
     */
    public final PurchaseAdapter adapter;

    /**
     * Gets view with given id.
     */
    public View findCachedView(int id) {
        // The cache is created on first use. On a hit the stored view is returned; on a miss the
        // fragment's current view is searched and the result is stored.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // With no fragment view, null is returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null lookup result is stored too, but because get then returns null, the next call
            // searches again.
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Clears the cache so views from a destroyed hierarchy are not handed out again.
     */
    @Override
    public void onViewDestroyed() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The first call creates the view model, which needs viewModelFactory to be set, so calling
     * this before onAttach throws.
     */
    public final MyPurchaseViewModel getViewModel() {
        return (MyPurchaseViewModel) viewModelLazy.getValue();
    }

    /**
     * Only the lazy handle and the adapter are made here; the factory is read later, after
     * onAttach has set it.
     */
    public PurchaseFragment() {
        ViewModelFactoryProvider viewModelFactoryProducer = new ViewModelFactoryProvider();
        FragmentProvider viewModelOwner = new FragmentProvider(this);
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(MyPurchaseViewModel.class), new ViewModelStoreProvider(viewModelOwner),
                viewModelFactoryProducer);
        adapter = new PurchaseAdapter();
    }

    private final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        public ViewModelFactoryProvider() {
            super(0);
        }

        @Override
        public ViewModelProvider.Factory invoke() {
            // The field is read when the view model is created, not when this lambda is
            // constructed.
            ViewModelFactory viewModelFactory = PurchaseFragment.this.viewModelFactory;
            if (viewModelFactory != null) {
                return viewModelFactory;
            }
            // An unset factory fails with an uninitialized-property exception, so the throw after
            // it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Builds a service component from the application's component and keeps its view model
        // factory for the lazy view model.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_my_purchase,
                viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        BTStatePtrListLayout2 statePtrListLayout =
          (BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList);
        // Lets rows scroll through the list's padding instead of being clipped at its edge.
        statePtrListLayout.getRecyclerView().setClipToPadding(false);
        BTStatePtrListLayout2 statePtrListLayout2 =
          (BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList);
        // Retry from the error view goes through ReloadAction, which shows loading and reloads
        // from the start.
        statePtrListLayout2.getErrorContent().setRetryListener(new ReloadAction(this));
        ((BTStatePtrListLayout2) this.findCachedView(R.id.statePtrList)).setOnRefreshLoadMoreListener(this);
        BTStatePtrListLayout2 statePtrListLayout3 =
          (BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList);
        RecyclerView recyclerView = statePtrListLayout3.getRecyclerView();
        recyclerView.setHasFixedSize(true);
        // Set before the adapter is attached, so clicks on every bound row reach onPurchaseClick.
        adapter.clickListener = this;
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        int dpValue = ScreenUtils.dpToPx(8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, dpValue, 0, 0, 0, 0, 61));
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and a recreated view registers new ones.
        getViewModel().getPurchases().observe(getViewLifecycleOwner(), new PurchaseListObserver(this));
        getViewModel().getError().observe(getViewLifecycleOwner(), new ErrorToastObserver(this));
        BTStatePtrListLayout2 statePtrListLayout4 = (BTStatePtrListLayout2)this.findCachedView(R.id.statePtrList);
        // The loading state covers the list until PurchaseListObserver handles the first result.
        statePtrListLayout4.setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        getViewModel().loadPurchases(true);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // The cache is cleared so the next view hierarchy is searched afresh instead of returning
        // views from the old one.
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        // false asks for the next page after what is already loaded.
        getViewModel().loadPurchases(false);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        // true restarts loading from the first page.
        getViewModel().loadPurchases(true);
    }

    @Override
    public void onPurchaseClick(PurchaseData data, int position) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The whole list is converted, not just the clicked item, so the detail screen gets every
        // purchase and the position selects the starting one.
        ArrayList beatDataList = new ArrayList();
        // the purchases LiveData holds the view model's own list
        for (PurchaseData s : getViewModel().getPurchases().getValue()) {
            // Only the beat's own fields come from the purchase; every other field keeps the
            // data class's default.
            beatDataList.add(new BeatData(
              s.getBeatMakerAvatar(),
              s.getBeatName(),
              s.getCoverCdnUrl(),
              "",
              s.getBeatMakerStageName(),
              s.getTryMp3Url(),
              new ArrayList<>(),
              new ArrayList<>(),
              new ArrayList<>(),
              new ArrayList<>(),
              new ArrayList<>(),
              "",
              0,
              0,
              0,
              0,
              0,
              s.getBeatId(),
              s.getBeatMakerUid(),
              0L,
              false,
              "",
              0,
              0L,
              null,
              0L,
              0L,
              0L,
              false,
              false,
              "",
              "",
              0));
        }
        Context contextfinal = getContext();
        // When the fragment is not attached, getContext is null and the click does nothing.
        if (contextfinal != null) {
            BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
            Intrinsics.checkNotNullExpressionValue(contextfinal, "it");
            AppUtils.jumpToBeatDetail(companion, contextfinal, beatDataList, position);
        }
    }
}
