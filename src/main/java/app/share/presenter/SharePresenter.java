/*
 * Routes a share request described by a ShareBean either straight to one named channel or through
 * a share panel dialog owned by the SharePopWindow that this presenter's view must be. share()
 * first stores result-routing data in the ShareResultTransfer singleton and ShareBizHelper
 * statics. It then calls sendSingleShare for a named channel, or builds the panel once, shows it
 * and later receives the user's pick through onPlatformClick. Both paths end in sendPlatformShare,
 * which maps the platform key to a ShareChannel, reports it, fills default texts and shares either
 * directly or after fetching a command word over the network. Paths that abandon a share usually
 * pair finishSharePanel with markShareFinished, so the panel activity and the shared share state
 * close together.
 */
package app.share.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.iqiyi.beat.R;
import com.velreren.share.SharePanelActivity;

import app.device.util.DeviceUtils;
import app.privacy.constant.NetworkType;
import app.util5.StringUtils;
import display.compat.DensityUtils;
import display.compat.ScreenMetrics;
import net.jalvovia.Request;
import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import share.ui.horizontal.CustomizedShareAdapter;
import share.ui.horizontal.ShareHorizontalAdapter;
import share.ui.horizontal.ShareItemDecoration;
import share.ui.anim.SpringRevealAnimator;
import app.share.listener.ConfigHolder;
import share.listener.ShareEventListener;
import share.listener.ShareStateListener;
import app.share.ui.CommandModel;
import app.share.ui.JsonResponseParser;
import app.share.ui.ShareResultTransfer;
import app.share.channel.AlipayShareHandler;
import app.share.channel.ChatRoomChannel;
import app.share.channel.LinkShareHandler;
import app.share.channel.PaoPaoShareHandler;
import app.share.channel.PassThroughChannel;
import app.share.channel.PosterShareHandler;
import app.share.channel.QqShareHandler;
import app.share.channel.ShareReportHandler;
import app.share.channel.ShareChannel;
import app.share.channel.ShareSession;
import app.share.channel.ShortcutShareHandler;
import app.share.channel.SinaWeiboChannel;
import app.share.channel.WeChatShareHandler;
import app.share.popup.BackKeyListener;
import app.share.popup.DismissListener;
import app.share.popup.PullDownCallback;
import app.share.popup.ShareItemClickListener;
import app.share.popup.ShareItemSelectListener;
import app.share.popup.ShareItemTapListener;
import app.share.popup.SharePopWindow;
import app.share.popup.ShareViewCallback;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.util.ChannelFilter;
import app.share.util.ShareUtils;
import app.pingback.WebViewLauncher;
import app.lite.ui.PassportUtils;
import app.area.AreaHelper;
import lib.common.context.window.WindowRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.widget.VerticalPullDownLayoutView;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

/**
 * The panel and click paths cast view to SharePopWindow, and also cast the window's presenter back
 * to SharePresenter, so any other ShareStateListener fails there with a ClassCastException.
 */
public class SharePresenter implements ShareEventListener {

    /**
     * Set once by the constructor. share and onPlatformClick read the window's dialog, views and
     * shareBean through it.
     */
    public ShareStateListener view;
    /**
     * Both dismissal flags are set to false at the end of every share() call; no code in this
     * class sets them to true.
     */
    public boolean dismissedByBack;
    public boolean dismissedByCancel;
    /**
     * Set to true by onPlatformClick as soon as a channel is picked, and cleared again at the end
     * of share().
     */
    public boolean shareStarted;

    public SharePresenter(ShareStateListener view) {
        this.view = view;
    }

    /**
     * Sends a plugin-center request naming the share plugin package. share() calls it on the panel
     * path only when the region is not Taiwan and ShareHelper reports the plugin center
     * unavailable; it does not wait for the download.
     */
    public void downloadSharePlugin() {
        ICommunication pluginCenterModule = ModuleManager.getInstance().getPluginCenterModule();
        PluginCenterExBean bean = PluginCenterExBean.obtain(104);
        bean.mPluginName = "com.iqiyi.share";
        bean.reason = "manually download";
        pluginCenterModule.sendDataToModule(bean);
    }

