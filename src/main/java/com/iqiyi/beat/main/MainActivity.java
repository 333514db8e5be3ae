/*
 * Builds the main screen: a five-page ViewPager2 that swiping cannot move, tied both ways to a
 * custom tab bar, plus a locked drawer and two buttons sharing one click handler class. onCreate
 * must assign viewModelFactory before the first getViewModel call, because the lazy BeatViewModel
 * is built from ViewStoreSupplier and FactorySupplier. It then observes the view model's live data
 * and starts coroutines for the update check, user info, tags and config. Shared preferences hold
 * timestamps that limit how often permission prompts appear. onDestroy removes the bus
 * registration and login listener that onCreate adds.
 */
package com.iqiyi.beat.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.AppConfigData;
import com.iqiyi.beat.main.model.LocalFeedBean;
import com.iqiyi.beat.main.widget.HookedTabLayout;
import com.iqiyi.beat.main.widget.MainMenuTab;
import com.iqiyi.beat.player.CommonPopView;
import com.iqiyi.beat.player.PermissionPopView;
import com.iqiyi.beat.web.WebActivity;
import com.lxj.xpopup.core.BasePopupView;

import app.core.AppLifecycleTracker;
import app.fragment.base.BaseActivity;
import app.feed.publish.MuseUploadManager;
import app.feed.publish.UploadStatus;
import app.network.AppComponentImpl;
import app.api.AppUpdateObserver;
import app.api.BeatViewModel;
import app.api.CheckAppUpdateAction;
import app.api.ChoiceExpandableAdapter;
import app.api.DrawerListener;
import app.api.GetTagByCategoryAction;
import app.api.GetUserInfoAction;
import app.api.LauncherAdCacheTask;
import app.api.MainExpandableObserver;
import app.api.MainRetryCallback;
import app.api.MainTabSelectedListener;
import app.api.NotificationPermissionCallback;
import app.api.ProfileObserver;
import app.api.RequestConfigAction;
import app.api.StartupCallback;
import app.api.TabLayoutPageListener;
import app.beat.BeatFragment;
import app.beat.collect.CollectFragment;
import app.recommend.CreateTabFragment;
import app.recommend.TabForumFragment;
import app.mine.MineFragment;
import app.util.AppUtils;
import app.model2.KeyValue;
import app.model2.TaggedValue;
import app.model2.ViewIds;
import app.common.util.SpUtils;
import app.display.stats.PingbackReporter;
import app.viewmodel.ViewModelFactory;
import passport.module.UserSessionManager;
import app.common.util.ScreenUtils;
import app.ui.util.CommonUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FilterResetClick;
import unnamed.TabSelectedHandler;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import androidx.lifecycle.ViewModelKt;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupType;
import com.tbruyelle.rxpermissions3.RxPermissions;
import io.reactivex.rxjava3.functions.Consumer;
import org.velreren.video.router.annotation.RouterMap;

/**
 * Hosts a five-page pager of fragments driven by a tab bar, and a drawer whose expandable category
 * list reports picks through ChoiceListener. The web containers go back to it over the router.
 */
@RouterMap("iqiyi://router/main_page")
public final class MainActivity extends BaseActivity implements ChoiceExpandableAdapter.ChoiceListener {

    /**
     * First page index, creation; onNewIntent also falls back to 0 when the extra is missing.
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * Intent extra key that start writes and onNewIntent reads to pick the page.
     */
    private static final String TAG_INDEX = "com.iqiyi.beat.main.MainActivity.TAG_INDEX";

    public FragmentStateAdapter pagerAdapter;

    public int currentTab;

    public ChoiceExpandableAdapter presenter;

    /**
     * Set in onCreate from the app's service component; FactorySupplier throws if the view model
     * is requested before this is assigned.
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Created on first use in findViewCached, keyed by boxed view id.
     */
    public HashMap viewCache;

    /**
     * Creates the view model on the first getValue and keeps it in the activity's ViewModelStore,
     * so it lasts across configuration changes.
     */
    public final Lazy viewModelProvider =
            new ViewModelLazy(
                    Reflection.getOrCreateKotlinClass(BeatViewModel.class),
                    new ViewStoreSupplier(this),
                    new FactorySupplier());

