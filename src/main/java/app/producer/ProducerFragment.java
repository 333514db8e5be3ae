/*
 * Shows one producer's profile page. onCreate takes the uid from the "producer_uid" argument and
 * hands it to the lazily built ProducerViewModel; onViewCreated then pushes the title bar and
 * content below the status bar or notch, wires the description, back and follow controls, observes
 * producer data and starts a load of producer info in the view model's scope. Pull and release
 * callbacks from FlexibleLayout resize the blurred header. Following goes through toggleAttention
 * and AttentionPresent, and onAttentionChanged flips the local flag. Views come from a per-view
 * cache that is emptied when the view is destroyed.
 */
package app.producer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.iqiyi.beat.R;
import com.iqiyi.beat.flexible.FlexibleLayout;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.BeatMakerInfoData;
import com.iqiyi.beat.main.model.ProducerData;
import com.iqiyi.beat.player.CommonPopView;
import com.iqiyi.beat.ui.expand.ExpandableTextView;
import com.iqiyi.beat.user.UserDataActivity;
import com.iqiyi.beat.widgets.AttentionButton;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupType;

import app.core.AppLifecycleTracker;
import app.fragment.base.BaseFragment;
import app.player.AttentionPresent;
import app.player.PopupController;
import app.common.util.ScreenUtils;
import app.ui.util.CommonUtils;
import app.user.UserManager;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;

import io.flutter.embedding.android.FlutterFragment;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import passport.module.UserSessionManager;

import unnamed.ProducerDescribeClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 创作者页
 */
public final class ProducerFragment extends BaseFragment implements FlexibleLayout.ChangeViewListener, AttentionPresent.AttentionView2 {

    /**
     * Maps view id to the View found under the current root; built on first lookup and emptied in
     * onDestroyView so views from a destroyed hierarchy are not handed out.
     */
    public HashMap viewCache;
    /**
     * Lazy ProducerViewModel held in this fragment's ViewModelStore; its first read needs
     * viewModelFactory injected, otherwise the factory lambda throws.
     */
    public final Lazy viewModel;

    public FragmentStateAdapter pagerAdapter;

    /**
     * Zero when the fragment has no arguments or the "producer_uid" key is absent.
     */
    public long producerUid;

    /**
     * Set by injectSettingsView in onAttach; read only when the view model is first created.
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Built on the first follow action for a loaded producer and reused afterwards.
     */
    public AttentionPresent presenter;

    /**
     * toggleAttention does nothing while this is null, but onAttentionChanged reads it directly,
     * so it must be set before a true attention callback arrives.
     */
    public ProducerData producer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_producer, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        this.producerUid = bundle != null ? bundle.getLong("producer_uid", 0L) : 0L;

        // Reading the view model here creates it, which works because onAttach, where the factory
        // is injected, runs before onCreate.
        getViewModel().lastProducerUid = producerUid;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Must run before the view model is first read in onCreate; the injected factory is what
        // createViewModelLazy asks for.
        AppLifecycleTracker.from(context).getAppComponent().injectSettingsView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        final RelativeLayout titleBar = (RelativeLayout)this.findCachedView(R.id.title_bar);
        Intrinsics.checkNotNullExpressionValue(titleBar, "title_bar");

