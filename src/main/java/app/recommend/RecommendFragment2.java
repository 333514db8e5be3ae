/*
 * Shows a pull-to-refresh list of recommended beats, producers and activity entries, and turns
 * item taps into navigation to detail, producer or web screens. onAttach injects the view-model
 * factory, and the constructor prepares a lazy RecommendViewModel and a BeatRecommendAdapter.
 * onViewCreated configures the list, registers observers and requests the first page.
 * requestRecommendData(true) is used for the first load, pull-to-refresh and retry, and false for
 * loading more. Views come from getCachedView, whose map is cleared when the view is destroyed.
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.base.BaseFragment;
import app.common.util.ScreenUtils;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;

import com.iqiyi.beat.main.model.Activitydata;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.ProducerData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.producer.ProducerActivity;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;
import com.iqiyi.beat.web.WebActivity;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import passport.module.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendFragment2 extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener,
        BeatRecommendAdapter.RecommendItemListener
{
    /**
     * Set in onAttach; the lazy view model's factory producer throws if it is read before then.
     */
    public ViewModelFactory viewModelFactory;
    public final Lazy viewModelLazy;
    /**
     * Created once in the constructor, so it outlives each view and is set on the new RecyclerView
     * in every onViewCreated.
     */
    public final BeatRecommendAdapter adapter;
    /**
     * Id-to-view lookups, created on first use and emptied in onDestroyView.
     */
    public HashMap viewCache;
    
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    
    /**
     * The first call creates the view model and must follow onAttach.
     */
    public final RecommendViewModel getViewModel(){
        return (RecommendViewModel)this.viewModelLazy.getValue();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        return inflater.inflate(com.iqiyi.beat.R.layout.fragment_recommend, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // clipToPadding false with a 9 dp top padding leaves a gap above the first item while
        // letting rows scroll through the padded area. The list's retry action and refresh
        // listener are then attached.
        super.onViewCreated(view, savedInstanceState);
        ((BTStatePtrListLayout2)this.getCachedView(com.iqiyi.beat.R.id.statePtrList))
                .getRecyclerView().setClipToPadding(false);
        ((BTStatePtrListLayout2)this.getCachedView(com.iqiyi.beat.R.id.statePtrList))
                .getRecyclerView().setPadding(0, ScreenUtils.dpToPx(9), 0, 0);
        ((BTStatePtrListLayout2)this.getCachedView(com.iqiyi.beat.R.id.statePtrList))
                .getErrorContent().setRetryListener(new RetryAction2(this));
        ((BTStatePtrListLayout2)this.getCachedView(com.iqiyi.beat.R.id.statePtrList))
                .setOnRefreshLoadMoreListener(this);
        // The layout manager, adapter and fixed-size flag are applied to this view's RecyclerView
        // each time a view is created.
        RecyclerView recyclerView = ((BTStatePtrListLayout2)this
                .getCachedView(com.iqiyi.beat.R.id.statePtrList)).getRecyclerView();
        // The fragment receives item taps through the RecommendItemListener callbacks below.
        this.adapter.setListener(this);
        Context context = this.requireContext();
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
        recyclerView.setAdapter(this.adapter);
        recyclerView.setHasFixedSize(true);
        // The observer is tied to the view lifecycle, so list updates stop after onDestroyView.
        this.getViewModel().getRecommendListLive()
                .observe(this.getViewLifecycleOwner(), new ListStateObserver<>(this));
        ((BTStatePtrListLayout2)this.getCachedView(com.iqiyi.beat.R.id.statePtrList))
                .setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
        this.getViewModel().getErrorLive().observe(this.getViewLifecycleOwner(),
                new ErrorToastObserver(this));
        // Requests the first page after the list has been put into the loading state.
        getViewModel().requestRecommendData(true);
    }
    
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout){
        // false is passed only here, for loading more; every other call passes true.
        this.getViewModel().requestRecommendData(false);
    }
    
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout){
        this.getViewModel().requestRecommendData(true);
    }
    
    @Override
    public void onBeatClick(BeatData beatData){
        // Play queue is built from both beat lists; the clicked beat's position is looked up in it
        ArrayList<BeatData> list = new ArrayList<>();
        RecommendViewModel viewModel = this.getViewModel();
        list.addAll(viewModel.getRecommendBeats());
        list.addAll(viewModel.getBeatDataList());
        int size = list.size();
        int index = 0;
        
        // Finds the first matching beat; if none matches, index stays 0 and the first beat is
        // opened. Example: with 3 recommended beats, a match at the second entry of beatDataList
        // gives index 4.
        for (int i = 0; i < size; i++){
            if (list.get(i).isSameBeat(beatData)){
                index = i;
                break;
            }
        }
        
        Context context = this.getContext();
        // A detached fragment has no context, so the tap is ignored.
        if (context != null){
            BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
            AppUtils.jumpToBeatDetail(companion, context, list, index);
        }
        
    }
    
    @Override
    public void onProducerClick(BeatData beatData){
        String logMessage = "producerItemClick beatData = " + beatData;
        Context context = this.getContext();
        if (context != null){
            // The producer screen receives the beat's uid in the producer_uid extra.
            Intent intent = new Intent(context, ProducerActivity.class);
            intent.putExtra("producer_uid", beatData.getUid());
            this.startActivity(intent);
        }
        
    }
    
    @Override
    public void onProducerClick(ProducerData producerData, int position){
        String logMessage = "producerData = " + producerData;
        Context context = this.getContext();
        if (context != null){
            // Same navigation as the overload above, using the producer's uid.
            Intent intent = new Intent(context, ProducerActivity.class);
            intent.putExtra("producer_uid", producerData.getUid());
            this.startActivity(intent);
        }
        
    }
    
    @Override
    public void onActivityInfo(final Activitydata activitydata){
        String logMessage =
                "activitydata = " + activitydata;
        // Login is checked only when the entry asks for it; otherwise the else branch opens the
        // web page directly.
        if (activitydata.getLoginVisible() && !UserSessionManager.isLoggedIn()){
            FragmentActivity activity = this.getActivity();
            // Without an activity, nothing happens for an entry that needs login.
            if (activity != null){
                // Opens the activity page once the user has logged in
                final class OpenWebAction extends Lambda<Unit> implements Function0<Unit> {
                    @Override
                    public Unit invoke(){
                        // Context is read when the action runs, not when it is created, so a
                        // fragment that detached in the meantime opens nothing.
                        Context context = RecommendFragment2.this.getContext();
                        if (context != null){
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("beat_url", activitydata.getJumpUrl());
                            intent.putExtra("beat_url_title", activitydata.getName());
                            RecommendFragment2.this.startActivity(intent);
                        }
                        return Unit.INSTANCE;
                    }
                    
                    OpenWebAction(){
                        super(0);
                    }
                }
                AppUtils.checkLoginThen(activity, new OpenWebAction());
            }
            
        } else {
            Context context = this.getContext();
            if (context != null){
                // The web screen receives the jump URL and title in the beat_url and
                // beat_url_title extras.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("beat_url", activitydata.getJumpUrl());
                intent.putExtra("beat_url_title", activitydata.getName());
                this.startActivity(intent);
            }
            
        }
        
    }
    
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null){
            viewCache.clear();
        }
        
    }
    
    /**
     * Returns null when no view exists. A null findViewById result is cached, but it is retried on
     * the next call because get returns null for it.
     */
    public View getCachedView(int id){
        if (this.viewCache == null){
            this.viewCache = new HashMap<>();
        }
        
        View view = (View)(this.viewCache.get(id));
        if (view == null){
            View root = this.getView();
            if (root == null){
                return null;
            }
            
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        
        return view;
    }
    
    /**
     * Only wires lazy producers and the adapter; the factory is first read when getViewModel runs.
     */
    public RecommendFragment2(){
        final class FactoryProducer extends Lambda<ViewModelProvider.Factory>
                implements Function0<ViewModelProvider.Factory> {
            @Override
            public ViewModelProvider.Factory invoke(){
                ViewModelFactory factory = RecommendFragment2.this.viewModelFactory;
                if (factory == null){
                    Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                    throw null;
                }
                
                return factory;
            }
            
            FactoryProducer(){
                super(0);
            }
        }
        FactoryProducer factoryProducer = new FactoryProducer();
        // The store comes from this fragment, so the view model is scoped to it rather than to the
        // activity.
        FragmentProvider ownerProducer = new FragmentProvider(this);
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection
                .getOrCreateKotlinClass(RecommendViewModel.class), new ViewModelStoreProvider(ownerProducer), factoryProducer);
        this.adapter = new BeatRecommendAdapter();
    }
    
    /**
     * Empties the same cache that onDestroyView clears.
     */
    public void _$_clearFindViewByIdCache(){
        HashMap viewCache = this.viewCache;
        if (viewCache != null){
            viewCache.clear();
        }
        
    }
}