    /**
     * One instance is kept so onDestroy removes the same object that onCreate added to the session
     * manager's list.
     */
    public final LoginStateListener loginStateListener = new LoginStateListener();

    /**
     * Replaced only by onTagSelected, and only with a non-empty tag.
     */
    public String filterKeyword = "0-300";

    /**
     * Milliseconds of the last back press that showed the toast; at 0 the two-second check fails,
     * so the first press never exits.
     */
    public long lastBackPressTime = 0;

    /** Looks up a view by id, caching the result for later calls. */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A null entry means either not yet looked up or not found, so ids missing from the layout
        // are searched again on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * The first call creates the view model, so it must come after onCreate has set
     * viewModelFactory.
     */
    public final BeatViewModel getViewModel() {
        return (BeatViewModel) viewModelProvider.getValue();
    }

    /**
     * Puts the page index in the intent; onNewIntent reads the same extra to switch pages.
     */
    public static final void start(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAG_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * Positions must match the tab order built in onCreate: 0 creation, 1 beat, 2 forum, 3
     * collect, 4 mine.
     */
    public static final class MainPagerAdapter extends FragmentStateAdapter {
        public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int i) {
            if (i == 0) {
                return new CreateTabFragment();
            }
            if (i == 1) {
                return new BeatFragment();
            }
            if (i == 2) {
                return new TabForumFragment();
            }
            if (i == 3) {
                return new CollectFragment();
            }
            if (i == 4) {
                return new MineFragment();
            }
            // Only reachable outside 0 to 4, which getItemCount keeps the pager from asking for.
            throw new UnsupportedOperationException("unsupported position " + i);
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        AppLifecycleTracker.Factory factory = AppLifecycleTracker.Factory;
        Application application = getApplication();
        // Reads the factory from the app's component graph; later getViewModel calls depend on
        // this line running first.
        this.viewModelFactory = (ViewModelFactory) ((AppComponentImpl.ServiceComponentImpl) ((AppComponentImpl.ServiceComponentBuilder) factory.getInstance(application).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
        ImmersionBar.with(this).init();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        this.pagerAdapter = new MainPagerAdapter(supportFragmentManager, lifecycle);
        ViewPager2 viewPager = (ViewPager2) findViewCached(R.id.mViewPager);
        // With swiping off, pages change only through tab selection or setCurrentItem.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(this.pagerAdapter);
        ((DrawerLayout) findViewCached(R.id.drawer_layout)).setScrimColor(Color.parseColor("#cd000000"));
        ((DrawerLayout) findViewCached(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((DrawerLayout) findViewCached(R.id.drawer_layout)).addDrawerListener(new DrawerListener());
        // Both buttons use FilterResetClick, told apart only by its first argument, 0 here and 1
        // below.
        TextView textView = (TextView) findViewCached(R.id.retryBtn);
        CommonUtils.setThrottledClickWithDefault(textView, 0L, new FilterResetClick(0, this), 1);
        TextView textView2 = (TextView) findViewCached(R.id.overBtn);
        CommonUtils.setThrottledClickWithDefault(textView2, 0L, new FilterResetClick(1, this), 1);
        UserSessionManager userSessionManager = UserSessionManager.INSTANCE;
        LoginStateListener loginStateListener = this.loginStateListener;
        // On a LOGIN event the listener refreshes UserManager; onDestroy removes it so the session
        // manager stops holding this screen.
        UserSessionManager.loginStateListeners.add(loginStateListener);
        // onEvent (the login page, a passport web page) hears posts while the screen lives; onDestroy unregisters
        EventBus.getDefault().register(this);
        ((HookedTabLayout) findViewCached(R.id.mTab)).setMPreOnPreSelectedListener(new MainTabSelectedListener(this));
        // Adds five tabs without selecting any; the nested conditional picks icon and label by
        // index, and any index past 3 gets the mine item.
        for (int i = 0; i < 5; i++) {
            TabLayout.Tab tab = ((HookedTabLayout) findViewCached(R.id.mTab)).newTab();
            MainMenuTab mainMenuTab = new MainMenuTab(this);
            mainMenuTab.setMenuItem(i != 0 ? i != 1 ? i != 2 ? i != 3 ? new MainMenuTab.MenuItem(R.drawable.ic_home_my, getString(R.string.main_tab_mine)) : new MainMenuTab.MenuItem(R.drawable.ic_home_collect, getString(R.string.main_tab_collect)) : new MainMenuTab.MenuItem(R.drawable.ic_home_forum, getString(R.string.main_tab_forum)) : new MainMenuTab.MenuItem(R.drawable.ic_home_beat, getString(R.string.main_tab_beat)) : new MainMenuTab.MenuItem(R.drawable.ic_home_creation, getString(R.string.main_tab_create)));
            tab.setCustomView(mainMenuTab);
            ((HookedTabLayout) findViewCached(R.id.mTab)).addTab(tab, false);
        }
        // -1 is ViewPager2's default offscreen limit, so pages are kept and rebuilt by the pager's
        // normal caching.
        viewPager.setOffscreenPageLimit(-1);
        HookedTabLayout hookedTabLayout = (HookedTabLayout) findViewCached(R.id.mTab);
        TabLayoutPageListener tabLayoutPageListener = new TabLayoutPageListener(hookedTabLayout);
        // Page changes are pushed to the tab bar, so setCurrentItem calls from onEvent and
        // onNewIntent also move the selected tab.
        viewPager.registerOnPageChangeCallback(tabLayoutPageListener);
        TabLayout tabLayout = (HookedTabLayout) findViewCached(R.id.mTab);
        TabSelectedHandler tabSelectedHandler = new TabSelectedHandler(0, this);
        // Two handlers of one class, marked 1 and 0, fill the first and third slots, with null in
        // the second.
        TabLayout.BaseOnTabSelectedListener tabSelectedListener = AppUtils.createTabSelectedListener((Function1) new TabSelectedHandler(1, this), null, (Function1) tabSelectedHandler);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Observers are bound to this activity's lifecycle and are dropped when it is destroyed.
        getViewModel().beatInfo.observe(this, ProfileObserver.INSTANCE);
        getViewModel().categories.observe(this, new MainExpandableObserver<>(this));
        getViewModel().mutableAppUpdate.observe(this, new AppUpdateObserver<>(this));
        BeatViewModel viewModel = getViewModel();
        // Runs in viewModelScope, so the check is cancelled only when the view model is cleared,
        // not on recreation.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CheckAppUpdateAction(viewModel).invoke(continuation));
        // User info is fetched only for a session already logged in; a later login goes through
        // LoginStateListener.
        if (userSessionManager.isLoggedIn()) {
            BeatViewModel viewModel2 = getViewModel();
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GetUserInfoAction(viewModel2).invoke(continuation));
        }
        // When notifications are enabled the phone-state request runs at once; otherwise only the
        // notification prompt is considered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context applicationContext = getApplicationContext();
            if (NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) {
                requestDevicePermission();
            } else {
                // A stored -1 means never asked, which passes the <= 0 test; after asking at T, an
                // opening at T plus 47 hours gives 169200000, below the limit, so nothing is
                // shown.
                long lastRequestTime = SpUtils.getInstance().prefs.getLong("LAST_REQUEST_NOTIFICATION_PERMISSTION", -1);
                // ask again at most once every 48 hours
                if (lastRequestTime <= 0 || System.currentTimeMillis() - lastRequestTime >= 172800000) {
                    SpUtils spUtils = SpUtils.getInstance();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The time is stored before the popup appears, so dismissing it still starts a
                    // new 48-hour wait.
                    spUtils.prefs.edit().putLong("LAST_REQUEST_NOTIFICATION_PERMISSTION", currentTimeMillis).apply();
                    PopupInfo popupOptions = new PopupInfo();
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.popupAnimation = PopupAnimation.NoAnimation;
                    // Back cannot close the popup, so the user must choose a button.
                    popupOptions.isDismissOnBackPressed = Boolean.FALSE;
                    BasePopupView basePopupView = new PermissionPopView(this, "打开通知权限，以便在通知栏里查看和操作Beat试听。", "取消", "去开启", new NotificationPermissionCallback(this));
                    PopupType popupPosition = PopupType.Center;
                    basePopupView.popupInfo = popupOptions;
                    basePopupView.show();
                }
            }
        }
        // Tags and config are requested whether or not the user is logged in.
        BeatViewModel viewModel3 = getViewModel();
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GetTagByCategoryAction(viewModel3).invoke(continuation));
        BeatViewModel viewModel4 = getViewModel();
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel4), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RequestConfigAction(viewModel4).invoke(continuation));
        getViewModel().mutableAppConfig.observe(this, new Observer<AppConfigData>() {
            @Override
            public void onChanged(AppConfigData appConfigData) {
                // A missing or disabled boot image clears the cached image key to an empty string.
                if (appConfigData.getBootImg() == null || !appConfigData.getBootImg().isEnable().booleanValue()) {
                    SpUtils.getInstance().prefs.edit().putString("SP_LANCHER_AD_IMAGE", "").apply();
                    return;
                }
                MainActivity mainActivity = MainActivity.this;
                AppConfigData.BootImgDTO bootImg = appConfigData.getBootImg();
                // GlobalScope keeps the caching task running after this activity is destroyed.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LauncherAdCacheTask(mainActivity, bootImg, null));
            }
        });
        if (userSessionManager.isLoggedIn()) {
            LocalFeedBean localFeedBean = MuseUploadManager.Companion.getInstance().feed;
            // a publish that was left unfinished is marked failed and offered again
            if (localFeedBean != null && localFeedBean.getFeedStatus() != UploadStatus.DRAFT) {
                // Any status except DRAFT is set to FAIL before the popup, so it stays failed
                // whichever button is chosen.
                localFeedBean.setFeedStatus(UploadStatus.FAIL);
                PopupInfo popupOptions2 = new PopupInfo();
                popupOptions2.isDestroyOnDismiss = true;
                popupOptions2.popupAnimation = PopupAnimation.NoAnimation;
                int color = getResources().getColor(R.color.white_20);
                int color2 = getResources().getColor(R.color.color_face7d);
                StartupCallback startupCallback = new StartupCallback();
                CommonPopView commonPopView = new CommonPopView(this, startupCallback, "有一条动态发布被中断，是否继续发布", "放弃", "继续发布", color, color2);
                PopupType popupPosition2 = PopupType.Center;
                commonPopView.popupInfo = popupOptions2;
                commonPopView.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        UserSessionManager userSessionManager = UserSessionManager.INSTANCE;
        LoginStateListener loginStateListener = this.loginStateListener;
        UserSessionManager.loginStateListeners.remove(loginStateListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TaggedValue taggedValue) {
        // Checks the tags in order and stops at the first match; unknown tags are ignored.
        if (taggedValue.tag == ViewIds.loginPageTag) {
            AppUtils.openLoginPage(this, null, 2);
            return;
        }
        if (taggedValue.tag == ViewIds.webPageTag) {
            Intent intent = new Intent(this, WebActivity.class);
            // The value should be a KeyValue whose value is the URL and key is the title; for any
            // other type both extras are null.
            Object urlValue = taggedValue.value;
            String title = null;
            if (!(urlValue instanceof KeyValue)) {
                urlValue = null;
            }
            KeyValue keyValue = (KeyValue) urlValue;
            intent.putExtra("beat_url", keyValue != null ? keyValue.value : null);
            Object titleValue = taggedValue.value;
            if (!(titleValue instanceof KeyValue)) {
                titleValue = null;
            }
            KeyValue keyValue2 = (KeyValue) titleValue;
            if (keyValue2 != null) {
                title = keyValue2.key;
            }
            intent.putExtra("beat_url_title", title);
            startActivity(intent);
            return;
        }
        // Index 2 is the forum page in MainPagerAdapter; the switch is not animated.
        if (taggedValue.tag == ViewIds.forumTabTag) {
            ((ViewPager2) findViewCached(R.id.mViewPager)).setCurrentItem(2, false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Default 0 covers a missing extra as well as the exception path.
            int index = 0;
            try {
                index = intent.getIntExtra(TAG_INDEX, 0);
            } catch (Exception e) {
                // unreadable extras fall back to the first tab
            }
            ((ViewPager2) findViewCached(R.id.mViewPager)).setCurrentItem(index, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10086 triggers device-info collection; other results just pass to
        // super.
        if (requestCode == 10086) {
            PingbackReporter pingbackReporter = PingbackReporter.INSTANCE;
            Application application = getApplication();
            pingbackReporter.collectDeviceInfo(application);
        }
    }

    @Override
    public void onCategorySelected(int groupPosition, boolean expand) {
        if (expand) {
            ((ExpandableListView) findViewCached(R.id.expandable_list_view)).expandGroup(groupPosition, true);
        } else {
            ((ExpandableListView) findViewCached(R.id.expandable_list_view)).collapseGroup(groupPosition);
        }
    }

    @Override
    public void onTagSelected(String tag) {
        // Null or empty tags keep the previous filterKeyword.
        if (!TextUtils.isEmpty(tag)) {
            this.filterKeyword = tag;
        }
    }

    /**
     * Gives ViewModelLazy the factory only when the view model is first needed, which lets
     * onCreate assign it before then.
     */
    public final class FactorySupplier extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        public FactorySupplier() {
            super(0);
        }

        @Override
        public ViewModelProvider.Factory invoke() {
            ViewModelFactory viewModelFactory = MainActivity.this.viewModelFactory;
            if (viewModelFactory != null) {
                return viewModelFactory;
            }
            // Throws when viewModelFactory is still unset; no value is returned.
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
            throw null;
        }
    }

    /**
     * Asks for READ_PHONE_STATE only on API 23 and above, only while it is not granted, and not
     * more often than the 48-hour limit allows.
     */
    public final void requestDevicePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)) {
                long lastRequestTime = SpUtils.getInstance().prefs.getLong("LAST_REQUEST_DEVICE_PERMISSION", -1);
                // ask again at most once every 48 hours
                if (lastRequestTime <= 0 || System.currentTimeMillis() - lastRequestTime >= 172800000) {
                    SpUtils spUtils = SpUtils.getInstance();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Saved before the system dialog, so a denial still counts as a request.
                    spUtils.prefs.edit().putLong("LAST_REQUEST_DEVICE_PERMISSION", currentTimeMillis).apply();
                    new RxPermissions(this).request("android.permission.READ_PHONE_STATE").subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            // A grant ends here; a denial shows the explanation popup, whose retry
                            // callback gets this activity.
                            if (!granted.booleanValue()) {
                                MainActivity mainActivity = MainActivity.this;
                                PopupInfo popupOptions = new PopupInfo();
                                popupOptions.isDestroyOnDismiss = true;
                                popupOptions.popupAnimation = PopupAnimation.NoAnimation;
                                popupOptions.isDismissOnBackPressed = Boolean.FALSE;
                                BasePopupView basePopupView = new PermissionPopView(mainActivity, "为了正常识别手机设备、运营商网络信息，保障您的账户安全，我们申请访问您的设备标识和移动网络信息。", "以后再说", "允许", new MainRetryCallback(mainActivity));
                                PopupType popupPosition = PopupType.Center;
                                basePopupView.popupInfo = popupOptions;
                                basePopupView.show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Only forwards to super; results reach any fragments through the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Press at 11500 after one at 10000: 12000 is greater, so the activity closes; a press at
        // 12500 shows the toast again and resets the time.
        if (this.lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        }
        ScreenUtils.showToast(this, "再点击一次返回退出程序", 0, 2);
        this.lastBackPressTime = System.currentTimeMillis();
    }
}
