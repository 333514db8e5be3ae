/*
 * Runs the profile tab. It attaches header, zoom and content layouts to the pull-to-zoom scroll
 * view, wires each menu row to a click listener, and renders name, gender, avatar and
 * certification in bindUserInfo. MineViewModel is created lazily with the factory injected in
 * onAttach and kept in this fragment's own ViewModelStore. Its unreadCount and userInfo LiveData
 * are observed with the view lifecycle. User info is requested on view creation, on every resume
 * and on onDone. View lookups go through getCachedView, whose map is emptied when the view is
 * destroyed.
 */
package app.mine;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import app.core.AppLifecycleTracker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.widget.ItemView;
import com.iqiyi.beat.message.MessageActivity;
import com.iqiyi.beat.ui.widget.ImageCircleView;
import com.iqiyi.beat.widgets.pullzonescrollview.PullToZoomScrollViewEx;

import app.api.DoneCallback;
import app.common.util.DensityUtil;
import app.core.RequestBuilder;
import app.debuglog.DebugLog;
import app.fragment.base.BaseFragment;
import app.model.ItemData;
import app.model.UserInfo2;
import app.network.AppComponentImpl.ServiceComponentBuilder;
import app.network.AppComponentImpl.ServiceComponentImpl;
import app.ui.util.CommonUtils;
import app.user.UserManager;
import app.util.AppUtils;
import app.viewmodel.ViewModelFactory;

import unnamed.BadgeObserver;
import unnamed.MineTabClickListener;

import java.util.HashMap;

