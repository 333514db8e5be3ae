/*
 * Runs the message list screen. The view model is resolved lazily on the first getViewModel call,
 * and at that moment the factory lambda reads viewModelFactory. onAttach runs the app component's
 * injection, and getViewModel is first called later, in onViewCreated. onViewCreated sets up the
 * pull-to-refresh list, adapter and observers, shows the loading state, asks for the first page
 * and starts a ViewedPoster coroutine. Adapter callbacks either post a forum tab event and go
 * back, or load a beat and open its detail screen.
 */
package app.message;

import android.app.Activity;
import android.content.Context;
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
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;

import app.core.AppLifecycleTracker;
import app.common.util.ScreenUtils;
import app.fragment.base.BaseFragment;
import app.player.BeatDetailPresent;
import app.player.GetBeatListTask;
import app.util.AppUtils;
import app.model2.TaggedValue;
import app.model2.ViewIds;
import app.viewmodel.ViewModelFactory;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MessageFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, MessageAdapter.MessageActionListener {
    /**
     * The view model is stored in this fragment's own ViewModelStore, so the same instance is
     * returned for the fragment's whole life.
     */
    public final Lazy viewModelLazy;
    public final MessageAdapter adapter;
    /**
     * Maps view ids to found views. It is cleared when the view goes away so that views from a
     * destroyed layout are not returned.
     */
    public HashMap viewCache;
    public ViewModelFactory viewModelFactory;
    /**
     * Built on the first beat click and reused for later clicks.
     */
    public BeatDetailPresent beatLoader;

    public MessageFragment() {
        // The factory is read when the lazy resolves, not here. While the constructor runs,
        // viewModelFactory has not been set and is still null.
        final Function0<ViewModelProvider.Factory> factoryProvider = new Function0<ViewModelProvider.Factory>() {
            @Override
            public ViewModelProvider.Factory invoke() {
                return viewModelFactory;
            }
        };
        final Function0<Fragment> ownerProvider = new Function0<Fragment>() {
            @Override
            public Fragment invoke() {
                return MessageFragment.this;
            }
        };
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy((Fragment) this, Reflection.getOrCreateKotlinClass(MessageViewModel.class), new Function0<ViewModelStore>() {
            @Override
            public ViewModelStore invoke() {
                return ((ViewModelStoreOwner) ownerProvider.invoke()).getViewModelStore();
            }
        }, factoryProvider);

        // The fragment is passed as the adapter's MessageActionListener, so its two callbacks are
        // what rows are given.
        this.adapter = new MessageAdapter(this);
    }

    public final MessageViewModel getViewModel() {
        return (MessageViewModel) this.viewModelLazy.getValue();
    }

    // Caches views looked up by id until the view is destroyed
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        // On a miss the id is looked up in the current root view. If getView is null, before the
        // view exists or after it is gone, the method returns null and caches nothing. A null from
        // findViewById is stored, but it reads as a miss and is looked up again next time.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The component's injectPlayerView call happens here, before any view callback.
        AppLifecycleTracker.from(context).getAppComponent().injectPlayerView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }


    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Called by the refresh layout.
        getViewModel().loadMessages(false);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Refresh passes true and load-more passes false. This flag is the only difference between
        // the two gestures, and the view model decides what it means.
        getViewModel().loadMessages(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BTStatePtrListLayout2 statePtrList = (BTStatePtrListLayout2) findCachedView(R.id.statePtrList);
        // clipToPadding false with a 9 dp top padding leaves a gap above the first row while
        // letting rows scroll through that gap.
        statePtrList.getRecyclerView().setClipToPadding(false);
        statePtrList.getRecyclerView().setPadding(0, ScreenUtils.dp(9), 0, 0);
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getErrorContent().setRetryListener(new ReloadAction(this));
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerview = ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).getRecyclerView();
        Context context = recyclerview.getContext();
        recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerview.setAdapter(this.adapter);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are not doubled when it is recreated.
        getViewModel().getMessages().observe(getViewLifecycleOwner(), new MessageListObserver<>(this));
        ((BTStatePtrListLayout2) findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        getViewModel().getError().observe(getViewLifecycleOwner(), new ErrorObserver(this));
        // The first page is asked for only after the loading state is shown and both observers are
        // registered.
        getViewModel().loadMessages(true);
        MessageViewModel viewModel = getViewModel();
        // ViewedPoster runs in the view model's scope, so it outlives the view and is cancelled
        // only with the view model. A new one starts on each onViewCreated.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new ViewedPoster(viewModel).run(c));
    }


    @Override
    public void onEventClicked(long id) {
        // A TaggedValue pairing forumTabTag with the id goes to the default EventBus. The activity
        // then goes back, if the context is an Activity at all.
        org.greenrobot.eventbus.EventBus.getDefault().post(new TaggedValue(ViewIds.forumTabTag, Long.valueOf(id)));
        Context context = getContext();
        if (!(context instanceof Activity)) {
            context = null;
        }
        Activity activity = (Activity) context;
        if (activity != null) {
            activity.onBackPressed();
        }
    }


    @Override
    public void onDestroyView() {
        // Clearing the cache drops references to the destroyed view tree. onViewDestroyed clears
        // it as well, and clearing an empty map changes nothing.
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewDestroyed() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onBeatClicked(long id) {
        // The loading dialog opened here is closed in the onBeatsLoaded callback.
        AppUtils.showLoadingDialog(this, getContext(), true);
        // The loader is built once, with a callback that opens the beat detail screen at index 0
        // of the loaded list.
        if (AppUtils.isEmptyValue(beatLoader)) {
            Context requireContext = requireContext();
            BeatDetailPresent.BeatListListener callback = new BeatDetailPresent.BeatListListener() {
                @Override
                public void onBeatsLoaded(List<BeatData> mutableList) {
                    AppUtils.hideLoadingDialog(this);
                    BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
                    Context context = MessageFragment.this.requireContext();
                    AppUtils.startBeatDetail(companion, context, mutableList, 0);
                }
            };
            beatLoader = new BeatDetailPresent(requireContext, null, callback);
        }
        BeatDetailPresent loader = beatLoader;
        if (loader != null) {
            // The id is sent as a one-element list of strings. Each click launches a new
            // GetBeatListTask on the loader's scope, even while an earlier one is running.
            List arrayList = new ArrayList();
            arrayList.add(String.valueOf(id));
            kotlinx.coroutines.BuildersKt.launch(loader.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new GetBeatListTask(loader, arrayList).execute(c));
        }
    }
}
