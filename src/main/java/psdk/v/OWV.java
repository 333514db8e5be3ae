/*
 * Builds a login panel that offers other ways to log in: it collects login entries, splits them
 * into ViewPager pages of at most four with a dot indicator, and routes taps by the clicked view's
 * Integer tag to channel flows such as WeChat, QQ, Weibo, SMS, password, QR code or mail. Most
 * flows read switches from PassportHelper and AuthChannelConfig plus the shared
 * PassportConfig.Holder.INSTANCE, and most of them reset its attemptCount. Third-party results
 * arrive through the overridden onCode, onRecord and onCancel callbacks. After a success, onCode
 * either pops to a binding page or starts a multi-account check through a PhoneManager, and
 * onListLoaded then shows an account dialog or closes the page. The host supplies the current
 * fragment through setFragment for the protocol check, and calls release when done so the local
 * broadcast receiver is unregistered.
 */
package psdk.v;

import zalvofen.client.ActionHandler;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.iqiyi.beat.R;

import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.base.FragmentStackActivity;
import app.login.presenter.ThirdLoginPresenter;
import dialog.callback.QqWebDialogListener;
import dialog.callback.WeiboWebDialogListener;
import app.authcheck.PassportHelper;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import passport.module.PassportUserState;
import app.passport.model.AuthChannelConfig;
import app.passport.sdk.config.PassportModule;
import agent.response.LoginState;
import d.a.k.phone.PhoneInfo;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneTag;
import d.a.k.phone.PhoneVerifyListener;
import d.a.k.social.SocialAccount;
import app.lite.model.LoginActions;
import app.authcheck.PsdkUtils;
import app.lite.ui.PassportUtils;
import ui.primarydevice.PrimaryDeviceHandler;
import app.account.phone.LoginNavigator;
import app.login.AbsPwdLoginUI;
import app.login.LoginByResnsPage;
import app.login.LoginBySmsPage;
import app.login.MobileLoginFragment;
import app.login.OtherLoginWayAdapter;
import app.login.ResmsLoginFragment;
import app.login.TabAlphaPageListener;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.ui.multiaccount.MultiAccountDialog;
import app.ui.multiaccount.MultiAccountHandler;
import passport.xiaomi.login.XiaomiLoginHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;

/**
 * 其他方式登录页面
 */
public class OWV extends RelativeLayout implements LoginActions, View.OnClickListener, PhoneVerifyListener {

    // 当前的fragment页面
    public Fragment fragment;
    // 当前页面tag，用于判断显示的内容
    public String pageName = "";

    /**
     * Host activity set in initView; it is the context for dialogs, toasts, loading indicators and
     * broadcast registration, and every navigation call casts it to FragmentStackActivity.
     */
    public BaseAccountActivity loginActivity;
    /**
     * Shows one page per pageItems entry; it is bound to OtherLoginWayAdapter at the end of
     * initView.
     */
    public ViewPager pager;
    //每个页面的内容
    public SparseArray<List<LoginItem>> pageItems;
    // 小圆点指示器
    public List<View> pointViews;
    //排除某一种第三方登录的类型
    public int excludedType = -1;
    /**
     * Created in initView with this view; the WeChat flow calls its onActivityReady, the QQ SDK
     * flow calls onStart and the Weibo SDK flow calls onPrepare.
     */
    public ThirdLoginPresenter thirdLoginHelper;
    /**
     * Assigned in onCode just before checkMultiAccount starts, then handed to the multi-account
     * dialog and to MultiAccountHandler in onListLoaded.
     */
    public PhoneTag lastLoginHelper;
    // 已登录多账号的窗口
    public MultiAccountDialog multiAccountDialog;
    /**
     * Assigned only in the success branch of onListLoaded; onVerifySuccess dereferences it, so
     * that callback relies on a successful account list having arrived first.
     */
    public MultiAccountHandler loginStatistics;
    /**
     * Replaced on every tap of type 4; release clears its pending callbacks and messages.
     */
    public XiaomiLoginHandler miLoginHelper;

    /**
     * Created and registered only when the app is not the zalvofen host; it stays null otherwise,
     * which release checks before unregistering.
     */
    public ZalvofenLoginReceiver zalvofenReceiver;
    // 从会员自动登录页面过来的登录
    public boolean fromConLoginVerify;

    /**
     * Number of ViewPager pages, the item count divided by four and rounded up; it stays 0 when
     * there are no items, which hides the dot indicator.
     */
    public int pageCount = 0;

    /**
     * Both constructors build the whole panel in initView, so the context must be a
     * BaseAccountActivity or FragmentStackActivity.
     */
    public OWV(Context context) {
        super(context);
        initView(context);
    }