    /**
     * Entry point for every share. It stores the bean's resume flag, result extras and source in
     * process-wide statics so later result callbacks can find them, and then dispatches on
     * singlePlatform. On every path the three flags are reset at the end, so each share starts
     * clean.
     */
    @Override
    public final void share(Activity context, ShareBean shareBean) {
        if (LogUtil.isDebug() && !ShareUtils.isNullOrEmpty(shareBean.singlePlatform)) {
            String platForm = shareBean.singlePlatform;
            switch (platForm) {
                default:
                    break;
            }
        }
        // These fields are static or singleton state, so each new share overwrites whatever the
        // previous share left there.
        ShareBizHelper.playerReady = shareBean.resumePlayer;
        ShareResultTransfer.INSTANCE.resultExJson = shareBean.resultEx;
        ShareResultTransfer.INSTANCE.from = shareBean.from;
        // Only a fromType of "8" combined with resumePlayer turns on forwarding with
        // paopaoContent. In any other case sendToPaopao and extra keep their earlier values,
        // because nothing here clears them.
        if ("8".equals(shareBean.fromType) && shareBean.resumePlayer) {
            ShareResultTransfer.INSTANCE.sendToPaopao = true;
            ShareResultTransfer.INSTANCE.extra = shareBean.paopaoContent;
        }

        // TextUtils.isEmpty treats null and "" alike, so either value takes the panel path. Any
        // non-empty key skips the panel entirely.
        if (!TextUtils.isEmpty(shareBean.singlePlatform)) {
            sendSingleShare(context, shareBean);
        } else {
            // 面板分享：按需下载插件并展示分享弹窗
            if (!AreaHelper.isTaiwan() && !ShareHelper.isPluginCenterAvailable()) {
                downloadSharePlugin();
            }
            // The panel path needs view to be a SharePopWindow; with any other type this cast
            // throws.
            SharePopWindow popWindow = (SharePopWindow) view;
            // With a null context no dialog is built or shown, but refreshContent(3) below still
            // runs on the window.
            if (context != null) {
                // The build block runs only while the window has no dialog. Later shares through
                // the same window skip it and only try to show the existing dialog again.
                if (popWindow.dialog == null) {
                    // The contains check keeps a repeated build from registering the same window
                    // twice in WindowRegistry.
                    if (!WindowRegistry.windows.contains(popWindow)) {
                        WindowRegistry.windows.add(popWindow);
                    }
                    // Inflating with a null parent leaves rootView unattached; the dialog created
                    // below then becomes its container.
                    if (popWindow.rootView == null) {
                        LayoutInflater inflater = LayoutInflater.from(popWindow.activity);
                        popWindow.rootView = inflater.inflate(R.layout.share_main_entry_new, null);
                        popWindow.mainLayout = popWindow.rootView.findViewById(R.id.ll_share_main);
                        popWindow.mainLayout.setBackgroundResource(R.drawable.share_shape_main_bg);
                        View horizontalContainer = popWindow.rootView.findViewById(R.id.share_horizontal_container);
                        popWindow.listView = (RecyclerView) popWindow.rootView.findViewById(R.id.rv_default_share);
                        int panelStyle = popWindow.panelStyle;
                        // panelStyle 1 and 2 use the horizontal rows in
                        // share_horizontal_container. Every other value hides that container and
                        // shows a wrapping grid in rv_default_share, whose adapter also receives
                        // shareChannels.
                        if (panelStyle != 1 && panelStyle != 2) {
                            horizontalContainer.setVisibility(View.GONE);
                            popWindow.listView.setVisibility(View.VISIBLE);
                            popWindow.shareItems = new ArrayList<>();
                            ShareHorizontalAdapter defaultAdapter = new ShareHorizontalAdapter(popWindow.activity,
                                    popWindow.shareItems, popWindow.shareChannels);
                            popWindow.shareAdapter = defaultAdapter;
                            defaultAdapter.animateItems = true;
                            popWindow.listView.setAdapter(defaultAdapter);
                            // The flexbox manager wraps items row by row, left-aligned. The 5
                            // passed to ShareItemDecoration below matches the five item widths
                            // that the spacing calculation assumes.
                            FlexboxLayoutManager manager = new FlexboxLayoutManager(popWindow.activity);
                            manager.setFlexWrap(FlexWrap.WRAP);
                            manager.setFlexDirection(FlexDirection.ROW);
                            manager.setAlignItems(AlignItems.STRETCH);
                            manager.setJustifyContent(JustifyContent.FLEX_START);
                            RecyclerView defaultRecyclerView = popWindow.listView;
                            int itemSpace;
                            // On phones the horizontal gap is derived from the screen width. Five
                            // 50dp items, plus a 22dp entry when showMoreEntry is set, are taken
                            // from the width less 4dp, and what remains is split into six gaps.
                            // Pads always use a fixed 20dp gap.
                            if (!popWindow.isPad) {
                                Activity popActivity = popWindow.activity;
                                boolean landscape = ScreenMetrics.isLandscape(popActivity);
                                int screenWidth;
                                // Widths are cached per orientation in ScreenMetrics statics, so
                                // after a rotation the other cache is read.
                                if (landscape) {
                                    screenWidth = ScreenMetrics.landscapeWidthCache;
                                } else {
                                    screenWidth = ScreenMetrics.portraitWidthCache;
                                }
                                // 屏幕宽度未缓存时从真实显示尺寸中读取
                                if (screenWidth <= 0) {
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    if (popActivity != null && popActivity.getWindowManager() != null) {
                                        Display display = null;
                                        // A RuntimeException from getDefaultDisplay is ignored.
                                        // Without a display, metrics keeps widthPixels at 0 and
                                        // that 0 is cached, but the <= 0 check makes the next call
                                        // read the display again.
                                        try {
                                            display = popActivity.getWindowManager().getDefaultDisplay();
                                        } catch (RuntimeException ignored) {
                                        }
                                        if (display != null) {
                                            display.getRealMetrics(metrics);
                                        }
                                    }
                                    screenWidth = metrics.widthPixels;
                                    if (landscape) {
                                        ScreenMetrics.landscapeWidthCache = screenWidth;
                                    } else {
                                        ScreenMetrics.portraitWidthCache = screenWidth;
                                    }
                                }
                                // If 1dp converts to 3px, a 1080px screen gives availableWidth
                                // 1068 and itemsWidth 750. itemSpace is then (1068 - 750) / 6 = 53
                                // without the more entry, or (1068 - 816) / 6 = 42 with it.
                                int availableWidth = screenWidth - DensityUtils.dpToPxWithContext(popWindow.activity, 4.0F);
                                int itemsWidth = DensityUtils.dpToPxWithContext(popWindow.activity, 50.0F) * 5;
                                itemSpace = (availableWidth - (popWindow.shareBean.showMoreEntry
                                        ? itemsWidth + DensityUtils.dpToPxWithContext(popWindow.activity, 22.0F) : itemsWidth)) / 6;
                                // A screen too narrow for the items gives a zero or negative
                                // quotient, and so does a leftover under six pixels after integer
                                // division. In those cases the pad gap of 20dp is used instead.
                                if (itemSpace <= 0) {
                                    itemSpace = DensityUtils.dpToPxWithContext(popWindow.activity, 20.0F);
                                }
                            } else {
                                itemSpace = DensityUtils.dpToPxWithContext(popWindow.activity, 20.0F);
                            }
                            int lineSpace = DensityUtils.dpToPxWithContext(popWindow.activity, 24.0F);
                            // Rows are spaced by a fixed 24dp. The decoration is added only here,
                            // while the layout is being built, so it is not stacked again on later
                            // shares.
                            defaultRecyclerView.addItemDecoration(new ShareItemDecoration(itemSpace, lineSpace, 5));
                            popWindow.listView.setLayoutManager(manager);
                            // Grid clicks go to ShareItemClickListener. Only the grid layout gets
                            // a SpringRevealAnimator; the horizontal styles leave animator unset
                            // in this method.
                            popWindow.shareAdapter.listener = new ShareItemClickListener(popWindow);
                            popWindow.animator = new SpringRevealAnimator(popWindow.listView);
                        } else {
                            // In the horizontal styles the main channel row uses a horizontal
                            // LinearLayoutManager and ShareItemSelectListener. Style 1 adds a
                            // second row of collect items handled by ShareItemTapListener. Style 2
                            // fills the same share_extra_recycle view through
                            // CustomizedShareAdapter and ShareViewCallback.
                            horizontalContainer.setVisibility(View.VISIBLE);
                            popWindow.listView.setVisibility(View.GONE);
                            popWindow.shareItems = new ArrayList<>();
                            RecyclerView horizontalRecycler = (RecyclerView) popWindow.rootView.findViewById(R.id.share_horizontal_recycle);
                            popWindow.shareAdapter = new ShareHorizontalAdapter(popWindow.activity, popWindow.shareItems);
                            horizontalRecycler.setLayoutManager(new LinearLayoutManager(popWindow.activity,
                                    LinearLayoutManager.HORIZONTAL, false));
                            horizontalRecycler.addItemDecoration(new ShareItemDecoration());
                            horizontalRecycler.setAdapter(popWindow.shareAdapter);
                            popWindow.shareAdapter.listener = new ShareItemSelectListener(popWindow);
                            if (popWindow.panelStyle == 1) {
                                popWindow.collectItems = new ArrayList<>();
                                RecyclerView extraRecycler = (RecyclerView) popWindow.rootView.findViewById(R.id.share_extra_recycle);
                                popWindow.collectAdapter = new ShareHorizontalAdapter(popWindow.activity, popWindow.collectItems);
                                extraRecycler.setLayoutManager(new LinearLayoutManager(popWindow.activity,
                                        LinearLayoutManager.HORIZONTAL, false));
                                extraRecycler.addItemDecoration(new ShareItemDecoration());
                                extraRecycler.setAdapter(popWindow.collectAdapter);
                                popWindow.collectAdapter.listener = new ShareItemTapListener(popWindow);
                            } else if (popWindow.panelStyle == 2) {
                                popWindow.customItems = new ArrayList<>();
                                RecyclerView extraRecycler = (RecyclerView) popWindow.rootView.findViewById(R.id.share_extra_recycle);
                                popWindow.rewardAdapter = new CustomizedShareAdapter(popWindow.activity, popWindow.customItems);
                                extraRecycler.setLayoutManager(new LinearLayoutManager(popWindow.activity,
                                        LinearLayoutManager.HORIZONTAL, false));
                                extraRecycler.addItemDecoration(new ShareItemDecoration());
                                extraRecycler.setAdapter(popWindow.rewardAdapter);
                                popWindow.rewardAdapter.listener = new ShareViewCallback(popWindow);
                            }
                        }
                        // The views from here on are shared by both layouts. A pull-down on
                        // main_container is reported to PullDownCallback.
                        popWindow.pullDownLayout = (VerticalPullDownLayoutView) popWindow.rootView.findViewById(R.id.main_container);
                        popWindow.pullDownLayout.setTriggerListener(new PullDownCallback(popWindow));
                        popWindow.sharePanel = popWindow.rootView.findViewById(R.id.ll_share_content);
                        popWindow.loadingView = popWindow.rootView.findViewById(R.id.ll_share_loading);
                        popWindow.errorView = popWindow.rootView.findViewById(R.id.ll_share_error);
                        TextView cancelView = (TextView) popWindow.rootView.findViewById(R.id.dialog_cancel);
                        popWindow.titleText = (TextView) popWindow.rootView.findViewById(R.id.tex_left_title);
                        popWindow.subtitleText = (TextView) popWindow.rootView.findViewById(R.id.tv_sub_title);
                        // Title and subtitle are changed only when the bean supplies non-empty
                        // text. Otherwise the subtitle keeps whatever visibility the layout gives
                        // it.
                        if (popWindow.titleText != null && !ShareUtils.isNullOrEmpty(popWindow.shareBean.panelTitle)) {
                            popWindow.titleText.setText(popWindow.shareBean.panelTitle);
                        }
                        if (popWindow.subtitleText != null && !ShareUtils.isNullOrEmpty(popWindow.shareBean.panelSubTitle)) {
                            popWindow.subtitleText.setVisibility(View.VISIBLE);
                            popWindow.subtitleText.setText(popWindow.shareBean.panelSubTitle);
                        }
                        popWindow.rewardContainer = (FrameLayout) popWindow.rootView.findViewById(R.id.frame_layout);
                        popWindow.rewardImage = (ImageView) popWindow.rootView.findViewById(R.id.img);
                        popWindow.rewardLayout = (FrameLayout) popWindow.rootView.findViewById(R.id.show_reward_layout);
                        popWindow.rewardButton = (Button) popWindow.rootView.findViewById(R.id.show_reward_btn);
                        // The error view, the cancel text and, on pads, the close button all use
                        // the window itself as their click listener.
                        popWindow.errorView.setOnClickListener(popWindow);
                        cancelView.setOnClickListener(popWindow);
                        popWindow.rootView.setFocusable(true);
                        popWindow.rootView.setFocusableInTouchMode(true);
                        // Pads hide the cancel row and its divider, switch to the pad background
                        // and show a close button in their place.
                        if (popWindow.isPad) {
                            cancelView.setVisibility(View.GONE);
                            popWindow.rootView.findViewById(R.id.cancel_line).setVisibility(View.GONE);
                            popWindow.mainLayout.setBackgroundResource(R.drawable.share_shape_pad_bg);
                            ImageView closeButton = (ImageView) popWindow.rootView.findViewById(R.id.pad_close_btn);
                            closeButton.setVisibility(View.VISIBLE);
                            closeButton.setOnClickListener(popWindow);
                        }
                    }
                    // This check runs separately, so the dialog is created right after the first
                    // inflation. On phones its window is bottom-anchored at full width; on pads it
                    // is centered and wraps its content. ColorDrawable(0) makes the window
                    // background transparent, so the layout's shape drawable is what shows.
                    if (popWindow.dialog == null) {
                        popWindow.dialog = new Dialog(popWindow.activity, R.style.SharePopupDialog);
                        popWindow.dialog.setContentView(popWindow.rootView);
                        Window window = popWindow.dialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            if (popWindow.isPad) {
                                attributes.gravity = Gravity.CENTER;
                                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            } else {
                                attributes.gravity = Gravity.BOTTOM;
                                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                            }
                            window.setBackgroundDrawable(new ColorDrawable(0));
                        }
                        // Dismissal and the back key are both handled by listeners that hold the
                        // window.
                        popWindow.dialog.setOnDismissListener(new DismissListener(popWindow));
                        popWindow.dialog.setOnKeyListener(new BackKeyListener(popWindow));
                    }
                }
                // The dialog is reached back through the window's presenter and that presenter's
                // view, so they must form the same SharePresenter and SharePopWindow pair for the
                // right dialog to be shown.
                ShareEventListener eventListener = popWindow.presenter;
                Activity popActivity = popWindow.activity;
                ShareBean panelBean = popWindow.shareBean;
                SharePresenter presenter = (SharePresenter) eventListener;
                SharePopWindow presenterWindow = (SharePopWindow) presenter.view;
                Dialog dialog = presenterWindow.dialog;
                boolean shown = true;
                // shown stays true only when a dialog exists, is not already showing and its
                // activity is still alive. In every other case the panel activity is finished and
                // the share is marked done instead of showing anything.
                if (dialog != null && !dialog.isShowing()) {
                    if (ShareUtils.isActivityAlive(presenterWindow.activity)) {
                        presenterWindow.dialog.show();
                    } else {
                        LogUtil.log("SNSSharePopWindow", "current activity is not exist");
                        shown = false;
                    }
                } else {
                    shown = false;
                }
                if (!shown) {
                    ShareBizHelper.finishSharePanel(popActivity);
                    ShareBizHelper.markShareFinished();
                } else {
                    // A non-empty rewardKey starts a reward-info request whose RewardInfoCallback
                    // receives this presenter and the bean. Without a key, the reward frame is
                    // hidden, but only when both reward views were found in the layout.
                    String rewardKey = panelBean.rewardKey;
                    if (!TextUtils.isEmpty(rewardKey)) {
                        ShareHelper.requestRewardInfo(popActivity, rewardKey, new RewardInfoCallback(presenter, panelBean));
                    } else {
                        SharePopWindow rewardWindow = (SharePopWindow) presenter.view;
                        FrameLayout rewardFrame = rewardWindow.rewardContainer;
                        if (rewardFrame != null && rewardWindow.rewardImage != null) {
                            rewardFrame.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Runs on every panel-path call, whether the dialog was shown, the share was finished
            // early or the context was null.
            popWindow.refreshContent(3);
        }
        dismissedByCancel = false;
        dismissedByBack = false;
        shareStarted = false;
    }

    /**
     * Pre-flight for a single named channel. When the plugin center is available, it checks that
     * the target app is installed and, for "xlwb", may also check SDK support. When the plugin
     * center is missing, the keys "qq", "qqsp", "zfb" and "xlwb" are refused outright. Keys that
     * pass, and any key not listed, go on to sendPlatformShare.
     */
    private void sendSingleShare(Activity activity, ShareBean shareBean) {
        String platform = shareBean.singlePlatform;
        LogUtil.log("SharePresenter---->", "sendSingleShare");
        boolean isInterceptSuccess = false;
        if (ShareHelper.isPluginCenterAvailable()) {
            // share_failed_rid stays 0 when a check passes. A non-zero value is the string
            // resource shown in the failure toast.
            int share_failed_rid = 0;
            switch (platform) {
                case "qq":
                case "qqsp":
                    if (!ShareUtils.isQqInstalled(activity)) {
                        share_failed_rid = R.string.sns_need_install_qq;
                    }
                    break;
                case "zfb":
                    if (!ShareUtils.isAlipayInstalled(activity)) {
                        share_failed_rid = R.string.sns_need_install_ap;
                    }
                    break;
                case "fb":
                    // Facebook 分享一律提示需要 Google Play
                    share_failed_rid = R.string.sns_facebool_need_googleplay;
                    break;
                case "line":
                    if (!ShareUtils.isLineInstalled(activity)) {
                        share_failed_rid = R.string.sns_need_install_line;
                    }
                    break;
                case "xlwb":
                    // With ConfigHolder.enabled, an installed app is still refused when
                    // ChannelFilter reports the SDK unsupported. That case shows its own toast,
                    // and isInterceptSuccess stops the generic toast below from also appearing.
                    if (ConfigHolder.enabled) {
                        if (!ShareUtils.isWeiboInstalled(activity)) {
                            share_failed_rid = R.string.sns_need_install_weibo;
                        } else {
                            if (!ChannelFilter.isWeiboSdkSupported(activity)) {
                                ToastHelper.showToastRes(QyContext.getAppContext(), R.string.sns_cannot_share_to_weibo);
                                LogUtil.log("SharePresenter---->", "sdk >= 24, not support weibo share");
                                isInterceptSuccess = true;
                            }
                        }
                    } else {
                        if (!ShareUtils.isWeiboInstalled(activity)) {
                            share_failed_rid = R.string.sns_need_install_weibo;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Both kinds of failure close the panel activity and mark the share finished before
            // returning, so no channel handler is created.
            if (share_failed_rid != 0 || isInterceptSuccess) {
                if (!isInterceptSuccess) ToastHelper.showToastRes(activity, share_failed_rid);
                ShareBizHelper.finishSharePanel(activity);
                ShareBizHelper.markShareFinished();
                return;
            }
        } else {
            if ("qq".equals(platform) || "qqsp".equals(platform) || "zfb".equals(platform) || "xlwb".equals(platform)) {
                ToastHelper.showToastRes(activity, R.string.sns_need_share_plugin);
                ShareBizHelper.finishSharePanel(activity);
                ShareBizHelper.markShareFinished();
                return;
            }
        }
        sendPlatformShare(activity, shareBean, platform);
    }

    /**
     * Handles a channel picked in the panel. When the device is offline it toasts, dismisses with
     * result 5 and closes the share. When online it shares first, then dismisses with result 0,
     * except for direct-share beans, whose panel stays open.
     */
    @Override
    public void onPlatformClick(Context activity, ShareBean shareBean, final String platform) {
        // Set before the network check, so it is true even when the share is abandoned offline.
        shareStarted = true;
        if (DeviceUtils.getNetworkType(activity) == NetworkType.OFF) {
            ToastHelper.showToastRes(activity, R.string.sns_net_error);
            ((SharePopWindow) view).dismissWithResult(5);
            ShareBizHelper.finishSharePanel(activity);
            ShareBizHelper.markShareFinished();
        } else {
            sendPlatformShare(activity, shareBean, platform);

            //分享时 dismiss pop
            if (!ShareBizHelper.isDirectShareChannel(shareBean)) {
                ((SharePopWindow) view).dismissWithResult(0);
            }
            // Each of the two one-shot callbacks fires once with the picked platform and is then
            // set to null, so a later click cannot reach it again. itemClickListener receives the
            // key after ShareHelper.toShareChannel converts it.
            ShareResultTransfer transfer = ShareResultTransfer.INSTANCE;
            if (transfer.pasteCallback != null) {
                transfer.pasteCallback.onShareItemClick(platform);
                transfer.pasteCallback = null;
            }
            if (transfer.itemClickListener != null) {
                transfer.itemClickListener.onShareItemClick(ShareHelper.toShareChannel(platform));
                transfer.itemClickListener = null;
            }
        }
    }

    /**
     * Opens the given url in the in-app web view, in portrait and without the extra operation
     * menu. An empty url is replaced by an empty string, and any other url is trimmed. The title
     * comes from a string resource, and the entrance fields identify this class as the caller.
     */
    public void openRewardPage(final Activity activity, final String url) {
        WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
        builder.loadUrl = StringUtils.isEmpty(url) ? "" : url.trim();
        builder.title = activity.getResources().getString(R.string.share_get_reward_h5_title);
        builder.isPortrait = true;
        builder.haveMoreOperationView = false;
        builder.entrancesClass = SharePresenter.class.getName() + ",SharePresenter";
        builder.firstEntrance = "mainapp";
        builder.secondEntrance = "appclient";

        WebViewConfiguration webConfig = builder.build();
        WebViewLauncher.SingletonHolder.instance.launch(activity, webConfig, -1, false, -16, null, null);
    }

    /**
     * 发起分享具体逻辑
     */
    public final void sendPlatformShare(Context context, ShareBean shareBean, String platform) {
        // Maps the platform key to a new ShareChannel and a report type. "qq"/"qqsp" share one
        // handler class, and so do "wechat"/"wechatpyq"; they are told apart later through
        // shareBean.platform. An unknown key only logs, leaving the channel null and the report
        // type empty.
        String reportType = "";
        ShareChannel sharePlatForm = null;
        switch (platform) {
            case "poster":
                reportType = "generate_poster";
                sharePlatForm = new PosterShareHandler();
                break;
            case "report":
                reportType = "share_report";
                sharePlatForm = new ShareReportHandler();
                break;
            case "shortcut":
                reportType = "share_desktop";
                sharePlatForm = new ShortcutShareHandler();
                break;
            case "paopao":
                sharePlatForm = new PaoPaoShareHandler();
                reportType = "share_paopao";
                break;
            case "share_collect":
                // The share reports "cancel_collect" only when the extras hold share_has_collect
                // equal to 1. A null extraBundle, or any other value, reports "collect".
                Bundle extra = shareBean.extraBundle;
                boolean isCollect = extra != null && 1 == extra.getInt("share_has_collect");
                reportType = isCollect ? "cancel_collect" : "collect";
                sharePlatForm = new PassThroughChannel();
                break;
            case "chatroom":
                // For the chatroom key the bean's clickEvent is overwritten before the handler
                // sees the bean.
                shareBean.clickEvent = "yiqikan_entrance_click";
                sharePlatForm = new ChatRoomChannel();
                reportType = "yiqikan_click";
                break;
            case "qq":
                reportType = "share_qq_friend";
                sharePlatForm = new QqShareHandler();
                break;
            case "qqsp":
                reportType = "share_qq_zone";
                sharePlatForm = new QqShareHandler();
                break;
            case "xlwb":
                reportType = "share_weibo";
                sharePlatForm = new SinaWeiboChannel();
                break;
            case "zfb":
                reportType = "share_zhifubao_friend";
                sharePlatForm = new AlipayShareHandler();
                break;
            case "wechat":
                reportType = "share_wechat_friend";
                sharePlatForm = new WeChatShareHandler();
                break;
            case "wechatpyq":
                reportType = "share_wechat_circle";
                sharePlatForm = new WeChatShareHandler();
                break;
            case "link":
                reportType = "share_link";
                sharePlatForm = new LinkShareHandler();
                break;
            default:
                LogUtil.log("ShareFactory-->: ", "platform is not right, see ShareBean defination");
                break;
        }
        // shareSource is overwritten on every call, and an unknown key sets it to an empty string.
        ShareBizHelper.shareSource = reportType;
        // platform is written to the bean and to the result transfer only for recognised keys, so
        // an unknown key leaves their earlier values in place.
        if (sharePlatForm != null) {
            shareBean.platform = platform;
            ShareResultTransfer.INSTANCE.platform = platform;
        }
        // The report is sent before the handler runs, so it fires even when later checks refuse
        // the share or the channel is null.
        ShareBizHelper.reportShare(shareBean, 1, reportType);
        sendPlatformShare(context, shareBean, sharePlatForm);
    }

    /**
     * Runs the share through the chosen channel and then decides whether to close the panel
     * activity. A null channel closes everything at once. A direct-share bean only gets a block
     * tip. Any other bean must pass a debug rpage check, the channel's canShare and an
     * availability check for the four app channels; it is then shared directly or through a
     * command-word request.
     */
    private void sendPlatformShare(Context activity, ShareBean shareBean, ShareChannel absSharePlatform) {
        //若平台对象未创建，直接结束分享
        if (absSharePlatform == null) {
            ShareBizHelper.finishSharePanel(activity);
            ShareBizHelper.markShareFinished();
            return;
        }
        // returnResult is used twice: first as the result of the channel availability check, then
        // recomputed below as the decision to finish the panel activity.
        boolean returnResult = true;
        String platformId = shareBean.platform;

        LogUtil.log("SharePresenter---->", "absSharePlatform send share ");

        // 设置默认的分享标题
        if (shareBean.shareType == 0
                || shareBean.shareType == 1
                || shareBean.shareType == 5) {
            // Only share types 0, 1 and 5 get these defaults. hasTitle false records that the
            // title came from the default resource and not from the caller.
            if (TextUtils.isEmpty(shareBean.title)) {
                shareBean.title =
                        activity.getResources().getString(R.string.share_webpage_default_title);
                shareBean.hasTitle = false;
            }
            if (TextUtils.isEmpty(shareBean.des)) {
                shareBean.des = activity.getResources().getString(R.string.share_default_des);
            }
        }
        // Direct-share beans never reach a channel. They only show blockTips, or a default message
        // when blockTips is empty.
        if (ShareBizHelper.isDirectShareChannel(shareBean)) {
            if (null != activity) {
                if (ShareUtils.isNullOrEmpty(shareBean.blockTips)) {
                    ToastHelper.showToast(activity, activity.getString(R.string.share_block_tips_default_msg));
                } else {
                    ToastHelper.showToast(activity, shareBean.blockTips);
                }
            }
        } else {
            boolean rpageMissing = false;
            // 检测没有传递 rpage 值给分享的情况
            if (LogUtil.isDebug() && ConfigHolder.enabled) {
                // This check runs only in debug builds with ConfigHolder.enabled, and the
                // SHARE_BLOCK_NOT_RPAGE preference can turn it off; it is on by default. An empty
                // rpage, or "undefinition_page", then blocks the share after the toast.
                final boolean needCheckRpage = PassportUtils.getBooleanPreference(activity, "SHARE_BLOCK_NOT_RPAGE", true);
                if (needCheckRpage) {
                    final String rpage = ShareBizHelper.resolvePage(shareBean);
                    if (StringUtils.isEmpty(rpage) || "undefinition_page".equals(rpage)) {
                        ToastHelper.showToast(QyContext.getAppContext(), "需要传递 rpage 值给分享，如未传后续将影响功能使用");
                        rpageMissing = true;
                    }
                }
            }
            if (!rpageMissing) {
                if (absSharePlatform.canShare(activity, shareBean)) {
                    // Keys other than the four app channels skip this switch and keep returnResult
                    // true.
                    switch (platformId) {
                        case "wechat":
                        case "wechatpyq":
                            returnResult = ChannelFilter.isChannelAvailable(activity, "wechat");
                            break;
                        case "qq":
                        case "qqsp":
                            returnResult = ChannelFilter.isChannelAvailable(activity, "qq");
                            break;
                        case "xlwb":
                            returnResult = ChannelFilter.isChannelAvailable(activity, "xlwb");
                            break;
                        case "zfb":
                            returnResult = ChannelFilter.isChannelAvailable(activity, "zfb");
                            break;
                    }

                    // An unavailable channel only gets a toast built from the bean. Neither the
                    // share nor the panel state is changed here; the panel decision below still
                    // applies.
                    if (!returnResult) {
                        CharSequence offlineTxt = ShareUtils.buildOfflineTip(activity, shareBean);
                        ToastHelper.showToast(activity,
                                activity.getString(R.string.share_offline, offlineTxt));
                    } else if (ShareBizHelper.isCommandShareAvailable(shareBean) && activity instanceof Activity) {
                        Activity hostActivity = (Activity) activity;
                        // With no network connection, the command request is skipped and the
                        // channel shares directly.
                        if (!DeviceUtils.isNetworkConnected(QyContext.getAppContext())) {
                            LogUtil.log("AbsSharePlatform", "requestCommondWord net work is null ,so callback failed");
                            absSharePlatform.share(hostActivity, shareBean);
                        } else {
                            // Shows a waiting dialog, then enqueues a GET for a command word.
                            // CommandModel receives the parsed response, the fallback
                            // command_content and a session holding channel, activity and bean, so
                            // the actual share continues inside that callback.
                            final String waitingText = QyContext.getAppContext().getString(R.string.share_wait);
                            PassportUtils.showTipsDialog(hostActivity, 0, waitingText, 2);
                            // app.share.ui.ShareSession is written out in full because the
                            // imported ShareSession comes from the channel package. The same
                            // commandRequest instance goes to both the parser and CommandModel.
                            app.share.ui.ShareSession commandRequest = new app.share.ui.ShareSession();
                            String extra = shareBean.commandExtra;
                            ShareSession session = new ShareSession(absSharePlatform, hostActivity, shareBean);

                            String appType = null;
                            String business = null;
                            String commondWord = null;
                            String startTime = "";
                            String expireTime = "";
                            String request = null;
                            String actId = "";
                            // If commandExtra is empty or fails to parse, appType, business,
                            // request and commondWord stay null, and the time and actId fields
                            // stay empty strings. A parse error is passed to reportException and
                            // the share still goes on.
                            if (!ShareUtils.isNullOrEmpty(extra)) {
                                try {
                                    JSONObject json = new JSONObject(extra);
                                    appType = DeviceUtils.getJsonStringSafe(json, "appType");
                                    business = DeviceUtils.getJsonStringSafe(json, "business");
                                    request = DeviceUtils.getJsonStringSafe(json, "command_url");
                                    commondWord = DeviceUtils.getJsonStringSafe(json, "command_content");
                                    startTime = DeviceUtils.getJsonStringSafe(json, "expireStartTime");
                                    expireTime = DeviceUtils.getJsonStringSafe(json, "expireTime");
                                    actId = DeviceUtils.getJsonStringSafe(json, "actId");
                                } catch (JSONException e) {
                                    PassportUtils.reportException(e);
                                }
                            }

                            // appType falls back to "B" when this app's package name equals
                            // ShareUtils.mainPackageName, and to "A" otherwise.
                            if (ShareUtils.isNullOrEmpty(appType)) {
                                appType = ShareUtils.mainPackageName.equals(QyContext.getAppContext().getPackageName()) ? "B" : "A";
                            }

                            if (ShareUtils.isNullOrEmpty(business)) {
                                business = "0";
                            }
                            // Only command_url is URL-encoded; when it is null the content
                            // parameter is sent empty. The other values are concatenated as read,
                            // so a missing actId or time produces an empty parameter.
                            String encoded = "";
                            try {
                                if (request != null) {
                                    encoded = URLEncoder.encode(request, "utf-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                PassportUtils.reportException(e);
                            }
                            String url = "http://api.example/common/icode/generate/?content=" + encoded +
                                    "&" + "appType" + "=" + appType +
                                    "&" + "business" + "=" + business +
                                    "&" + "actId" + "=" + actId +
                                    "&" + "expireStartTime" + "=" + startTime +
                                    "&" + "expireTime" + "=" + expireTime;
                            Request.Builder<JSONObject> requestBuilder = new Request.Builder<>();
                            requestBuilder.parser = new JsonResponseParser(commandRequest);
                            requestBuilder.url = url;
                            requestBuilder.method = Request.Method.GET;
                            // With redirects and caching both off, each share asks the server for
                            // a fresh command word.
                            requestBuilder.followRedirects = false;
                            requestBuilder.cacheEnabled = false;
                            requestBuilder.responseType = JSONObject.class;
                            requestBuilder.build().enqueue(new CommandModel(commandRequest, commondWord, session));
                        }
                    } else {
                        absSharePlatform.share(activity, shareBean);
                    }
                } else {
                    // When canShare rejects the bean, the failure toast is shown, the share is
                    // marked finished and the result is reported with code 2. The panel itself is
                    // still handled by the decision below.
                    ToastHelper.showToastRes(QyContext.getAppContext(), R.string.sns_share_fail);
                    ShareBizHelper.markShareFinished();
                    ShareResultTransfer.INSTANCE.reportResult(2, true);
                    LogUtil.log("AbsSharePlatform", " check args failed");
                }
            }

        }

        // returnResult now decides whether to finish the panel activity. A direct-share bean
        // closes it only when it arrived as a single-platform share. Command shares and the
        // shortcut channel leave it open. The decision is made from the bean and channel alone,
        // whatever the earlier checks returned.
        if (ShareBizHelper.isDirectShareChannel(shareBean)) {
            returnResult = !ShareUtils.isNullOrEmpty(shareBean.singlePlatform);
        } else if (ShareBizHelper.isCommandShareAvailable(shareBean)) {
            returnResult = false;
        } else {
            if (absSharePlatform instanceof ShortcutShareHandler) {
                returnResult = false;
            } else {
                // For a report started from SharePanelActivity with a reportBundle,
                // need_report_ok_result true sets sharePending and keeps the panel activity open.
                // Every other path clears sharePending and closes the panel.
                if (activity instanceof SharePanelActivity && "report".equals(platformId)
                        && null != shareBean.reportBundle) {
                    ShareBizHelper.sharePending = shareBean.reportBundle.getBoolean("need_report_ok_result");
                    returnResult = !ShareBizHelper.sharePending;
                } else {
                    returnResult = true;
                    ShareBizHelper.sharePending = false;
                }
            }
        }
        if (returnResult) {
            ShareBizHelper.finishSharePanel(activity);
        }
    }
}