public final class MineFragment extends BaseFragment implements DoneCallback {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Maps an Integer id to a View and is filled by getCachedView. It is null until the first
     * lookup and emptied by both destroy callbacks, so views from a destroyed layout are never
     * handed out again.
     */
    public HashMap cachedViews;
    /**
     * Resolves MineViewModel on the first getValue call, not at construction, which lets the
     * factory it needs arrive later in onAttach.
     */
    public final kotlin.Lazy viewModelLazy;
    /**
     * Assigned in onAttach and read only when the view model lazy first resolves, so it must be
     * set before getViewModel is first called.
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Builds the view model lazy. The store producer wraps this fragment itself, so the view model
     * lives in this fragment's own ViewModelStore, and the factory producer delays reading
     * viewModelFactory until resolution.
     */
    public MineFragment() {
        // Hands the injected factory to the view model lazy; fails if onAttach has not set it yet
        final class FactoryProducer extends kotlin.jvm.internal.Lambda<androidx.lifecycle.ViewModelProvider.Factory> implements kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
            FactoryProducer() {
                super(0);
            }

            @Override
            public androidx.lifecycle.ViewModelProvider.Factory invoke() {
                ViewModelFactory factory = MineFragment.this.viewModelFactory;
                if (factory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
                    // throwUninitializedPropertyAccessException always throws; this throw only
                    // gives the compiler a path that does not return.
                    throw null;
                }
                return factory;
            }
        }
        FactoryProducer factoryProducer = new FactoryProducer();
        FragmentOwnerSupplier fragmentOwnerSupplier = new FragmentOwnerSupplier(this);
        // Nothing is created here: the lazy calls both producers only when getViewModel first asks
        // for the value.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(MineViewModel.class), new ViewModelStoreSupplier(fragmentOwnerSupplier), factoryProducer);
    }

    /**
     * Every call after the first returns the same instance held by the lazy. A first call before
     * onAttach throws, because the factory is still null.
     */
    public final MineViewModel getViewModel() {
        return (MineViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Fills the header and the certification row from one UserInfo2 and reinstalls the
     * message-center click handler each time it runs. Gender picks the icon, stage name fills
     * user_name, the avatar drives both the blurred background and the round portrait, and
     * certification picks the row text.
     */
    public final void bindUserInfo(final UserInfo2 userInfo) {
        // Gender 1 shows the man icon and 2 the woman icon. Any other value, such as 0, hides the
        // icon with GONE so it takes no space.
        int gender = userInfo.getGender();
        if (gender != 1) {
            if (gender == 2) {
                ImageView womanIcon = (ImageView) getCachedView(R.id.gender_icon);
                Intrinsics.checkNotNullExpressionValue(womanIcon, "gender_icon");
                womanIcon.setVisibility(View.VISIBLE);
                AppUtils.loadImage((ImageView) getCachedView(R.id.gender_icon), R.drawable.mine_icon_sex_woman, null, 2);
            } else {
                ImageView hiddenIcon = (ImageView) getCachedView(R.id.gender_icon);
                Intrinsics.checkNotNullExpressionValue(hiddenIcon, "gender_icon");
                hiddenIcon.setVisibility(View.GONE);
            }
        } else {
            ImageView manIcon = (ImageView) getCachedView(R.id.gender_icon);
            Intrinsics.checkNotNullExpressionValue(manIcon, "gender_icon");
            manIcon.setVisibility(View.VISIBLE);
            AppUtils.loadImage((ImageView) getCachedView(R.id.gender_icon), R.drawable.mine_icon_sex_man, null, 2);
        }
        TextView userName = (TextView) getCachedView(R.id.user_name);
        Intrinsics.checkNotNullExpressionValue(userName, "user_name");
        userName.setText(userInfo.getStageName());
        ImageView messageCenter = (ImageView) getCachedView(R.id.message_center);
        Intrinsics.checkNotNullExpressionValue(messageCenter, "message_center");
        // Hides the red dot and opens the message screen
        final class OpenMessageCenterAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
            OpenMessageCenterAction() {
                super(1);
            }

            @Override
            public kotlin.Unit invoke(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                View redDot = MineFragment.this.getCachedView(R.id.red_dot);
                Intrinsics.checkNotNullExpressionValue(redDot, "red_dot");
                redDot.setVisibility(View.GONE);
                Fragment fragment = MineFragment.this;
                Context context = fragment.getContext();
                // getContext is null once the fragment is detached. The red dot is still hidden
                // then, but no activity is started.
                if (context != null) {
                    fragment.startActivity(new Intent(context, MessageActivity.class));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        // Installs the action through CommonUtils.setThrottledClick with a 500 ms argument, the
        // same helper and interval used for every clickable on this screen.
        CommonUtils.setThrottledClick(messageCenter, 500L, new OpenMessageCenterAction());
        // A null or empty avatar falls back to the bundled default portrait for both targets;
        // otherwise the avatar string is loaded into both.
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            RequestBuilder<Drawable> blurRequest = app.util2.AppUtils.getRequestManagerByView((ImageView) getCachedView(R.id.blurIv)).load(R.drawable.portrait_default_big);
            // The background request only gets a blur bitmap transformation. The round portrait
            // request below gets placeholder, error image and center crop instead.
            blurRequest.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 4))).into((ImageView) getCachedView(R.id.blurIv));
            app.util2.AppUtils.getRequestManagerByView((ImageCircleView) getCachedView(R.id.uesr_icon)).load(R.drawable.portrait_default_big).placeholder(R.drawable.portrait_default_big).error(R.drawable.portrait_default_big).centerCrop().into((ImageCircleView) getCachedView(R.id.uesr_icon));
        } else {
            RequestBuilder<Drawable> blurRequest = app.util2.AppUtils.getRequestManagerByView((ImageView) getCachedView(R.id.blurIv)).load(userInfo.getAvatar());
            blurRequest.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 4))).into((ImageView) getCachedView(R.id.blurIv));
            app.util2.AppUtils.getRequestManagerByView((ImageCircleView) getCachedView(R.id.uesr_icon)).load(userInfo.getAvatar()).placeholder(R.drawable.portrait_default_big).error(R.drawable.portrait_default_big).centerCrop().into((ImageCircleView) getCachedView(R.id.uesr_icon));
        }
        // Certification 1 or 2 counts as certified, and the early return keeps the text below from
        // overwriting it. Any other value, for example 0 or 3, shows the not-certified text.
        if (userInfo.getCertification() == 1 || userInfo.getCertification() == 2) {
            ItemView certifiedItem = (ItemView) getCachedView(R.id.real_authentication);
            String certifiedText = getString(R.string.has_authentication);
            Intrinsics.checkNotNullExpressionValue(certifiedText, "getString(\n             \u2026ion\n                    )");
            certifiedItem.setItemData(new ItemData(R.drawable.mine_icon_realname, R.string.string_real_authentication, certifiedText));
            return;
        }
        ItemView uncertifiedItem = (ItemView) getCachedView(R.id.real_authentication);
        String uncertifiedText = getString(R.string.not_authentication);
        Intrinsics.checkNotNullExpressionValue(uncertifiedText, "getString(\n             \u2026ion\n                    )");
        uncertifiedItem.setItemData(new ItemData(R.drawable.mine_icon_realname, R.string.string_real_authentication, uncertifiedText));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Builds a fresh service component from the app component on each attach and takes a
        // ViewModelFactory from it. This must run before the view model lazy first resolves.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override // app.api.DoneCallback
    public void onDone() {
        DebugLog.debug("MineFragment", "refresh");
        getViewModel().getUserInfo();
        getViewModel().fetchUnreadCount();
    }

    @Override
    public void onDestroyView() {
        // Emptying the cache here makes the next view lookups search the new layout instead of
        // returning views from the destroyed one.
        super.onDestroyView();
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests user info again every time the fragment resumes. On first display this comes in
        // addition to the request made in onViewCreated.
        getViewModel().getUserInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The three layouts are inflated with no parent and not attached, so their root layout
        // params from XML are not applied. The scroll view receives them as plain views.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine_header_view, (ViewGroup) null, false);
        Intrinsics.checkNotNullExpressionValue(headerView, "LayoutInflater.from(cont\u2026header_view, null, false)");
        View zoomView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine_zoom_view, (ViewGroup) null, false);
        Intrinsics.checkNotNullExpressionValue(zoomView, "LayoutInflater.from(cont\u2026e_zoom_view, null, false)");
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine_content_view, (ViewGroup) null, false);
        Intrinsics.checkNotNullExpressionValue(contentView, "LayoutInflater.from(cont\u2026ontent_view, null, false)");
        ((PullToZoomScrollViewEx) getCachedView(R.id.scroll_view)).setHeaderView(headerView);
        ((PullToZoomScrollViewEx) getCachedView(R.id.scroll_view)).setZoomView(zoomView);
        ((PullToZoomScrollViewEx) getCachedView(R.id.scroll_view)).setScrollContentView(contentView);
        // The header is as wide as its parent, and its height is 140 dp passed through
        // DensityUtil.dp2px before use as a pixel height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 140.0f));
        ((PullToZoomScrollViewEx) getCachedView(R.id.scroll_view)).setHeaderLayoutParams(layoutParams);
        ConstraintLayout titleContainer = (ConstraintLayout) getCachedView(R.id.title_container);
        Intrinsics.checkNotNullExpressionValue(titleContainer, "title_container");
        // Push the title below the status bar or notch once the layout is known
        if (titleContainer.isLaidOut() && !titleContainer.isLayoutRequested()) {
            ConstraintLayout container = (ConstraintLayout) getCachedView(R.id.title_container);
            Intrinsics.checkNotNullExpressionValue(container, "title_container");
            // A display with a notch uses the top safe inset as the top margin, otherwise the
            // status bar height; the other three margins are zero.
            CommonUtils.setMargins(container, 0, hasNotch() ? getTopSafeInset() : getStatusBarHeight(), 0, 0);
        } else {
            // If the container is not laid out yet, the margin waits for its first layout change.
            titleContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override // android.view.View.OnLayoutChangeListener
                public void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Intrinsics.checkParameterIsNotNull(changedView, "view");
                    // Removing the listener first makes this one-shot, so later layout passes do
                    // not apply the margin again.
                    changedView.removeOnLayoutChangeListener(this);
                    ConstraintLayout container = (ConstraintLayout) MineFragment.this.getCachedView(R.id.title_container);
                    Intrinsics.checkNotNullExpressionValue(container, "title_container");
                    CommonUtils.setMargins(container, 0, MineFragment.this.hasNotch() ? MineFragment.this.getTopSafeInset() : MineFragment.this.getStatusBarHeight(), 0, 0);
                }
            });
        }
        ImageView userArrow = (ImageView) getCachedView(R.id.user_arrow);
        Intrinsics.checkNotNullExpressionValue(userArrow, "user_arrow");
        AppUtils.loadImage(userArrow, R.drawable.mine_personal_enter, null, 2);
        ImageView userArrowView = (ImageView) getCachedView(R.id.user_arrow);
        Intrinsics.checkNotNullExpressionValue(userArrowView, "user_arrow");
        // Each clickable gets a MineTabClickListener built from an integer code and this fragment.
        // On this screen the codes run from 0 to 11 with no repeats.
        CommonUtils.setThrottledClick(userArrowView, 500L, new MineTabClickListener(10, this));
        LiveData<Integer> unreadCount = getViewModel().unreadCount;
        androidx.lifecycle.LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // Both observers are bound to the view lifecycle owner, not the fragment. They stop with
        // the view, and a recreated view registers fresh ones without old ones piling up.
        unreadCount.observe(viewLifecycleOwner, new BadgeObserver<>(0, this));
        LiveData<UserInfo2> userInfo = getViewModel().userInfo;
        androidx.lifecycle.LifecycleOwner userInfoOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(userInfoOwner, "viewLifecycleOwner");
        userInfo.observe(userInfoOwner, new BadgeObserver<>(1, this));
        ImageCircleView userIcon = (ImageCircleView) getCachedView(R.id.uesr_icon);
        Intrinsics.checkNotNullExpressionValue(userIcon, "uesr_icon");
        CommonUtils.setThrottledClick(userIcon, 500L, new MineTabClickListener(11, this));
        ItemView realAuthItem = (ItemView) getCachedView(R.id.real_authentication);
        Intrinsics.checkNotNullExpressionValue(realAuthItem, "it");
        CommonUtils.setThrottledClick(realAuthItem, 500L, new MineTabClickListener(1, this));
        ItemView receivePathItem = (ItemView) getCachedView(R.id.receive_file_path);
        // Each remaining row gets a fixed ItemData with icon and title before its listener. Only
        // the real-authentication row gets its status text, later, from bindUserInfo.
        receivePathItem.setItemData(new ItemData(R.drawable.mine_icon_address, R.string.string_receive_path, null, 4));
        Intrinsics.checkNotNullExpressionValue(receivePathItem, "it");
        CommonUtils.setThrottledClick(receivePathItem, 500L, new MineTabClickListener(2, this));
        ItemView myBuyItem = (ItemView) getCachedView(R.id.my_buy);
        myBuyItem.setItemData(new ItemData(R.drawable.mine_icon_purchased, R.string.string_my_buy, null, 4));
        Intrinsics.checkNotNullExpressionValue(myBuyItem, "it");
        CommonUtils.setThrottledClick(myBuyItem, 500L, new MineTabClickListener(3, this));
        ItemView myAttentionItem = (ItemView) getCachedView(R.id.my_attention);
        myAttentionItem.setItemData(new ItemData(R.drawable.ic_mine_attention, R.string.string_my_attention, null, 4));
        Intrinsics.checkNotNullExpressionValue(myAttentionItem, "it");
        CommonUtils.setThrottledClick(myAttentionItem, 500L, new MineTabClickListener(4, this));
        ItemView myBrandItem = (ItemView) getCachedView(R.id.my_brand);
        myBrandItem.setItemData(new ItemData(R.drawable.ic_mine_brand, R.string.string_my_brand, null, 4));
        Intrinsics.checkNotNullExpressionValue(myBrandItem, "it");
        CommonUtils.setThrottledClick(myBrandItem, 500L, new MineTabClickListener(5, this));
        ItemView editDataItem = (ItemView) getCachedView(R.id.edit_data);
        editDataItem.setItemData(new ItemData(R.drawable.mine_icon_edit, R.string.string_edit_data, null, 4));
        Intrinsics.checkNotNullExpressionValue(editDataItem, "it");
        CommonUtils.setThrottledClick(editDataItem, 500L, new MineTabClickListener(6, this));
        ItemView becomeMakerItem = (ItemView) getCachedView(R.id.become_maker);
        becomeMakerItem.setItemData(new ItemData(R.drawable.mine_icon_producer, R.string.string_become_maker, null, 4));
        Intrinsics.checkNotNullExpressionValue(becomeMakerItem, "it");
        CommonUtils.setThrottledClick(becomeMakerItem, 500L, new MineTabClickListener(7, this));
        ItemView connectCustomerItem = (ItemView) getCachedView(R.id.connect_customer);
        connectCustomerItem.setItemData(new ItemData(R.drawable.mine_icon_contact, R.string.string_connect_customer, null, 4));
        Intrinsics.checkNotNullExpressionValue(connectCustomerItem, "it");
        CommonUtils.setThrottledClick(connectCustomerItem, 500L, new MineTabClickListener(8, this));
        ItemView aboutUsItem = (ItemView) getCachedView(R.id.about_us);
        aboutUsItem.setItemData(new ItemData(R.drawable.mine_icon_about, R.string.string_about_us, null, 4));
        Intrinsics.checkNotNullExpressionValue(aboutUsItem, "it");
        CommonUtils.setThrottledClick(aboutUsItem, 500L, new MineTabClickListener(9, this));
        ItemView settingsItem = (ItemView) getCachedView(R.id.set);
        settingsItem.setItemData(new ItemData(R.drawable.mine_icon_setup, R.string.string_set, null, 4));
        Intrinsics.checkNotNullExpressionValue(settingsItem, "it");
        CommonUtils.setThrottledClick(settingsItem, 500L, new MineTabClickListener(0, this));
        // Requests fresh user info and unread count, then at once binds the user info UserManager
        // already holds, so the header is filled on creation.
        getViewModel().getUserInfo();
        getViewModel().fetchUnreadCount();
        UserManager userManager = UserManager.INSTANCE;
        bindUserInfo(UserManager.userInfo);
    }

    @Override
    public void onViewDestroyed() {
        // A second point that clears the view cache, with the same effect as in onDestroyView.
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up a view by id once and keeps it until the cache is cleared
    public View getCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(id));
        // A miss is looked up from the root view and stored. With no root view, null is returned
        // and nothing is cached, so a later call tries again.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
