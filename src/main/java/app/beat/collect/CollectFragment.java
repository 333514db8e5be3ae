/*
 * Shows the user's collected beats in a pull-to-refresh list with an edit mode for cancelling
 * them. It wires the edit controls and list callbacks, then registers ListChangeObserver,
 * CollectChangeObserver and two ErrorObserver instances on the view model's LiveData before
 * requesting the first page. The view model is built lazily from a factory that onAttach injects,
 * so onAttach must run before getViewModel is first called. The view model's selectedList is
 * handed to the adapter by reference and is changed by selection callbacks and the cancel
 * observer. Views are found through an id cache that is emptied when the view is destroyed.
 */
package app.beat.collect;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.tab.collect.widget.SwipeItemLayout;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unnamed.CollectEditClickListener;
import unnamed.ErrorObserver;

import app.fragment.base.BaseFragment;
import app.api.DoneCallback;
import app.api.Resettable;
import app.viewmodel.ViewModelFactory;
import app.core.AppLifecycleTracker;
import app.util.AppUtils;
import app.ui.util.CommonUtils;
import app.ui.util3.EventBus;
import app.common.util.ScreenUtils;

public final class CollectFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener,
        CollectAdapter.CollectItemListener, DoneCallback, Resettable {
    /**
     * Injected in onAttach. The lazy view model reads it at first use and throws if it is still
     * null.
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Keeps the view model in this fragment's own ViewModelStore, because FragmentProvider returns
     * this fragment. Nothing is created until getValue is first called.
     */
    public final kotlin.Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(CollectViewModel.class), new ViewModelStoreProvider(new FragmentProvider(this)), new ViewModelFactoryProvider());

    /**
     * Holds the cancel button label while a cancel request runs. CollectChangeObserver puts it
     * back on the button and resets it to empty.
     */
    public String cancelBtnText = "";

    /**
     * Supplies the injected factory to the lazy view model at the moment it is first resolved.
     */
    private final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
        ViewModelFactoryProvider() {
            super(0);
        }

        @Override
        public ViewModelProvider.Factory invoke() {
            ViewModelFactory factory = CollectFragment.this.viewModelFactory;
            // The Intrinsics call always throws, so the following throw is never reached.
            if (factory == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                throw null;
            }
            return factory;
        }
    }

    /**
     * Created with the fragment, so it outlives each view. onViewCreated attaches it to the new
     * RecyclerView every time.
     */
    public final CollectAdapter adapter = new CollectAdapter();

    public SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    public Animation loadingAnimation;

    /**
     * Maps a view id to the view found under the current root. It is created on first lookup and
     * cleared in onViewDestroyed.
     */
    public HashMap viewCache;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Builds a service component from the app component of the given context and takes the
        // view model factory from it.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared only if a lookup ever created it.
        if (this.viewCache != null) {
            onViewDestroyed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_tab_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View collectContainer = (ConstraintLayout) _$_findCachedViewById(R.id.collect_container);
        Intrinsics.checkNotNullExpressionValue(collectContainer, "collect_container");
        // Size the title bar now if the container is already laid out, else after its next layout.
        if (collectContainer.isLaidOut() && !collectContainer.isLayoutRequested()) {
            int titleHeight = hasNotch() ?
                    (ScreenUtils.dpToPx(44) + getTopSafeInset())
                    : (ScreenUtils.dpToPx(44) + getStatusBarHeight());
            FrameLayout title = (FrameLayout) _$_findCachedViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(title, "title");
            ConstraintLayout.LayoutParams titleParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, titleHeight);
            title.setLayoutParams(titleParam);
        } else {
            collectContainer.addOnLayoutChangeListener(
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            Intrinsics.checkParameterIsNotNull(v, "view");
                            // The listener removes itself, so the title is sized only once, on the
                            // first layout.
                            v.removeOnLayoutChangeListener(this);
                            int titleHeight = CollectFragment.this.hasNotch() ?
                                    (ScreenUtils.dpToPx(44) + CollectFragment.this.getTopSafeInset())
                                    : (ScreenUtils.dpToPx(44) + CollectFragment.this.getStatusBarHeight());
                            FrameLayout title = (FrameLayout) CollectFragment.this._$_findCachedViewById(R.id.title);
                            Intrinsics.checkNotNullExpressionValue(title, "title");
                            ConstraintLayout.LayoutParams titleParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, titleHeight);
                            title.setLayoutParams(titleParam);
                        }
                    });
        }
        this.swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
        TextView cancel_collect_btn = (TextView) _$_findCachedViewById(R.id.cancel_collect_btn);
        Intrinsics.checkNotNullExpressionValue(cancel_collect_btn, "cancel_collect_btn");
        // The three edit controls share CollectEditClickListener and are told apart by its first
        // argument: 0 for cancel, 1 for choice and 2 for administration.
        CommonUtils.onSingleClick(cancel_collect_btn, 500L, new CollectEditClickListener(0, this));
        ImageView choice_btn = (ImageView) _$_findCachedViewById(R.id.choice_btn);
        Intrinsics.checkNotNullExpressionValue(choice_btn, "choice_btn");
        CommonUtils.onSingleClick$default(choice_btn, 0L, new CollectEditClickListener(1, this), 1);
        TextView administration = (TextView) _$_findCachedViewById(R.id.administration);
        Intrinsics.checkNotNullExpressionValue(administration, "administration");
        CommonUtils.onSingleClick(administration, 500L, new CollectEditClickListener(2, this));
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getRecyclerView().setClipToPadding(false);
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getRecyclerView().setPadding(0, ScreenUtils.dpToPx(9), 0, 0);
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getErrorContent().setRetryListener(new StateResetAction(this));
        ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).getRecyclerView();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SwipeItemLayout.OnSwipeItemTouchListener swip = this.swipeTouchListener;
        // The swipe listener was just assigned, so this branch is the normal path. The throw after
        // it runs only if that assignment produced null.
        if (swip != null) {
            recyclerView.addOnItemTouchListener(swip);
            adapter.setListener(this);
            // The adapter gets the view model's selection list itself, not a copy, so row checks
            // and the fragment's counts read the same data.
            adapter.selectedList = getViewModel().selectedList;
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(requireContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
            // Each observer is bound to the view lifecycle, so it stops when the view is destroyed
            // and is registered anew with the next view.
            getViewModel().loading.observe(getViewLifecycleOwner(), new CollectChangeObserver<>(this));
            getViewModel().beatList.observe(getViewLifecycleOwner(), new ListChangeObserver<>(this));
            getViewModel().getFavoriteError().observe(getViewLifecycleOwner(), new ErrorObserver<>(0, this));
            getViewModel().getError().observe(getViewLifecycleOwner(), new ErrorObserver<>(1, this));
            // Observers are registered before the first request so the first result is not missed
            // while loading.
            getViewModel().getMyBeats(true);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mOnSwipeItemTouchListener");
        throw null;
    }


    @Override
    public void reset() {
        // Leaves edit mode only when the edit area is showing, by replaying the administration
        // click.
        ConstraintLayout edit_area = (ConstraintLayout) _$_findCachedViewById(R.id.edit_area);
        Intrinsics.checkNotNullExpressionValue(edit_area, "edit_area");
        if (edit_area.getVisibility() == View.VISIBLE) {
            ((TextView) _$_findCachedViewById(R.id.administration)).performClick();
        }
    }

    /**
     * Syncs the cancel and select-all controls with the selection count. For example, 3 selected
     * of 3 loaded enables the cancel button with the count 3, marks choice_btn selected and shows
     * the cancel-all label. With 0 selected, the cancel button is disabled and shows its plain
     * label.
     */
    public final void updateChoiceButtons() {
        TextView choice_btn;
        String text;
        if (getViewModel().selectedList.size() > 0) {
            TextView cancel_collect_btn = (TextView) _$_findCachedViewById(R.id.cancel_collect_btn);
            Intrinsics.checkNotNullExpressionValue(cancel_collect_btn, "cancel_collect_btn");
            cancel_collect_btn.setEnabled(true);
            ((TextView) _$_findCachedViewById(R.id.cancel_collect_btn)).setText(getString(R.string.cancel_collect) + "(" + getViewModel().selectedList.size() + ")");
            ImageView choice_btn1 = (ImageView) _$_findCachedViewById(R.id.choice_btn);
            Intrinsics.checkNotNullExpressionValue(choice_btn1, "choice_btn");
            choice_btn1.setSelected(getViewModel().selectedList.size() == getViewModel().beatDataList.size());
            ImageView choice_btn2 = (ImageView) _$_findCachedViewById(R.id.choice_btn);
            Intrinsics.checkNotNullExpressionValue(choice_btn2, "choice_btn");
            if (choice_btn2.isSelected()) {
                choice_btn = (TextView) _$_findCachedViewById(R.id.all_choice);
                Intrinsics.checkNotNullExpressionValue(choice_btn, "all_choice");
                text = getString(R.string.cancel_all_choice);
            } else {
                choice_btn = (TextView) _$_findCachedViewById(R.id.all_choice);
                Intrinsics.checkNotNullExpressionValue(choice_btn, "all_choice");
                text = getString(R.string.all_choice);
            }
            choice_btn.setText(text);
            return;
        } else {
            TextView textView =  (TextView) _$_findCachedViewById(R.id.cancel_collect_btn);
            Intrinsics.checkNotNullExpressionValue(textView, "cancel_collect_btn");
            textView.setEnabled(false);
            ((TextView) _$_findCachedViewById(R.id.cancel_collect_btn)).setText(getString(R.string.cancel_collect));
            ImageView choice_btn1 = (ImageView) _$_findCachedViewById(R.id.choice_btn);
            Intrinsics.checkNotNullExpressionValue(choice_btn1, "choice_btn");
            choice_btn1.setSelected(false);
            choice_btn = (TextView) _$_findCachedViewById(R.id.all_choice);
            Intrinsics.checkNotNullExpressionValue(choice_btn, "all_choice");
            text = getString(R.string.all_choice);
        }
        choice_btn.setText(text);
    }

    /**
     * Returns null when no view exists yet. A missing id is stored as null and is searched again
     * on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onViewDestroyed() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final CollectViewModel getViewModel() {
        return (CollectViewModel) viewModelLazy.getValue();
    }

    @Override
    public void onCancelClick(BeatData searchData, int position) {
        Intrinsics.checkNotNullParameter(searchData, "searchData");
        CollectViewModel viewModel = getViewModel();
        viewModel.cancelCollect(searchData.getBeatId());

        ArrayList<BeatData> beatDataList = getViewModel().beatDataList;
        if (position < beatDataList.size()) {
            beatDataList.remove(position);
        }
        if (beatDataList.size() > 0) {
            adapter.dataList.remove(position);
            adapter.notifyItemRemoved(position);
            // Rows after the removed one shift up by one position. The delayed full notify rebinds
            // every row after 1000 ms, once the removal animation has run.
            EventBus.runDelayed(this, 1000L, new RefreshRunnable());
        } else {
            ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
            getViewModel().getMyBeats(true);
        }
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        getViewModel().getMyBeats(false);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        getViewModel().getMyBeats(true);
    }

    @Override
    public void onSelectChanged(BeatData beat, boolean isSelected) {
        Intrinsics.checkNotNullParameter(beat, "searchData");
        if (isSelected) {
            getViewModel().selectedList.add(beat);
        } else {
            getViewModel().selectedList.remove(beat);
        }
        updateChoiceButtons();
    }

    @Override
    public void onItemClick(BeatData beatData, int position) {
        Intrinsics.checkNotNullParameter(beatData, "searchData");
        // While the adapter is in selection mode, tapping a row does not open the detail screen.
        if (adapter.selectionMode) {
            return;
        }
        ArrayList<BeatData> dataList = getViewModel().beatDataList;
        String message = "mBeatData = " + beatData + " and position = " + position;
        Intrinsics.checkNotNullParameter("CollectFragment", "tag");
        Context context = getContext();
        // A detached fragment has no context, so the tap is ignored.
        if (context != null) {
            BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
            Intrinsics.checkNotNullExpressionValue(context, "it");
            // The detail screen receives the whole loaded list plus the tapped position, not just
            // one beat.
            AppUtils.jumpToBeatDetail(companion, context, dataList, position);
        }
    }

    @Override
    public void onDone() {
        Intrinsics.checkNotNullParameter("CollectFragment", "tag");
        if (getViewModel().beatDataList.size() <= 0) {
            ((BTStatePtrListLayout2) _$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
            getViewModel().getMyBeats(true);
        }
    }

    /**
     * Run 1000 ms after a single-row cancel to rebind every row.
     */
    private final class RefreshRunnable extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
        RefreshRunnable() {
            super(0);
        }

        @Override
        public Unit invoke() {
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }
    }

}
