/*
 * Shows a brand's members as a paged list and opens a producer screen when a member is tapped. The
 * view model comes lazily from this fragment's own store, using a factory injected in onAttach, so
 * onAttach must run before anything reads the view model. onCreate passes the brand id to the view
 * model as its cursor. onViewCreated sets up the list, observes the member LiveData for the view's
 * lifecycle and starts the first load. The observer maps each result to the error, empty or
 * content state.
 */
package app.brand;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import app.core.AppLifecycleTracker;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.producer.ProducerActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;

import app.brand.invite.model.BrandMemberInfo;
import app.fragment.base.BaseFragment;
import app.viewmodel.ViewModelFactory;
import app.tipdialog.SpaceItemDecoration;
import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class BrandBeatTabFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, BrandMemberAdapter.MemberClickListener {
    /**
     * Set in onAttach and read only through the lazy's factory provider.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * Stays 0 when the fragment has no arguments or no brand_id entry.
     */
    public long brandId;
    /**
     * Maps view ids to views for findCachedView, and is cleared when the view is destroyed so
     * views from an old layout are never returned.
     */
    public HashMap _$_findViewCache;
    /**
     * Resolves the BrandMemberViewModel on the first getValue and returns that same instance
     * afterwards.
     */
    public final Lazy viewModel$delegate;
    /**
     * Created once per fragment, so it and its data outlive a recreated view.
     */
    public final BrandMemberAdapter adapter;

    public BrandBeatTabFragment() {
        // Hands the injected factory to the view model lazy.
        final class FactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            @Override
            public ViewModelProvider.Factory invoke() {
                ViewModelFactory factory = BrandBeatTabFragment.this.viewModelFactory;
                // Throws if the view model is read before onAttach has set the factory.
                if (factory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                    throw null;
                }
                return factory;
            }

            FactoryProvider() {
                super(0);
            }
        }
        FactoryProvider factoryProvider = new FactoryProvider();
        FragmentOwnerProvider ownerProvider = new FragmentOwnerProvider(this);
        // The owner producer returns this fragment, so the view model lives in the fragment's
        // store and not in the activity's.
        viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BrandMemberViewModel.class), new ViewModelStoreProvider(ownerProvider), factoryProvider);
        adapter = new BrandMemberAdapter();
    }

    /**
     * Does the same clearing as onDestroyView, and does nothing if no view has been looked up yet.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        // A null entry counts as a miss, so an id not found under the root is stored as null but
        // searched again on the next call.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                // Without a view nothing is cached, and callers that cast and use the result would
                // fail.
                return null;
            }
            view = rootView.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Builds a service component from the application component on each attach and takes the
        // view model factory from its provider.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // For example, arguments holding brand_id 42 give brandId 42, while missing arguments or a
        // missing key give 0.
        this.brandId = arguments != null ? arguments.getLong("brand_id", 0L) : 0L;
        // This first read triggers the lazy, which is why the factory must already exist from
        // onAttach.
        getViewModel().setCursor(this.brandId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_brand_beat_tab, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final BrandMemberViewModel getViewModel() {
        return (BrandMemberViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        // Load-more passes false, while refresh, retry and the first load in onViewCreated pass
        // true.
        getViewModel().getBrandMemberList(false);
    }

    @Override
    public void onMemberClick(BrandMemberInfo profileInfo) {
        Intrinsics.checkNotNullParameter(profileInfo, "mBrandMemberInfo");
        Context activity = getContext();
        // getContext returns null once the fragment is detached, and then the tap is ignored.
        if (activity != null) {
            Intent intent = new Intent(activity, ProducerActivity.class);
            // The member's uid is passed to the producer screen under the producer_uid extra.
            intent.putExtra("producer_uid", profileInfo.getUid());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        getViewModel().getBrandMemberList(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getRecyclerView().setClipToPadding(false);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getRecyclerView().setPadding(0, ScreenUtils.dp2px(11), 0, 0);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getErrorContent().setRetryListener(new BrandBeatTabRetryAction(this));
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setOnRefreshLoadMoreListener(this);
        // The adapter reports row taps back to onMemberClick.
        this.adapter.listener = this;
        RecyclerView recyclerView2 = ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getRecyclerView();
        recyclerView2.setHasFixedSize(true);
        Context requireContext = recyclerView2.getContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "context");
        // Vertical and not reversed, so members run top to bottom in list order.
        recyclerView2.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(requireContext, RecyclerView.VERTICAL, false));
        recyclerView2.setAdapter(this.adapter);
        int spacing = ScreenUtils.dp2px(20);
        // The value converted from 20dp goes in as the second spacing argument, and the other
        // arguments are passed as given.
        recyclerView2.addItemDecoration(new SpaceItemDecoration(0, spacing, 0, 0, 0, 0, 61));
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrContentLayout().setEnableOverScrollDrag(false);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getPtrContentLayout().setEnableRefresh(false);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        // Observing with the view's lifecycle owner stops updates once the view is destroyed;
        // until the first emission the layout stays in the loading state set just above.
        getViewModel().getBrandMembers().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object t) {
                // The cast is unchecked, so any value other than an ArrayList throws
                // ClassCastException.
                ArrayList arrayList = (ArrayList) t;
                BaseStateLayout.ViewState.ContentState contentState = BaseStateLayout.ViewState.ContentState.INSTANCE;
                ((BTStatePtrListLayout2) BrandBeatTabFragment.this.findCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMore(true);
                ((BTStatePtrListLayout2) BrandBeatTabFragment.this.findCachedView(R.id.statePtrList)).getPtrLayout().finishRefresh(true);
                // An empty result shows the error or empty state instead of the list.
                showList: {
                    BTStatePtrListLayout2 layout;
                    BaseStateLayout.ViewState state;
                    // A failure is shown only when nothing came back; a failed load with items
                    // falls through to the content state.
                    if (BrandBeatTabFragment.this.getViewModel().getLoadFailed()) {
                        if (arrayList.size() <= 0) {
                            layout = (BTStatePtrListLayout2) BrandBeatTabFragment.this.findCachedView(R.id.statePtrList);
                            state = BaseStateLayout.ViewState.ErrorState.INSTANCE;
                            layout.setState(state);
                            // Breaking out skips the adapter update, so the adapter keeps its
                            // previous members behind the error or empty state.
                            break showList;
                        }
                    } else if (arrayList.size() <= 0) {
                        layout = (BTStatePtrListLayout2) BrandBeatTabFragment.this.findCachedView(R.id.statePtrList);
                        state = BaseStateLayout.ViewState.EmptyState.INSTANCE;
                        layout.setState(state);
                        break showList;
                    }
                    ((BTStatePtrListLayout2) BrandBeatTabFragment.this.findCachedView(R.id.statePtrList)).setState(contentState);
                    BrandMemberAdapter memberAdapter = BrandBeatTabFragment.this.adapter;
                    Intrinsics.checkNotNullExpressionValue(arrayList, "it");
                    Objects.requireNonNull(memberAdapter);
                    Intrinsics.checkNotNullParameter(arrayList, "dataList");
                    // Clearing and then adding copies the items, so the adapter never shares the
                    // emitted list; for example, 3 old members and 5 new ones leave exactly the 5
                    // new ones.
                    memberAdapter.memberDataList.clear();
                    memberAdapter.memberDataList.addAll(arrayList);
                    memberAdapter.notifyDataSetChanged();
                }
                // Empty results leave the footer's no-more-data flag unchanged.
                if (arrayList.size() > 0) {
                    if (!BrandBeatTabFragment.this.getViewModel().getHasMore()) {
                        ((BTStatePtrListLayout2) BrandBeatTabFragment.this.findCachedView(R.id.statePtrList)).getPtrLayout().finishLoadMoreWithNoMoreData();
                        ((BTStatePtrListLayout2) BrandBeatTabFragment.this.findCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(true);
                    } else {
                        ((BTStatePtrListLayout2) BrandBeatTabFragment.this.findCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
                    }
                }
            }
        });
        // Starts the first load after the observer is registered.
        getViewModel().getBrandMemberList(true);
    }
}