    public OWV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout, decides which channels are switched on, fills the item list, pages it
     * four at a time into pageItems, then binds the adapter, the dots and the broadcast receiver.
     * The list must be final before paging, and pageCount must be known before the dots are built.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.psdk_other_login_way, this);
        //保存当前页面的pageName
        pageName = PassportConfig.Holder.INSTANCE.pageTag;
        pager = findViewById(R.id.vp_content);
        TextView otherWayText = findViewById(R.id.ptv_other_way);
        // A context that is neither a BaseAccountActivity nor a FragmentStackActivity makes the
        // second cast throw ClassCastException.
        loginActivity = context instanceof BaseAccountActivity ?
                (BaseAccountActivity) context : (FragmentStackActivity) context;
        //第三方登录辅助类
        thirdLoginHelper = new ThirdLoginPresenter(this);

        //所列页面的集合
        List<LoginItem> items = new ArrayList<>();
        boolean isIqiyi, isWechat, isQzone, isSinaWeibo, isBaidu, isMiIdEnable;
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        //线上下发的第三方登录开关，为空时全部检查
        String openKey = PassportHelper.getSpString("KEY_THIRD_LOGIN_MSG", "", "com.iqiyi.passportsdk.SharedPreferences");
        // An empty or missing switch string turns every channel on. Otherwise each flag is a plain
        // substring test, so a value such as "qq,weibo" turns on only isQzone and isSinaWeibo.
        if (StringUtils.isEmpty(openKey)) {
            isIqiyi = true;
            isWechat = true;
            isQzone = true;
            isSinaWeibo = true;
            isBaidu = true;
            isMiIdEnable = true;
        } else {
            //否则以线上开关为主
            isQzone = openKey.contains("qq");
            isWechat = openKey.contains("wechat");
            isIqiyi = openKey.contains("iqiyi");
            isSinaWeibo = openKey.contains("weibo");
            isBaidu = openKey.contains("baidu");
            isMiIdEnable = openKey.contains("xiaomi");
        }

        if (isIqiyi) {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
        }
        // Login preparation runs before any item is added, whatever the switches say.
        LoginNavigator.prepareLogin(loginActivity);
        //一键登录
        addOnceLoginItem(items);
        //空白占位
        addSpacerItem();
        // The WeChat preparation runs only when the switch allows the channel.
        if (isWechat) {
            LoginNavigator.prepareWechatLogin(loginActivity, false);
        }
        //qq登录
        if (isQzone) {
            isQqLoginEnabled();
        }
        addExtraItems(items);
        //密码登录
        addPwdLoginItem(items);
        if (isSinaWeibo) {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
        }
        if (isBaidu) {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
        }
        if (isMiIdEnable) {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
        }
        // 去掉被排除的登录方式
        if (excludedType != -1) {
            // Matches are gathered first and removed afterwards, because removing from items
            // inside the for-each loop would throw ConcurrentModificationException.
            List<LoginItem> removeList = new ArrayList<>();
            for (LoginItem item : items) {
                if (excludedType == item.type) {
                    removeList.add(item);
                }
            }
            items.removeAll(removeList);
        }

        // Ceiling division by four: 5 items give 5 / 4 + 1 = 2 pages, while 8 items give exactly
        // 2.
        if (items.size() > 0) {
            pageCount = items.size() % 4 == 0 ? items.size() / 4 : items.size() / 4 + 1;
        }
        pageItems = new SparseArray<>();
        int fromIndex = 0;
        for (int currentPage = 0; currentPage < pageCount; currentPage++) {
            if (items.size() > 0) {
                int toIndex = fromIndex + 4;
                List<LoginItem> itemList;
                // The last page takes everything from fromIndex to the end. With 5 items, page 1
                // has toIndex 8, subList(4, 4) is empty and the final item is appended, which
                // gives a one-item page.
                if (toIndex >= items.size()) {
                    itemList = new ArrayList<>(items.subList(fromIndex, items.size() - 1));
                    itemList.add(items.get(items.size() - 1));
                } else {
                    // Full pages copy the slice into a new ArrayList, so the stored page is not a
                    // view that stays backed by items.
                    itemList = new ArrayList<>(items.subList(fromIndex, toIndex));
                }
                pageItems.put(currentPage, itemList);
                fromIndex = toIndex;
            } else {
                pageItems.put(0, new ArrayList<LoginItem>(0));
            }
        }

        // 其他登录方式的adapter
        OtherLoginWayAdapter adapter = new OtherLoginWayAdapter(context, pageItems, this);
        pager.setAdapter(adapter);

        // 初始化选中点
        LinearLayout pointLayout = findViewById(R.id.ll_point);
        // Clears any dots left in the layout before new ones are added.
        pointLayout.removeAllViews();
        if (pageCount == 0) {
            pointLayout.setVisibility(GONE);
        } else {
            pointViews = new ArrayList<>(pageCount);
            // 只有一页时放一个不可见的点占位
            if (pageCount == 1) {
                // pointViews stays empty in this case, so no visible dot is tracked.
                View view = new View(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(14, 14));
                view.setVisibility(INVISIBLE);
                pointLayout.addView(view);
            } else {
                // 非选中状态为30%的透明度
                for (int index = 0; index < pageCount; index++) {
                    View pointView = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
                    // The first dot stays fully opaque as the selected page; every later dot gets
                    // a 16 px left gap and 0.3 alpha. Each dot is 14 by 14 px.
                    if (index != 0) {
                        params.leftMargin = 16;
                        // 默认透明度0.3
                        pointView.setAlpha(0.3f);
                    }
                    pointView.setLayoutParams(params);
                    pointView.setBackgroundResource(R.drawable.psdk_shape_other_login_way_point);
                    pointLayout.addView(pointView);
                    pointViews.add(pointView);
                }
            }
        }

        // The listener receives the dot list built above and is attached to the pager.
        TabAlphaPageListener pageListener = new TabAlphaPageListener(pointViews);
        pager.addOnPageChangeListener(pageListener);

        // 非互通宿主时，监听互通登录成功广播以关闭登录页
        if (!PassportHelper.isZalvofenHost()) {
            // The receiver holds the activity only weakly and stays registered until release runs.
            zalvofenReceiver = new ZalvofenLoginReceiver(loginActivity);
            LocalBroadcastManager.getInstance(loginActivity).registerReceiver(
                    zalvofenReceiver, new IntentFilter("BRORDCAST_ZALVOFEN_LOGIN_SUCCESS"));
        }
    }

    /**
     * Returns the protocol checkbox of whichever supported page fragment was passed to
     * setFragment; any other fragment, or none, gives null.
     */
    private IconSelectCheckBox getCheckboxView() {
        IconSelectCheckBox protocolCheckbox = null;
        if (fragment instanceof AbsPwdLoginUI) {
            protocolCheckbox = ((AbsPwdLoginUI) fragment).protocolCheckBox;
        } else if (fragment instanceof LoginBySmsPage) {
            protocolCheckbox = ((LoginBySmsPage) fragment).protocolCheckBox;
        } else if (fragment instanceof ResmsLoginFragment) {
            protocolCheckbox = ((ResmsLoginFragment) fragment).protocolCheckBox;
        } else if (fragment instanceof LoginByResnsPage) {
            protocolCheckbox = ((LoginByResnsPage) fragment).protocolCheckBox;
        } else if (fragment instanceof MobileLoginFragment) {
            protocolCheckbox = ((MobileLoginFragment) fragment).protocolCheckBox;
        }
        return protocolCheckbox;
    }

    /**
     * 检测用户是否勾选协议
     */
    public final boolean checkProtocolAgreed() {
        // A null activity blocks the tap, a page without a checkbox lets it through, and otherwise
        // the outcome depends on the shared flag checked below.
        IconSelectCheckBox protocolCheckbox = getCheckboxView();
        if (loginActivity == null) {
            return false;
        }
        if (protocolCheckbox == null) {
            return true;
        } else {
            // The decision reads the global protocolChecked flag rather than the checkbox itself;
            // when it is false, a tip is anchored to the checkbox and the caller must abandon the
            // tap.
            if (!PassportConfig.Holder.INSTANCE.protocolChecked) {
                PassportUtils.showTipNearView(loginActivity, protocolCheckbox, R.string.psdk_not_select_protocol_info);
                return false;
            }
        }
        return true;
    }

    //加入一键登录
    public final void addOnceLoginItem(List<LoginItem> items) {
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        boolean isMobileLoginAvailable = MobileLoginHelper.isMobileLoginAvailable(loginActivity);
        boolean isPrefetchValid = MobileLoginHelper.isPrefetchValid();
        // Type 15, which onClick sends to the one-tap mobile flow, is used only when mobile login
        // is available and the prefetch is still valid. Otherwise type 11 is used with the same
        // title and icon, and onClick pops to fragment 1 for it.
        if (isMobileLoginAvailable && isPrefetchValid) {
            items.add(new LoginItem(15,
                    R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
        } else {
            items.add(new LoginItem(11,
                    R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
        }
    }

    public final void addSpacerItem() {
    }

    public final void addExtraItems(List<LoginItem> items) {
        Objects.requireNonNull(PassportHelper.getPassportConfig());
    }

    /**
     * Type 13 is the password entry; onClick pops to fragment 3 from the resend-SMS page and to
     * fragment 0 from any other page.
     */
    public final void addPwdLoginItem(List<LoginItem> items) {
        items.add(new LoginItem(13,
                R.string.psdk_title_my_account_pwd_login, R.drawable.psdk_share_login_pwd));
    }

    public boolean isQqLoginEnabled() {
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        return false;
    }

    /**
     * 微信登录
     */
    public void loginByWechat(Activity activity) {
        // Hands the activity to the third-party presenter, then clears the shared attempt counter.
        thirdLoginHelper.onActivityReady(activity);
        // reset attemptCount
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    /**
     * Tries the QQ SDK route first when it is enabled and falls back to the web route.
     * Configuration can replace either route with only a message. The attempt counter is reset on
     * every path.
     */
    public void doQQLogin(Activity activity) {
        PassportHelper.logPassport("OtherWayView", "do doQQLogin");
        //判断是否需要使用QQSDK
        if (AuthChannelConfig.isQqSdkEnabled()) {
            //弹窗的提示内容
            String local_msg = activity.getString(R.string.psdk_qqsdk_cant_login);
            boolean fallback = true;
            //获取qq登录的配置消息
            AuthChannelConfig.ChannelConfig config = PassportConfig.Holder.INSTANCE.config.qqSdk;
            // A non-empty msg in the config replaces the default text. Action 2 shows an alert
            // with no listener, action 1 shows only a toast, and both stop the fallback; any other
            // action, or a missing config, falls through to the install check.
            if (config != null) {
                String msg = config.msg;
                if (!TextUtils.isEmpty(msg)) {
                    local_msg = msg;
                }
                int action = config.action;
                // action type
                // 1-msg
                // 2-nextlogic
                if (action == 2) {
                    Objects.requireNonNull(PassportHelper.getPassportConfig());
                    PassportHelper.showLoginErrorAlert(activity, local_msg, null);
                    fallback = false;
                } else if (action == 1) {
                    //仅展示提示信息
                    PassportUtils.showToastText(activity, local_msg);
                    fallback = false;
                }
            }

            if (fallback) {
                // With QQ installed, the SDK flow starts and a verify-begin pingback is sent for
                // the current rpage. Without it, web login is tried only when the web channel is
                // enabled; otherwise nothing happens beyond the counter reset.
                if (((ActionHandler) PassportHelper.getPassportConfig()).installChecker.isQqInstalled(activity)) {
                    PassportHelper.logPassport("OtherWayView", "do QQSDK login");
                    //使用QQSDK登录
                    thirdLoginHelper.onStart(activity);
                    PassportStatistics.sendVerifyBeginPingback(getRpage());
                } else if (AuthChannelConfig.isQqWebEnabled()) { //判断是否是qqweb登录
                    doQQWebLogin(activity);
                }
            }
        } else if (AuthChannelConfig.isQqWebEnabled()) {
            doQQWebLogin(activity);
        }
        // reset attemptCount
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    /**
     * Checks whether QQ is installed, applies the optional qqWeb config message and action, and
     * otherwise opens the waiting fragment through loginBySns with type 1.
     */
    public final void doQQWebLogin(Activity activity) {
        String local_msg = activity.getString(R.string.psdk_qqweb_login_tips);
        String local_qqsdk_msg = activity.getString(R.string.psdk_qqsdk_cant_login);
        String local_installsharemsg = activity.getString(R.string.psdk_login_shareplugin_not_installed_tips);
        String local_notsupporttips = activity.getString(R.string.psdk_qqweb_login_qq_not_installed_tips);
        boolean fallbackQQWeb = true;
        AuthChannelConfig.ChannelConfig config = PassportConfig.Holder.INSTANCE.config.qqWeb;
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        //判断qq是否安装
        boolean isQQInstalled;
        try {
            // NameNotFoundException means the package is absent; a normal return counts as
            // installed when the info is non-null.
            isQQInstalled = activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 64) != null;
        } catch (PackageManager.NameNotFoundException e) {
            isQQInstalled = false;
        }
        if (config != null) {
            String msg = local_qqsdk_msg;
            //如果qq没有安装，使用下发的未安装提示
            if (!isQQInstalled) msg = config.msg1;
            if (!TextUtils.isEmpty(msg)) {
                local_qqsdk_msg = msg;
            }
            int action = config.action;
            // action type
            // 1-msg
            // 2-nextlogic
            if (action == 2) {
                // Action 2 shows an alert whose QqWebDialogListener carries this view and the
                // activity. Action 1 shows a toast and finishes the activity only when autoLogin
                // is set. Either action skips loginBySns.
                fallbackQQWeb = false;
                QqWebDialogListener listener = new QqWebDialogListener(this, activity);
                Objects.requireNonNull(PassportHelper.getPassportConfig());
                PassportHelper.showLoginErrorAlert(activity, local_qqsdk_msg, listener);
            } else if (action == 1) {
                fallbackQQWeb = false;
                PassportUtils.showToastText(activity, local_qqsdk_msg);
                finishActivityIfNeeded(activity);
            }
        }
        if (fallbackQQWeb) {
            // Type 1 sends the QQ pingback and opens the waiting fragment with platform id 4.
            loginBySns(activity, 1);
            PassportHelper.logPassport("OtherWayView", "do QQWeb login");
        }
        // reset attemptCount
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    /**
     * The counter is reset first, so every branch below, including the early return, leaves it at
     * zero.
     */
    public void doWeiboLogin(BaseAccountActivity activity) {
        // reset attemptCount
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
        //默认包名直接走网页授权
        if (PsdkUtils.packageName.equals(activity.getPackageName())) {
            // When the running app's package equals PsdkUtils.packageName, the SDK checks are
            // skipped and the web flow runs directly.
            doWeiboWebLogin(activity);
        } else {
            if (AuthChannelConfig.isWbSdkEnabled()) {
                if (((ActionHandler) PassportHelper.getPassportConfig()).installChecker.isWeiboInstalled(activity)) {
                    // fallbackWBWeb starts false here, the opposite default to the web flows. Only
                    // a missing config, or an action other than 1 or 2, lets the SDK authorization
                    // start.
                    boolean fallbackWBWeb = false;
                    String local_wbsdk_msg = activity.getString(R.string.psdk_wbsdk_cant_login);
                    AuthChannelConfig.ChannelConfig config = PassportConfig.Holder.INSTANCE.config.wbSdk;
                    if (config != null) {
                        String msg = config.msg;
                        if (!TextUtils.isEmpty(msg)) {
                            local_wbsdk_msg = msg;
                        }
                        int action = config.action;
                        // action type
                        // 1-msg
                        // 2-nextlogic
                        if (action == 2) {
                            Objects.requireNonNull(PassportHelper.getPassportConfig());
                            PassportHelper.showLoginErrorAlert(activity, local_wbsdk_msg, null);
                        } else if (action == 1) {
                            //仅进行提示信息
                            PassportUtils.showToastText(activity, local_wbsdk_msg);
                        } else {
                            fallbackWBWeb = true;
                        }
                    } else {
                        fallbackWBWeb = true;
                    }
                    //进行weibo授权
                    if (fallbackWBWeb) {
                        thirdLoginHelper.onPrepare(activity);
                    }
                    // Returning here keeps the installed-SDK path from also reaching the web flow.
                    return;
                } else {
                    //本地不具备使用wbsdk的资格
                    doWeiboWebLogin(activity);
                }
            } else if (AuthChannelConfig.isWbWebEnabled()) {
                doWeiboWebLogin(activity);
            }
        }
    }

    /**
     * Follows the same steps as doQQWebLogin for Weibo: an install check, the optional wbWeb
     * message and action, and otherwise loginBySns with type 3, which maps to platform id 2.
     */
    public final void doWeiboWebLogin(Activity activity) {
        String local_wbsdk_msg = activity.getString(R.string.psdk_wbsdk_cant_login);
        String local_installsharemsg = activity.getString(R.string.psdk_login_shareplugin_not_installed_tips);
        String local_notsupporttips = activity.getString(R.string.psdk_wbweb_login_wb_not_installed_tips);

        boolean fallbackWbWeb = true;
        AuthChannelConfig.ChannelConfig config = PassportConfig.Holder.INSTANCE.config.wbWeb;
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        //判断微博是否安装
        boolean isWbInstalled;
        try {
            isWbInstalled = activity.getPackageManager().getPackageInfo("com.sina.weibo", 64) != null;
        } catch (PackageManager.NameNotFoundException e) {
            isWbInstalled = false;
        }
        if (config != null) {
            String msg = local_wbsdk_msg;
            //如果微博没有安装，使用下发的未安装提示
            if (!isWbInstalled) msg = config.msg1;
            if (!TextUtils.isEmpty(msg)) {
                local_wbsdk_msg = msg;
            }
            int action = config.action;
            // action type
            // 1-msg
            // 2-nextlogic
            if (action == 2) {
                fallbackWbWeb = false;
                WeiboWebDialogListener listener = new WeiboWebDialogListener(this, activity);
                Objects.requireNonNull(PassportHelper.getPassportConfig());
                PassportHelper.showLoginErrorAlert(activity, local_wbsdk_msg, listener);
            } else if (action == 1) {
                fallbackWbWeb = false;
                // This toast uses the application context, unlike the QQ web flow.
                PassportUtils.showToastText(activity.getApplicationContext(), local_wbsdk_msg);
                finishActivityIfNeeded(activity);
            }
        }
        if (fallbackWbWeb) {
            loginBySns(activity, 3);
        }
    }

    public final void loginByQrCode() {
        // Records qr_login as the current login page in the shared LoginState before popping back
        // to fragment 6.
        LoginState.Holder.INSTANCE.loginPage = "qr_login";
        ((FragmentStackActivity) loginActivity).popToFragment(6, false, null);
        // reset attemptCount
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    /**
     * 跳转到第三方登录等待界面
     * @param activity FragmentStackActivity
     * @param type 第三方登录入口类型
     */
    public final void loginBySns(Activity activity, int type) {
        SocialAccount account = new SocialAccount();
        // Maps the entry type to a platform id: 1 to 4, 3 to 2, 4 to 30, 6 to 5, 7 to 28 and 8 to
        // 32. Only 1, 6 and 8 send a pingback here. An unmapped type leaves platformId at the
        // SocialAccount default, and fragment 16 still opens.
        switch (type) {
            case 1:
                PassportStatistics.sendPassportPingback("ol_go_QQ", getRpage());
                account.platformId = 4;
                break;
            case 3:
                account.platformId = 2;
                break;
            case 4:
                account.platformId = 30;
                break;
            case 6:
                PassportStatistics.sendPassportPingback("ol_go_zfb", getRpage());
                account.platformId = 5;
                break;
            case 7:
                account.platformId = 28;
                break;
            case 8:
                PassportStatistics.sendPassportPingback("ol_go_gg", getRpage());
                account.platformId = 32;
                break;
        }
        ((FragmentStackActivity) activity).showFragmentWithData(16, account);
        // reset attemptCount
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    public static void finishActivityIfNeeded(Activity activity) {
        // Called after a toast-only outcome in the web flows; it closes the activity only when the
        // shared autoLogin flag is set.
        if (PassportConfig.Holder.INSTANCE.autoLogin) {
            activity.finish();
        }
    }

    /**
     * 处理点击事件
     *
     * @param v -
     */
    @Override
    public void onClick(View v) {
        // A view without an Integer tag yields -1, which reaches the default branch and does
        // nothing beyond clearing the saved login type.
        int action = -1;
        if (v.getTag() instanceof Integer) {
            action = (int) v.getTag();
        }

        // 清除上次的第三方登录类型
        PassportHelper.saveReSnsLoginType("");
        // Every type except 10, 11, 13, 15 and 16 must pass checkProtocolAgreed first, and a
        // failed check returns before any pingback or navigation. On the LoginByMobileUI page,
        // types 0, 1, 11 and 13 report a quick-login click with their own index instead of the
        // usual pingback.
        switch (action) {
            case 0:
                if (!checkProtocolAgreed()) {
                    return;
                }
                if ("LoginByMobileUI".equals(pageName)) {
                    PassportUtils.reportQuickLoginClick(3);
                } else {
                    PassportStatistics.sendPassportPingback("ol_go_wx", getRpage());
                }

                loginByWechat(loginActivity);
                break;
            case 1:
                if (!checkProtocolAgreed()) {
                    return;
                }
                if ("LoginByMobileUI".equals(pageName)) {
                    PassportUtils.reportQuickLoginClick(4);
                } else {
                    PassportStatistics.sendPassportPingback("ol_go_qq", getRpage());
                }

                doQQLogin(loginActivity);
                break;
            case 3:
                if (!checkProtocolAgreed()) {
                    return;
                }
                PassportStatistics.sendPassportPingback("ol_go_wb", getRpage());
                doWeiboLogin(loginActivity);
                break;
            case 4:
                if (!checkProtocolAgreed()) {
                    return;
                }
                PassportStatistics.sendPassportPingback("ol_go_xm", getRpage());
                // A new handler is created on each tap and kept in miLoginHelper so that release
                // can clear its callbacks.
                miLoginHelper = new XiaomiLoginHandler(loginActivity);
                miLoginHelper.startXiaomiLogin();
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                break;
            case 5: {
                if (!checkProtocolAgreed()) {
                    return;
                }
                PassportStatistics.sendPassportPingback("ol_go_bd", getRpage());

                SocialAccount account = new SocialAccount();
                // Type 5 opens the same waiting fragment as loginBySns, but with platform id 1 and
                // without a counter reset.
                account.platformId = 1;
                ((FragmentStackActivity) loginActivity).showFragmentWithData(16, account);
                break;
            }
            case 6:
            case 8:
                if (!checkProtocolAgreed()) {
                    return;
                }
                // The tag value is passed on as the loginBySns type, so types 6 and 8 get their
                // pingback and platform id there.
                loginBySns(loginActivity, action);
                break;
            case 7:
                if (!checkProtocolAgreed()) {
                    return;
                }
                PassportStatistics.sendPassportPingback("ol_go_fb", getRpage());

                loginBySns(loginActivity, 7);
                // reset attemptCount
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                break;
            case 9:
                if (!checkProtocolAgreed()) {
                    return;
                }
                PassportStatistics.sendPassportPingback("ol_go_hw", getRpage());
                // Apart from the pingback and the counter reset, type 9 only requires
                // thirdLoginHelper to be set.
                Objects.requireNonNull(thirdLoginHelper);
                // reset attemptCount
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                break;
            case 10:
                PassportStatistics.sendPassportPingback("psprt_go2mil", getRpage());

                loginByMail();
                break;
            case 11:
                if ("LoginByMobileUI".equals(pageName)) {
                    PassportUtils.reportQuickLoginClick(2);
                } else {
                    PassportStatistics.sendPassportPingback("psprt_go2sl", getRpage());
                }

                ((FragmentStackActivity) loginActivity).popToFragment(1, false, null);
                // reset attemptCount
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                break;
            case 12:
                if (!checkProtocolAgreed()) {
                    return;
                }
                PassportStatistics.sendPassportPingback("psprt_go2qr", getRpage());

                loginByQrCode();
                break;
            case 13:
                if ("LoginByMobileUI".equals(pageName)) {
                    PassportUtils.reportQuickLoginClick(5);
                } else {
                    PassportStatistics.sendPassportPingback("psprt_go2al", getRpage());
                }

                // From the resend-SMS page the password entry pops to fragment 3; from any other
                // page it pops to fragment 0.
                if ("LoginByResmsUI".equals(pageName)) {
                    ((FragmentStackActivity) loginActivity).popToFragment(3, false, null);
                } else {
                    ((FragmentStackActivity) loginActivity).popToFragment(0, false, null);
                }
                // reset attemptCount
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                break;
            case 14: {
                if (!checkProtocolAgreed()) {
                    return;
                }
                PassportStatistics.sendPassportPingback("psprt_go2sso", getRpage());

                // Copies the current activity's extras into the ZalvofenActivity launch and adds
                // otherLoginFinish = 1; nothing starts when loginActivity is null.
                Activity activity = loginActivity;
                if (activity != null) {
                    Intent intent = new Intent(activity, ZalvofenActivity.class);
                    if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                        intent.putExtras(activity.getIntent().getExtras());
                    }
                    intent.putExtra("otherLoginFinish", 1);
                    activity.startActivity(intent);
                }
                // reset attemptCount
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                break;
            }
            case 15:
                // Sets mobileLoginFlag to 1 in the shared LoginState before popping to fragment 7,
                // and uses fixed pingback names instead of getRpage.
                LoginState.Holder.INSTANCE.mobileLoginFlag = 1;
                PassportStatistics.sendPassportPingback("psprt_qkln_btn", "psprt_qkln");
                ((FragmentStackActivity) loginActivity).popToFragment(7, false, null);
                // reset attemptCount
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                break;
            case 16:
                // reset attemptCount
                PassportConfig.Holder.INSTANCE.attemptCount = 0;
                // The stored finger phone number and user id are read and passed straight to the
                // phone login start.
                String fingerPhoneNum = PassportHelper.getFingerPhoneNum();
                String fingerUserId = PassportHelper.getFingerUserId();
                LoginNavigator.startPhoneLogin(loginActivity, true, fingerPhoneNum, fingerUserId, true, false);
                break;
            default:
                break;
        }
    }

    public final void loginByMail() {
        ((FragmentStackActivity) loginActivity).popToFragment(2, false, null);
        // reset attemptCount
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Objects.requireNonNull(thirdLoginHelper);
        Objects.requireNonNull(PassportHelper.getPassportConfig());
    }

    public void setFromConLoginVerify(boolean fromConLoginVerify) {
        this.fromConLoginVerify = fromConLoginVerify;
    }

    /**
     * Maps the pageName snapshot to the rpage used in pingbacks. A null or empty name is
     * normalized to "" first, because switching on a null String throws NullPointerException;
     * unknown names, "" included, give other_loginpanel. Only the QR page reads extra state:
     * qrLoginOk selects qr_login_ok.
     */
    private String getRpage() {
        if (StringUtils.isEmpty(pageName)) {
            pageName = "";
        }
        switch (pageName) {
            case "LoginByPhoneUI":
                return "account_login";
            case "LoginBySMSUI":
                return "sms_login";
            case "LoginByQRCodeUI":
                if (LoginState.Holder.INSTANCE.qrLoginOk) {
                    return "qr_login_ok";
                }
                return "qr_login";
            case "LoginByResmsUI":
                return "re_sms_login";
            default:
                return "other_loginpanel";
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onRecord(int loginType, String code, String msg) {
        // Dismisses loading and notifies listeners of types 29, 4 and 2 through a local broadcast
        // that carries the type as a String. It then records the error, sends a pingback and shows
        // feedback.
        loginActivity.dismissLoading();
        if (loginType == 29
                || loginType == 4
                || loginType == 2) {
            Intent intent = new Intent("BROAD_CAST_LOGIN_CALLBACK_FOR_MINI_PROGRAM");
            intent.putExtra("KEY_LOGIN_TYPE", String.valueOf(loginType));
            LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).sendBroadcast(intent);
        }
        PingbackState thirdLoginRecord = PingbackState.instance;
        // Type 4 with the cancel text as its code is recorded as qq_auth_cancel and sent as a
        // cancel pingback; every other combination is recorded as a failure with the given code
        // and message.
        if (loginType == 4 && "登录取消".equals(code)) {
            thirdLoginRecord.setErrorCode("qq_auth_cancel", "qq_auth_cancel", "loginType_" + loginType);
            PassportStatistics.sendCancelPingback("OwvOnThirdLoginCancel");
        } else {
            thirdLoginRecord.setErrorCode(code, msg, "loginType_" + loginType);
            PassportStatistics.sendFailPingback("OwvOnThirdLoginFailed");
        }

        if (loginType == 28) {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
        }

        // The codes P00950 and P00951 go to PrimaryDeviceHandler instead of a toast.
        boolean isUnavailable = "P00950".equals(code) || "P00951".equals(code);
        if (isUnavailable) {
            new PrimaryDeviceHandler(loginActivity).handleCodeWithListener(code, msg, null);
        } else {
            // An empty message is replaced by a formatted failure text that names the channel from
            // getSnsTitleRes(loginType).
            if (StringUtils.isEmpty(msg)) {
                msg = loginActivity.getString(R.string.psdk_sns_login_fail, loginActivity.getString(PassportUtils.getSnsTitleRes(loginType)));
            }
            PassportUtils.showToastText(this.loginActivity, msg);
        }
    }

    @Override
    public void onCancel() {
        // Shows the login loading indicator, which onRecord, onRetry and onListLoaded dismiss.
        loginActivity.showLoading(loginActivity.getString(R.string.psdk_loading_login), true);
    }

    /**
     * 第三方登录成功
     *
     * @param loginType 第三方登录类型
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCode(int loginType) {
        // Saves the type through PassportUtils and records it as a String in LoginRecordStore
        // before any pingback or navigation.
        PassportUtils.setSnsLoginType(loginType);
        LoginRecordStore.record("" + loginType);

        // The viplgctrl pingbacks go out only for types 29 and 4, and only after
        // setFromConLoginVerify(true).
        if (fromConLoginVerify) {
            if (loginType == 29) {
                PassportStatistics.sendAltActPingback("viplgctrl_wxsuc");
            } else if (loginType == 4) {
                PassportStatistics.sendAltActPingback("viplgctrl_qqsuc");
            }
        }
        if (loginType == 22) {
            PassportStatistics.sendAltActPingback("mba3rdlgnok_hw");
        } else if (loginType == 28) {
            PassportStatistics.sendAltActPingback("mba3rdlgnok_fb");
        } else if (loginType == 2) {
            PassportStatistics.sendAltActPingback("mba3rdlgnok_wb");
        }
        //统计成功
        PassportStatistics.sendAltActPingback(getRpage());

        //第三方登录成功提示
        PassportUtils.showToastText(loginActivity, loginActivity.getString(R.string.psdk_sns_login_success, loginActivity.getString(PassportUtils.getSnsTitleRes(loginType))));
        //需要绑定手机号时进入绑定页
        if (LoginManager.getInstance().getVerificationState() != 1 && PassportUtils.isAccountBound()) {
            ((FragmentStackActivity) loginActivity).popToFragment(19, true, null);
        } else {
            //否则检查多账号后完成登录
            loginActivity.showLoading(loginActivity.getString(R.string.psdk_loading_wait), true);
            // Reached when the verification state is 1 or the account is not bound; otherwise
            // fragment 19 is popped to. This branch keeps the PhoneManager in lastLoginHelper, so
            // onListLoaded can hand it on, and then starts checkMultiAccount.
            PhoneManager loginHelper = new PhoneManager(this);
            lastLoginHelper = loginHelper;
            loginHelper.checkMultiAccount();
        }

        // Runs after either branch above, and only when this app is the zalvofen host.
        if (PassportHelper.isZalvofenHost()) {
            LoginManager.getInstance().syncPendingReach();
        }
    }

    @Override
    public void onListLoaded(PhoneInfo infos) {
        // 页面不可用时不处理
        if (!StringUtils.isNotNull(loginActivity)) {
            return;
        }
        loginActivity.dismissLoading();
        // A successful list shows MultiAccountDialog. Its dismiss listener closes the login page,
        // sets result 1000 and finishes, the same steps the else branch runs at once for a null or
        // unsuccessful list.
        if (infos != null && infos.success) {
            multiAccountDialog = new MultiAccountDialog();
            multiAccountDialog.dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginNavigator.closeLoginPage(loginActivity, false);
                    BaseAccountActivity activity = loginActivity;
                    if (activity != null) {
                        activity.setResult(1000);
                        activity.finish();
                    }
                }
            };
            multiAccountDialog.accountPresenter = lastLoginHelper;
            multiAccountDialog.accountDataHolder = infos;
            multiAccountDialog.show(loginActivity.getSupportFragmentManager(), "multiAccount");

            // Created only here; onVerifySuccess needs it.
            loginStatistics = new MultiAccountHandler(loginActivity, lastLoginHelper, getRpage());
        } else {
            LoginNavigator.closeLoginPage(loginActivity, false);
            BaseAccountActivity activity = loginActivity;
            if (activity != null) {
                activity.setResult(1000);
                activity.finish();
            }
        }
    }

    @Override
    public void showToast(String code, String msg) {
        // Shows no toast: it hides the keyboard and finishes the page through LoginNavigator, and
        // ignores code and msg.
        PassportHelper.hideKeyboard(loginActivity);
        LoginNavigator.finishPage(loginActivity);
    }

    @Override
    public void showDialog(String code, String msg) {
        PassportHelper.hideKeyboard(loginActivity);
        PassportHelper.showErrorDialog(loginActivity, msg, null);
    }

    @Override
    public void onRetry() {
        loginActivity.dismissLoading();
    }

    @Override
    public void onVerifySuccess(String code, String mobile, String phoneName) {
        // Throws NullPointerException if onListLoaded has not first taken its success branch.
        loginStatistics.handleSwitchReturn(code, mobile, phoneName);
    }

    @Override
    public void onSwitch() {
        PassportUtils.showNewDeviceDialog(loginActivity, getRpage());
    }

    @Override
    public void onMessage(String message) {
        PassportHelper.hideKeyboard(loginActivity);
        PassportUtils.showDeviceProtectDialog(loginActivity, getRpage());
    }

    @Override
    public void onClose() {
        PassportHelper.hideKeyboard(loginActivity);
        ((FragmentStackActivity) loginActivity).showFragmentWithData(13, null);
    }

    @Override
    public void onFinish() {
        PassportHelper.hideKeyboard(loginActivity);
        // Marks the shared config as verified and turns SMS off before showing fragment 36.
        PassportConfig.Holder.INSTANCE.isVerified = true;
        PassportConfig.Holder.INSTANCE.isSmsEnabled = false;
        ((FragmentStackActivity) loginActivity).showFragment(36);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    // 释放小米登录的回调和互通登录广播
    public void release() {
        // Each step is guarded by a null check, so release does nothing for a type-4 login that
        // never ran or a receiver that was never registered.
        if (miLoginHelper != null) {
            miLoginHelper.removeCallbacksAndMessages(null);
        }
        if (zalvofenReceiver != null) {
            // Until this runs, the receiver stays registered with LocalBroadcastManager.
            LocalBroadcastManager.getInstance(loginActivity).unregisterReceiver(zalvofenReceiver);
        }
    }

    /**
     * 登录方式条目
     */
    /**
     * Account page action 27: log in through the WeChat client.
     */
    public void doThirdLogin(BaseAccountActivity activity) {
        // Delegates unchanged; loginByWechat resets the attempt counter.
        loginByWechat(activity);
    }

    /**
     * Account page action 28: log in through QQ.
     */
    public void doOtherLogin(BaseAccountActivity activity) {
        // Delegates unchanged; doQQLogin resets the attempt counter on every path.
        doQQLogin(activity);
    }

    /**
     * Account page action 39: log in through Weibo.
     */
    public void doPartnerLogin(BaseAccountActivity activity) {
        // Delegates unchanged; doWeiboLogin resets the attempt counter first.
        doWeiboLogin(activity);
    }

    /**
     * A non-static inner class, so each item keeps a reference to its OWV. The type values created
     * in this view (11, 13 and 15) are the same codes onClick switches on.
     */
    public class LoginItem {
        public int type;
        public int titleRes;
        public int iconRes;

        /**
         * 构造函数
         * @param type 登录方式类型
         * @param title 标题资源
         * @param icon 图标资源
         */
        public LoginItem(int type, int title, int icon) {
            this.type = type;
            this.titleRes = title;
            this.iconRes = icon;
        }
    }

    /**
     * Static, so it holds no reference to OWV. The activity is held in a WeakReference, so it can
     * still be garbage collected while the receiver is registered.
     */
    public static class ZalvofenLoginReceiver extends BroadcastReceiver {
        public WeakReference<Activity> activityRef;

        public ZalvofenLoginReceiver(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only when this app is the zalvofen host. Since registration happens only
            // in non-host apps, both checks must hold at once.
            Activity activity = activityRef.get();
            // A cleared reference means the activity is gone, and the broadcast is then ignored.
            if (activity != null && PassportHelper.isZalvofenHost()) {
                activity.finish();
            }
        }
    }
}
