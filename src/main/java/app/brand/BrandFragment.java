/*
 * Hosts a brand page with a collapsing header, a square blurred logo, a stretchable container, an
 * expandable description, follow buttons and a two-page pager of brand tabs. onAttach injects the
 * view model factory and onCreate reads the brand id from the arguments. onViewCreated sizes the
 * header views once they are laid out, wires clicks and listeners, observes the InviteViewModel
 * live data and starts the brand info fetch. Views are found through findCachedView, whose cache
 * is emptied when the view is destroyed. showChildFragment turns the current brand status into a
 * dialog, a join request or a new follow button state.
 */
package app.brand;

import unnamed.BrandPageClick;
import app.network.ServiceComponent;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandActionView;
import com.iqiyi.beat.flexible.FlexibleLayout;
import com.iqiyi.beat.ui.expand.ExpandableTextView;

import app.brand.invite.model.BrandInfo;
import app.brand.invite.model.BrandStatus;
import app.tipdialog.BaseDialogFragment;
import app.core.AppLifecycleTracker;
import app.fragment.base.BaseFragment;
import app.network.AppComponentImpl;
import app.viewmodel.ViewModelFactory;
import app.ui.util.CommonUtils;
import app.util.AppUtils;
import app.common.util.ScreenUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BrandFragment extends BaseFragment implements FlexibleLayout.ChangeViewListener {

    /**
     * Maps view ids to views found in the current view hierarchy. It is created on the first
     * lookup and cleared with the view.
     */
    public HashMap viewCache;
    /**
     * Set in onViewCreated to a new BrandPagerAdapter and handed to the pager.
     */
    public FragmentStateAdapter pagerAdapter;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Brand id from the "brand_id" argument, or 0 when absent. It is passed to both tab pages and
     * to the brand info fetch, and compared with the status brand id in showChildFragment.
     */
    public long brandId;

    /**
     * Creates the InviteViewModel on the first getValue, through the store provider built from
     * this fragment and the factory producer below.
     */
    public final Lazy viewModelLazy;
    /**
     * Injected in onAttach. Reading the view model before then throws, because the factory
     * producer refuses an unset value.
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Only builds the lazy view model, and nothing is created until getViewModel is first called.
     * That call must come after onAttach, or the factory is still unset.
     */
    public BrandFragment() {
        // Supplies the injected factory to the lazily created view model
        final class ViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            @Override
            public ViewModelProvider.Factory invoke() {
                ViewModelFactory factory = BrandFragment.this.viewModelFactory;
                if (factory == null) {
                    // Raises Kotlin's uninitialized property exception, so the line after it is
                    // never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                    throw null;
                }
                return factory;
            }

            public ViewModelFactoryProducer() {
                super(0);
            }
        }
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer();
        // The store provider is given this fragment through FragmentProvider.
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(InviteViewModel.class),
                new ViewModelStoreProvider(fragmentProvider), factoryProducer);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Builds a service component from the application component reached through the context
        // and takes the view model factory from it. This has to run before any view model access.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onDestroyView() {
        // Cached views belong to the old hierarchy. Clearing the cache makes the next lookup
        // search the new view instead of returning destroyed ones.
        super.onDestroyView();
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onViewDestroyed() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_brand, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments and a missing key both give 0.
        brandId = args != null ? args.getLong("brand_id", 0L) : 0L;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Each of the three sizing steps below works the same way. It applies at once when its
        // view is already laid out with no layout pending, and otherwise waits for that view's
        // next layout pass.
        RelativeLayout titleBar = (RelativeLayout) this.findCachedView(R.id.title_bar);
        Intrinsics.checkNotNullExpressionValue(titleBar, "title_bar");
        if (titleBar.isLaidOut() && !titleBar.isLayoutRequested()) {
            // Pushes the title bar below the status area, using the top safe inset on notched
            // screens and the status bar height otherwise.
            int statusHeight = this.hasNotch() ? this.getTopSafeInset() : this.getStatusBarHeight();
            RelativeLayout titleLayout = (RelativeLayout) this.findCachedView(R.id.title_bar);
            Intrinsics.checkNotNullExpressionValue(titleLayout, "title_bar");
            CommonUtils.setMargins(titleLayout, 0, statusHeight, 0, 0);
        } else {
            titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Intrinsics.checkParameterIsNotNull(v, "view");
                    // Removing the listener first makes the adjustment happen on one layout only.
                    // Otherwise every later layout would set the margins again.
                    v.removeOnLayoutChangeListener(this);
                    int statusHeight = hasNotch() ? getTopSafeInset() : getStatusBarHeight();
                    RelativeLayout titleLayout = (RelativeLayout) findCachedView(R.id.title_bar);
                    Intrinsics.checkNotNullExpressionValue(titleLayout, "title_bar");
                    CommonUtils.setMargins(titleLayout, 0, statusHeight, 0, 0);
                }
            });
        }

        RelativeLayout blurArea = (RelativeLayout) this.findCachedView(R.id.blur_area);
        Intrinsics.checkNotNullExpressionValue(blurArea, "blur_area");
        if (blurArea.isLaidOut() && !blurArea.isLayoutRequested()) {
            // The blurred background and its image are made square, with the screen width on each
            // side. onPull and onRelease later resize the area starting from this same width.
            final int size = ScreenUtils.getScreenWidth();

            RelativeLayout blurLayout = (RelativeLayout) this.findCachedView(R.id.blur_area);
            Intrinsics.checkNotNullExpressionValue(blurLayout, "blur_area");
            blurLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(size, size));
            ImageView mainIcon = (ImageView) this.findCachedView(R.id.brand_main_item_icon);
            Intrinsics.checkNotNullExpressionValue(mainIcon, "brand_main_item_icon");
            mainIcon.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(size, size));
        } else {
            blurArea.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Intrinsics.checkParameterIsNotNull(v, "view");
                    v.removeOnLayoutChangeListener(this);
                    int size = ScreenUtils.getScreenWidth();

                    RelativeLayout blurLayout = (RelativeLayout) findCachedView(R.id.blur_area);
                    Intrinsics.checkNotNullExpressionValue(blurLayout, "blur_area");
                    blurLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(size, size));
                    ImageView mainIcon = (ImageView) findCachedView(R.id.brand_main_item_icon);
                    Intrinsics.checkNotNullExpressionValue(mainIcon, "brand_main_item_icon");
                    mainIcon.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(size, size));
                }
            });
        }

        FlexibleLayout container = (FlexibleLayout) this.findCachedView(R.id.container);
        Intrinsics.checkNotNullExpressionValue(container, "container");
        if (container.isLaidOut() && !container.isLayoutRequested()) {
            int titleHeight;
            int statusHeight;
            if (this.hasNotch()) {
                titleHeight = ScreenUtils.dpToPx(44);
                statusHeight = this.getTopSafeInset();
            } else {
                titleHeight = ScreenUtils.dpToPx(44);
                statusHeight = this.getStatusBarHeight();
            }

            // The container starts below the status area plus the 44 dp title bar. For example, a
            // 72 px status bar plus a 132 px title gives a 204 px top margin.
            int offset = statusHeight + titleHeight;

            FlexibleLayout containerLayout = (FlexibleLayout) this.findCachedView(R.id.container);
            Intrinsics.checkNotNullExpressionValue(containerLayout, "container");
            CommonUtils.setMargins(containerLayout, 0, offset, 0, 0);
        } else {
            container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Intrinsics.checkParameterIsNotNull(v, "view");
                    v.removeOnLayoutChangeListener(this);

                    int titleHeight;
                    int statusHeight;
                    int offset;
                    if (BrandFragment.this.hasNotch()) {
                        titleHeight = ScreenUtils.dpToPx(44);
                        statusHeight = BrandFragment.this.getTopSafeInset();
                    } else {
                        titleHeight = ScreenUtils.dpToPx(44);
                        statusHeight = BrandFragment.this.getStatusBarHeight();
                    }

                    offset = titleHeight + statusHeight;

                    FlexibleLayout containerLayout = (FlexibleLayout) BrandFragment.this.findCachedView(R.id.container);
                    Intrinsics.checkNotNullExpressionValue(containerLayout, "container");
                    CommonUtils.setMargins(containerLayout, 0, offset, 0, 0);
                }
            });
        }
        ((FlexibleLayout) this.findCachedView(R.id.container)).setMHeaderView(this.findCachedView(R.id.headView));
        ((FlexibleLayout) this.findCachedView(R.id.container)).setMHeaderWidth(ScreenUtils.getWindowWidth());
        // The stretchable layout is given the header view, the window width and the height below.
        // It reports pulls back through this fragment's onPull and onRelease.
        FlexibleLayout headerLayout = (FlexibleLayout) this.findCachedView(R.id.container);
        Resources resources = ScreenUtils.SYSTEM_RESOURCES;
        Intrinsics.checkNotNullExpressionValue(resources, "SYSTEM_RESOURCES");
        // The header height is half a dp converted to pixels.
        headerLayout.setMHeaderHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5F, resources.getDisplayMetrics()));
        ((FlexibleLayout) this.findCachedView(R.id.container)).setMChangeViewListener(this);
        ((ExpandableTextView) this.findCachedView(R.id.brand_describe)).setExpandOrContractClickListener(new ExpandStatusListener(this));

        ImageView openView = (ImageView) this.findCachedView(R.id.open);
        Intrinsics.checkNotNullExpressionValue(openView, "open");
        // Each throttled click handler is a BrandPageClick holding this fragment and its own
        // index, 0 to 3, for the open, back and two follow views. The 0L and 1 arguments go
        // unchanged to the helper.
        CommonUtils.setThrottledClick$default(openView, 0L, new BrandPageClick(0, this), 1);
        ImageView backView = (ImageView) this.findCachedView(R.id.title_back);
        Intrinsics.checkNotNullExpressionValue(backView, "title_back");
        CommonUtils.setThrottledClick$default(backView, 0L, new BrandPageClick(1, this), 1);
        BrandActionView attention = (BrandActionView) this.findCachedView(R.id.attention);
        Intrinsics.checkNotNullExpressionValue(attention, "attention");
        CommonUtils.setThrottledClick$default(attention, 0L, new BrandPageClick(2, this), 1);
        BrandActionView titleAttention = (BrandActionView) this.findCachedView(R.id.attention1);
        Intrinsics.checkNotNullExpressionValue(titleAttention, "attention1");
        CommonUtils.setThrottledClick$default(titleAttention, 0L, new BrandPageClick(3, this), 1);
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        Lifecycle lifecycle = this.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        // Tab pages live in the child fragment manager and follow this fragment's lifecycle, so
        // they are kept and restored with this fragment rather than the activity.
        this.pagerAdapter = new BrandPagerAdapter(this, childFragmentManager, lifecycle);
        ((ViewPager2) this.findCachedView(R.id.mViewPager)).setAdapter(this.pagerAdapter);
        TabLayout tabLayout = (TabLayout) this.findCachedView(R.id.frag_create_tab);
        ViewPager2 viewPager = (ViewPager2) this.findCachedView(R.id.mViewPager);
        TabConfigurator configurator = TabConfigurator.INSTANCE;
        // Attaching the mediator creates one tab per adapter page and labels each through
        // TabConfigurator.
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, configurator).attach();
        ViewPager2 pager = (ViewPager2) this.findCachedView(R.id.mViewPager);
        Intrinsics.checkNotNullExpressionValue(pager, "mViewPager");
        // If the pager's inner RecyclerView is found, it is given five times the system paging
        // touch slop as its touch slop.
        RecyclerView recyclerView = AppUtils.findRecyclerView(pager);
        if (recyclerView != null) {
            ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
            Intrinsics.checkNotNullExpressionValue(configuration, "ViewConfiguration.get(context)");
            AppUtils.setTouchSlop(recyclerView, configuration.getScaledPagingTouchSlop() * 5);
        }

        ((AppBarLayout) this.findCachedView(R.id.center_appbar_layout)).addOnOffsetChangedListener(new AppBarOffsetListener(this));
        // Observers are tied to the view lifecycle, so they stop with the view and are added again
        // when the view is recreated. The three ErrorObserver indices keep the invite, attention
        // and exit error streams apart.
        this.getViewModel().brandInfoData.observe(this.getViewLifecycleOwner(), new BrandInfoObserver<>(this));
        this.getViewModel().brandStatusData.observe(this.getViewLifecycleOwner(), new BrandStatusObserver<>(this));
        this.getViewModel().inviteResultData.observe(this.getViewLifecycleOwner(), new InviteResultObserver<>(this));
        this.getViewModel().attentionData.observe(this.getViewLifecycleOwner(), new EnterStatusObserver<>(this));
        this.getViewModel().inviteErrorData.observe(this.getViewLifecycleOwner(), new ErrorObserver<>(0, this));
        this.getViewModel().attentionErrorData.observe(this.getViewLifecycleOwner(), new ErrorObserver<>(1, this));
        this.getViewModel().exitErrorData.observe(this.getViewLifecycleOwner(), new ErrorObserver<>(2, this));
        InviteViewModel viewModel = this.getViewModel();
        long id = brandId;
        // The fetch runs in the view model scope. A view destroy does not cancel it; only clearing
        // the view model does.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new FetchBrandInfo(viewModel, id).invoke(c));
    }

    /**
     * Grows the blurred area in both dimensions by value raised to 0.8, so growth slows as the
     * pull lengthens. For example, a pull of 100 adds 39 pixels to width and height.
     */
    @Override
    public void onPull(int value) {
        int size = ScreenUtils.getScreenWidth();
        final int size1 = ScreenUtils.getScreenWidth();

        RelativeLayout blurLayout = (RelativeLayout) this.findCachedView(R.id.blur_area);
        // The lookup gives null when there is no view, and then the pull is ignored.
        if (blurLayout != null) {
            final int mutativeValue = (int) (Math.pow(value, 0.8));
            blurLayout.getLayoutParams().height = size1 + mutativeValue;
            blurLayout.getLayoutParams().width = size + mutativeValue;

            blurLayout.requestLayout();

        }
    }

    /**
     * Ends a pull by restoring the square screen-width size and clearing any horizontal
     * translation of the blurred area.
     */
    @Override
    public void onRelease() {
        final int size = ScreenUtils.getScreenWidth();
        final int size1 = ScreenUtils.getScreenWidth();

        RelativeLayout blurLayout = (RelativeLayout) this.findCachedView(R.id.blur_area);
        if (blurLayout != null) {
            blurLayout.getLayoutParams().height = size1;
            blurLayout.getLayoutParams().width = size;
            blurLayout.setTranslationX(0.0F);
            blurLayout.requestLayout();
        }
    }

    /**
     * Checks the cache first and otherwise searches the current view with findViewById, storing
     * what it finds.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);

        if (view == null) {
            View root = getView();
            // Before the view exists or after it is gone there is nothing to search, so null is
            // returned and nothing is cached.
            if (root == null) return null;
            view = root.findViewById(id);
            // A null result is stored too, but a null entry reads as a miss, so the next call
            // searches again.
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The first call creates the view model through the lazy, which needs viewModelFactory already
     * set.
     */
    public final InviteViewModel getViewModel() {
        return (InviteViewModel) viewModelLazy.getValue();
    }


    /**
     * Chooses an action from the current brand status and this page's brand id. The status is read
     * afresh from the live data at each step, and a missing brand name becomes an empty string.
     */
    public static final void showChildFragment(final BrandFragment fragment) {
        BrandStatus brandStatus = fragment.getViewModel().brandStatus.getValue();
        String brandName = "";
        BaseDialogFragment inviteDialog;
        Bundle args;
        // Role code 1 goes straight to the invite dialog in the final branch. A null status or a
        // role other than 1 or 0 does nothing.
        if (brandStatus == null || brandStatus.getRoleCode() != 1) {
            BrandStatus roleStatus = fragment.getViewModel().brandStatus.getValue();
            if (roleStatus == null || roleStatus.getRoleCode() != 0) {
                return;
            }
            BrandStatus ownerStatus = fragment.getViewModel().brandStatus.getValue();
            long defaultId = 0L;
            BrandActionView attention;
            BrandActionView.BrandStatus actionStatus;
            // For role 0, the next choice depends on whether the status belongs to this page's
            // brand.
            if (ownerStatus != null && ownerStatus.getBrandId() == fragment.brandId) {
                BrandStatus auditSource = fragment.getViewModel().brandStatus.getValue();
                Integer auditStatus;
                if (auditSource != null) {
                    auditStatus = auditSource.getAuditStatus();
                } else {
                    auditStatus = null;
                }

                // Audit status 0 on the same brand does three things. It starts HandleApply with
                // the status id, or 0 when absent, sets both follow views to the reject-entering
                // state, and shows no dialog.
                if (auditStatus != null && auditStatus.intValue() == 0) {
                    InviteViewModel viewModel = fragment.getViewModel();
                    BrandStatus idSource = fragment.getViewModel().brandStatus.getValue();
                    long id = idSource != null ? idSource.getId() : defaultId;
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new HandleApply(viewModel, id).invoke(c));
                    attention = (BrandActionView) fragment.findCachedView(R.id.attention);
                    actionStatus = BrandActionView.BrandStatus.STATUS_REJECT_ENTERING_FORE;
                    attention.setBrandStatus(actionStatus);
                    ((BrandActionView) fragment.findCachedView(R.id.attention1)).setBrandStatus(actionStatus);
                    return;
                }
                // Only audit status 2 goes on to the invite dialog; any other value, or none, ends
                // here.
                if (auditStatus == null || auditStatus.intValue() != 2) {
                    return;
                }

                BrandStatus nameSource = fragment.getViewModel().brandStatus.getValue();
                if (nameSource != null) {
                    String name = nameSource.getBrandName();
                    if (name != null) {
                        brandName = name;
                    }
                }

                Intrinsics.checkNotNullParameter(brandName, "brandName");
                inviteDialog = new BrandInviteFragment();
                args = new Bundle();
                args.putString("brand_name", brandName);
                inviteDialog.setArguments(args);
            } else {
                // For a different brand, audit status 0 shows the invite error dialog and audit
                // status -1 requests to join this page's brand.
                BrandStatus auditSource = fragment.getViewModel().brandStatus.getValue();
                Integer auditStatus;
                if (auditSource != null) {
                    auditStatus = auditSource.getAuditStatus();
                } else {
                    auditStatus = null;
                }

                if (auditStatus == null || auditStatus.intValue() != 0) {
                    if (auditStatus == null || auditStatus.intValue() != -1) {
                        return;
                    }
                    InviteViewModel viewModel = fragment.getViewModel();
                    BrandInfo brandInfo = fragment.getViewModel().brandInfo.getValue();
                    long id = brandInfo != null ? brandInfo.getId() : defaultId;
                    // Uses the brand info id, or 0 when absent, rather than the status id, then
                    // sets both follow views to the entering state.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> ApplyJoinCoroutineKt.applyJoinCoroutine(viewModel, id, c));
                    attention = (BrandActionView) fragment.findCachedView(R.id.attention);
                    actionStatus = BrandActionView.BrandStatus.STATUS_ENTERING_FORE;
                    attention.setBrandStatus(actionStatus);
                    ((BrandActionView) fragment.findCachedView(R.id.attention1)).setBrandStatus(actionStatus);
                    return;
                }

                BrandStatus nameSource = fragment.getViewModel().brandStatus.getValue();
                if (nameSource != null) {
                    String name = nameSource.getBrandName();
                    if (name != null) {
                        brandName = name;
                    }
                }

                Intrinsics.checkNotNullParameter(brandName, "brandName");
                // The error dialog takes the brand name from the status, which here belongs to a
                // brand other than this page's.
                inviteDialog = new BrandInviteErrorDialog();
                Bundle errorArgs = new Bundle();
                errorArgs.putString("brand_name", brandName);
                inviteDialog.setArguments(errorArgs);
            }
        } else {
            BrandStatus nameSource = fragment.getViewModel().brandStatus.getValue();
            if (nameSource != null) {
                String name = nameSource.getBrandName();
                if (name != null) {
                    brandName = name;
                }
            }

            Intrinsics.checkNotNullParameter(brandName, "brandName");
            inviteDialog = new BrandInviteFragment();
            args = new Bundle();
            args.putString("brand_name", brandName);
            inviteDialog.setArguments(args);
        }

        // Every path that reaches here has built a dialog. It is shown on the child fragment
        // manager so it is owned by this fragment.
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        inviteDialog.show(childFragmentManager);
    }

    /**
     * Serves the two brand tabs, each created with this page's brand id under "brand_id".
     */
    public static final class BrandPagerAdapter extends FragmentStateAdapter {
        public final BrandFragment fragment;

        @Override
        public Fragment createFragment(int position) {
            Fragment page;
            // Position 0 is BrandBeatTabFragment2 and position 1 is BrandBeatTabFragment. Any
            // other position throws, and the item count of 2 keeps the pager from asking for one.
            if (position != 0) {
                if (position != 1) {
                    throw new UnsupportedOperationException("unsupported position " + position);
                }
                long id = this.fragment.brandId;
                page = new BrandBeatTabFragment();
                Bundle args = new Bundle();
                args.putLong("brand_id", id);
                page.setArguments(args);
            } else {
                long id = this.fragment.brandId;
                page = new BrandBeatTabFragment2();
                Bundle args = new Bundle();
                args.putLong("brand_id", id);
                page.setArguments(args);
            }
            return page;
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        public BrandPagerAdapter(BrandFragment parentFragment, FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
            this.fragment = parentFragment;
        }
    }
}