        // Before the title bar's first layout, the margin is applied from a one-shot layout
        // listener; once laid out, it is applied at once. Both paths use the notch safe inset when
        // there is a notch and the status bar height otherwise.
        if (!ViewCompat.isLaidOut(titleBar) || titleBar.isLayoutRequested()) {
            titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    // Removing the listener first makes it run once, so later layouts do not apply
                    // the margin again.
                    view.removeOnLayoutChangeListener(this);
                    int topMargin = hasNotch() ? getTopSafeInset() : getStatusBarHeight();
                    RelativeLayout bar = (RelativeLayout) findCachedView(R.id.title_bar);
                    Intrinsics.checkNotNullExpressionValue(bar, "title_bar");
                    CommonUtils.setMargins(bar, 0, topMargin, 0, 0);
                }
            });
        } else {
            int topMargin = this.hasNotch() ? this.getTopSafeInset() : this.getStatusBarHeight();
            RelativeLayout bar = (RelativeLayout)this.findCachedView(R.id.title_bar);
            Intrinsics.checkNotNullExpressionValue(bar, "title_bar");
            CommonUtils.setMargins(bar, 0, topMargin, 0, 0);
        }

        final LinearLayout container = (LinearLayout)this.findCachedView(R.id.container);
        Intrinsics.checkNotNullExpressionValue(container, "container");
        // The container sits a further dp(44) below that same inset, clearing the title bar; if
        // dp(44) gives 132 and the status bar is 72, its top margin is 204.
        if (!ViewCompat.isLaidOut(container) || container.isLayoutRequested()) {
            container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    view.removeOnLayoutChangeListener(this);
                    int topMargin = hasNotch() ? ScreenUtils.dp(44) + getTopSafeInset() : ScreenUtils.dp(44) + getStatusBarHeight();
                    LinearLayout layout = (LinearLayout) findCachedView(R.id.container);
                    Intrinsics.checkNotNullExpressionValue(layout, "container");
                    CommonUtils.setMargins(layout, 0, topMargin, 0, 0);
                }
            });
        } else {
            int topMargin = this.hasNotch() ? ScreenUtils.dp(44) + this.getTopSafeInset() : ScreenUtils.dp(44) + this.getStatusBarHeight();
            LinearLayout layout = (LinearLayout)this.findCachedView(R.id.container);
            Intrinsics.checkNotNullExpressionValue(layout, "container");
            CommonUtils.setMargins(layout, 0, topMargin, 0, 0);
        }

        ((ExpandableTextView)this.findCachedView(R.id.producer_describe)).setExpandOrContractClickListener(
                new ExpandStatusListener(this));

        ImageView open = (ImageView)this.findCachedView(R.id.open);
        Intrinsics.checkNotNullExpressionValue(open, "open");
        // The open icon and the back button share one listener class, told apart by its first
        // argument, 0 here and 1 for back.
        CommonUtils.setThrottledClickWithDefault(open, 0L,
                new ProducerDescribeClickListener(0, this));

        // 顶部返回按钮
        ImageView titleBack = (ImageView)this.findCachedView(R.id.title_back);
        Intrinsics.checkNotNullExpressionValue(titleBack, "title_back");
        CommonUtils.setThrottledClickWithDefault(titleBack, 0L,
                new ProducerDescribeClickListener(1, this));

        // Tied to the view lifecycle owner, so observation stops when the view is destroyed and
        // starts again with the next view.
        getViewModel().producerLiveData.observe(getViewLifecycleOwner(), new ProducerInfoObserver<>(this));
        ((AttentionButton)this.findCachedView(R.id.attention)).setOnClickListener(new AttentionClickListener(this));
        ((AttentionButton)this.findCachedView(R.id.attention1)).setOnClickListener(new TitleAttentionClickListener(this));
        ProducerViewModel viewModel = getViewModel();
        // Runs in the view model's scope, so the load outlives the view and is cancelled only when
        // the view model is cleared; every onViewCreated starts another load.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new ProducerInfoLoader(viewModel).loadProducerInfo(continuation));
    }

    @Override
    public void onPull(int height) {
        // The blurred header grows by height raised to 0.8 and stays square: a pull of 100 adds
        // 100^0.8 ≈ 39.8, truncated to 39, on top of dp(440).
        int defaultHeight = ScreenUtils.dp(440);
        final RelativeLayout relativeLayout = (RelativeLayout)this.findCachedView(R.id.blur_area);
        int realH = defaultHeight + (int) Math.pow(height, 0.8);
        // The lookup gives null before the view exists, and then nothing is resized.
        if (relativeLayout != null) {
            relativeLayout.getLayoutParams().height = realH;
            relativeLayout.getLayoutParams().width = realH;
            relativeLayout.requestLayout();
        }
    }

    @Override
    public void onRelease() {
        // Restores the square dp(440) size and clears any horizontal translation on the header.
        int width = ScreenUtils.dp(440);
        int height = ScreenUtils.dp(440);
        final RelativeLayout blurArea = (RelativeLayout)this.findCachedView(R.id.blur_area);
        if (blurArea != null) {
            blurArea.getLayoutParams().height = height;
            blurArea.getLayoutParams().width = width;
            blurArea.setTranslationX(0.0f);
            blurArea.requestLayout();
        }
    }

    @Override
    public void onBeatsLoaded(List<BeatData> beatsList, int page, boolean hasError) {
        Intrinsics.checkNotNullParameter(beatsList, "beatsList");
    }

    @Override
    public void onProducersLoaded(List<BeatMakerInfoData> producers, int page, boolean hasError) {
        Intrinsics.checkNotNullParameter(producers, "producers");
    }

    @Override
    public void onAttentionChanged(Boolean attention, long producerId) {

        // Only a non-null true flips the local flag and pushes the new value to both follow
        // buttons; null or false leaves the page unchanged.
        if(attention != null && attention) {
            producer.setAttention(!producer.getAttention());
            ((AttentionButton)findCachedView(R.id.attention)).setAttention(producer.getAttention());
            ((AttentionButton)findCachedView(R.id.attention1)).setAttention(producer.getAttention());
        }
    }

    @Override
    public void onViewDestroyed() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after super drops references to the destroyed views so the next view
        // is looked up afresh.
        this.onViewDestroyed();
    }

    /**
     * Returns the cached view for id or, on a miss, looks it up under getView() and caches it.
     * Before a view exists the miss returns null without caching; a null lookup result is stored
     * but still counts as a miss next time.
     */
    public View findCachedView(int id) {
        HashMap cache = this.viewCache;
        View found;
        if (cache == null) {
            this.viewCache = new HashMap();
        }

        cache = this.viewCache;
        View cached = (View)cache.get(id);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return cached;
            }

            found = root.findViewById(id);
            cache = this.viewCache;
            cache.put(id, found);
        } else {
            found = cached;
        }

        return found;
    }

    public final ProducerViewModel getViewModel() {
        return (ProducerViewModel) this.viewModel.getValue();
    }

    public ProducerFragment() {
        // Looked up at first view model access rather than now, since the factory is injected
        // after construction.
        Function0<ViewModelProvider.Factory> factoryProducer = new Function0<ViewModelProvider.Factory>() {
            @Override
            public ViewModelProvider.Factory invoke() {
                ViewModelFactory factory = ProducerFragment.this.viewModelFactory;
                if (factory == null) {
                    // Reading the view model before injection throws
                    // UninitializedPropertyAccessException here.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                    throw null;
                }

                return factory;
            }
        };
        FragmentProvider ownerProducer = new FragmentProvider(this);
        // The store comes from this fragment via FragmentProvider, so the view model lives as long
        // as this fragment.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(ProducerViewModel.class),
                new ViewModelStoreProvider(ownerProducer),
                factoryProducer);
    }

    /**
     * Two pages: position 0 is a ProducerBeatFragment given the uid under the same "producer_uid"
     * key this fragment reads, position 1 a Flutter page whose route carries the uid.
     */
    public final class ProducerPagerAdapter extends FragmentStateAdapter {

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            switch(position) {
                case 0:
                    long producerId = ProducerFragment.this.producerUid;
                    fragment = new ProducerBeatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("producer_uid", producerId);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    FlutterFragment.NewEngineFragmentBuilder builder = new FlutterFragment.NewEngineFragmentBuilder();
                    // The uid is read when the page is created, not when the adapter is built.
                    builder.initialRoute("/plaza?type=3&uid=" + ProducerFragment.this.producerUid);
                    builder.shouldAttachEngineToActivity(true);
                    fragment = builder.build();
                    break;
                default:
                    // Only positions 0 and 1 exist, matching getItemCount.
                    throw new UnsupportedOperationException("unsupported position " + position);
            }

            return fragment;
        }

        public ProducerPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        }
    }

    /**
     * One-page variant holding only the Flutter page; createFragment ignores position.
     */
    public final class SinglePagerAdapter extends FragmentStateAdapter {

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public Fragment createFragment(int position) {
            FlutterFragment.NewEngineFragmentBuilder builder = new FlutterFragment.NewEngineFragmentBuilder();
            builder.initialRoute("/plaza?type=3&uid=" + ProducerFragment.this.producerUid);
            builder.shouldAttachEngineToActivity(true);
            FlutterFragment fragment = builder.build();
            return fragment;
        }

        public SinglePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        }
    }

    /**
     * Follow toggle: logged-out users go to the login check and anonymous users to
     * UserDataActivity; with no producer loaded nothing happens. Otherwise a producer already
     * followed gets a confirmation popup that can unfollow, while one not followed is followed
     * directly.
     */
    public final void toggleAttention() {
        boolean loggedIn = UserSessionManager.INSTANCE.isLoggedIn();
        PopupController callback = null;
        if (!loggedIn) {
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            AppUtils.checkLogin(context, null, 2);
        } else {
            UserManager userManager = UserManager.INSTANCE;
            if (UserManager.userInfo.isAnonymous()) {
                Context context = this.getContext();
                // Without an attached context the anonymous case does nothing.
                if (context != null) {
                    Intent intent = new Intent(context, UserDataActivity.class);
                    this.startActivity(intent);
                }
            } else if (this.producer != null) {
                // The presenter is created once and reports back to this fragment as its view.
                if (this.presenter == null) {
                    Context context = this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    this.presenter = new AttentionPresent(context, this);
                }

                ProducerData current = this.producer;
                Intrinsics.checkNotNull(current);
                if (current.getAttention()) {
                    if (this.getContext() != null) {
                        this.getContext();
                        PopupInfo popupInfo = new PopupInfo();
                        popupInfo.isDestroyOnDismiss = true;
                        popupInfo.popupAnimation = PopupAnimation.NoAnimation;
                        Context popupContext = this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(popupContext, "requireContext()");
                        Intrinsics.checkNotNullParameter(popupContext, "context");
                        StringBuilder titleBuilder = new StringBuilder("取消关注");
                        ProducerData titleProducer = this.producer;
                        Intrinsics.checkNotNull(titleProducer);
                        // The title is the fixed prefix followed by the producer's stage name and
                        // a question mark.
                        String title = titleBuilder.append(titleProducer.getStageName()).append('?').toString();
                        String cancel = "取消关注";
                        Intrinsics.checkNotNullParameter(cancel, "tx");
                        int cancelColor = this.getResources().getColor(R.color.white_20);
                        String confirm = "继续关注";
                        Intrinsics.checkNotNullParameter(confirm, "tx");
                        int confirmColor = this.getResources().getColor(R.color.color_face7d);
                        ProducerData checkedProducer = this.producer;
                        Intrinsics.checkNotNull(checkedProducer);
                        if (checkedProducer.getAttention()) {
                            // Only the popup's cancel callback acts, sending an unfollow (false)
                            // for the producer's uid; dismiss does nothing.
                            callback = new PopupController() {
                                @Override
                                public void dismiss() {
                                }

                                @Override
                                public void cancel() {
                                    AttentionPresent attentionPresent = ProducerFragment.this.presenter;
                                    if (attentionPresent != null) {
                                        ProducerData target = ProducerFragment.this.producer;
                                        Intrinsics.checkNotNull(target);
                                        attentionPresent.attentionAction(target.getUid(), false);
                                    }
                                }
                            };
                        }

                        BasePopupView popupView = new CommonPopView(popupContext, callback, title, cancel, confirm, cancelColor, confirmColor);
                        PopupType popupType = PopupType.Center;
                        Objects.requireNonNull(popupInfo);
                        // Assigned directly before show so destroy-on-dismiss and no animation
                        // apply to this popup.
                        popupView.popupInfo = popupInfo;
                        popupView.show();
                    }
                } else {
                    AttentionPresent attentionPresent = this.presenter;
                    if (attentionPresent != null) {
                        ProducerData target = this.producer;
                        Intrinsics.checkNotNull(target);
                        // Not followed yet: follow at once with true, with no popup.
                        attentionPresent.attentionAction(target.getUid(), true);
                    }
                }
            }
        }
    }
}
