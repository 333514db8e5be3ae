/*
 * Fills the share panel and answers its clicks. refreshContent switches between the channel panel
 * (3), the error page (1) and a loading view (any other value). For 3 it rebuilds shareItems from
 * the bean's shareType, flags and ChannelFilter, fills the second row by tabType, reports an
 * exposure and starts the slide-up and staggered icon reveal. dismissWithResult records a close
 * code and closes the dialog, and DismissListener reads that code afterwards. BackKeyListener and
 * the cancel click set their SharePresenter flag before calling it.
 */
package app.share.popup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.rebound.SpringChain;
import com.iqiyi.beat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import share.ui.anim.SpringRevealAnimator;
import share.ui.horizontal.CustomizedShareAdapter;
import share.ui.horizontal.ShareHorizontalAdapter;
import share.listener.ShareEventListener;
import share.listener.ShareStateListener;
import share.model.ShareItem;
import app.share.presenter.SharePresenter;
import app.share.sina.log.LogUtil;
import app.share.util.ChannelFilter;
import app.share.util.ShareUtils;
import app.message.delivery.PingbackBuilder;
import base.core.common.stat.pingback.model.RewardItem;
import framework.core.foundation.common.share.model.CustomizedShareItem;
import app.lite.ui.PassportUtils;
import app.theme2.ThemeUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.widget.VerticalPullDownLayoutView;

/**
 * 分享面板窗口
 */
public class SharePopWindow implements ShareStateListener, View.OnClickListener {

    /**
     * The dialog is closed only through dismissWithResult, so that a close code is recorded for
     * DismissListener.
     */
    public Dialog dialog;
    /**
     * Supplies the channel list, shareType, flags, menu items and rewards that refreshContent
     * reads. It must be set before refreshContent(3) runs.
     */
    public ShareBean shareBean;
    public Activity activity;
    /**
     * Every use casts this to SharePresenter, so any other implementation fails at the first click
     * or refresh.
     */
    public ShareEventListener presenter;
    /**
     * Opened when the image is tapped, but only if it is non-empty.
     */
    public String clickUrl;
    /**
     * Opened by both reward entries, the layout and the button.
     */
    public String reviewUrl;

    public View headerView;
    public RecyclerView listView;
    public View footerView;

    /** The panel's content (share_main_entry_new) and its frame; built once by SharePresenter. */
    public View rootView;
    public View mainLayout;
    /** 0: one grid of channels; 1: a row of channels and a row of extra entries; 2: a row of
     * channels and a row of the caller's own entries. */
    public int panelStyle;
    /** A tablet shows the panel centred with a close button instead of the cancel bar. */
    public boolean isPad;
    public ArrayList<CustomizedShareItem> customItems;
    public FrameLayout rewardLayout;
    public Button rewardButton;

    public View sharePanel;
    public View errorView;
    public View loadingView;
    /**
     * Chooses the second row. 1 fills collectItems with the shortcut and menu entries, and 2 fills
     * rewardItems. Any other value leaves only the channel row and turns on the trigger-point cut
     * and the icon reveal.
     */
    public int tabType = 0;

    public ShareHorizontalAdapter shareAdapter;
    public ShareHorizontalAdapter collectAdapter;
    public ShareHorizontalAdapter secondaryAdapter;
    public FrameLayout contentFrame;
    public CustomizedShareAdapter rewardAdapter;
    /**
     * Rebuilt on every refreshContent(3), in the order of the filtered channel list.
     */
    public ArrayList<ShareItem> shareItems;
    public ArrayList<ShareItem> collectItems; //收藏、更多面板列表数据源
    public ArrayList<RewardItem> rewardItems; //悬赏面板列表数据源
    public ArrayList<String> shareChannels;

    public TextView titleText;
    public TextView subtitleText;
    public Button cancelButton;
    public FrameLayout rewardContainer;
    public ImageView rewardImage;

    public VerticalPullDownLayoutView pullDownLayout;
    public SpringRevealAnimator animator;

    /**
     * The close code handed to DismissListener, -1 until dismissWithResult runs. Back sets 4 and
     * cancel sets 2. DismissListener uses 1 when none of the presenter's close flags is set.
     */
    public int dismissResult = -1;
    public boolean hasLoaded = false;
    /** The pull-down trigger point before it is first cut; -1 until read. */
    private int baseTriggerPoint = -1;

    /**
     * Stores the code first, because the dismiss listener reads it once the dialog has closed.
     */
    public void dismissWithResult(int result) {
        dismissResult = result;
        Dialog dialog = this.dialog;
        // The dialog is closed only while it is showing. A missing or hidden dialog still goes on
        // to the listener removal below.
        if (dialog != null && dialog.isShowing()) {
            try {
                this.dialog.dismiss();
            } catch (IllegalArgumentException e) {
                PassportUtils.reportException(e);
            }
        }
        // The window leaves ThemeUtils.listeners on every call, even when the dialog was already
        // closed.
        if (ThemeUtils.listeners.contains(this)) {
            ThemeUtils.listeners.remove(this);
        }
    }

    // type 为 3 时展示分享面板，为 1 时展示错误页并下载插件，其余展示加载中
    public final void refreshContent(int type) {
        View sharePanel = this.sharePanel;
        // Until all three views exist, every type does nothing, including the plugin download for
        // type 1.
        if (sharePanel != null && errorView != null && loadingView != null) {
            switch (type) {
                case 3:
                    sharePanel.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    // The lists are rebuilt from scratch each time, so refreshing twice does not add
                    // items twice.
                    shareItems.clear();
                    // Only the tab-1 layout refills collectItems below, so other tabs leave it as
                    // it was.
                    if (tabType == 1) {
                        collectItems.clear();
                    }
                    int shareType = shareBean.shareType;
                    List<String> channels;
                    // shareType 3 uses the bean's channels, or six web defaults when none are
                    // given. For example, an empty list with hasPaopao gives paopao followed by
                    // the six defaults, and then ChannelFilter removes entries.
                    if (shareType == 3) {
                        channels = new ArrayList<>();
                        List<String> defaultItems = shareBean.channels;
                        // hasPaopao applies only when the caller gave no channels. A non-empty
                        // caller list is used as it is.
                        if (defaultItems == null || defaultItems.isEmpty()) {
                            if (shareBean.hasPaopao) {
                                channels.add("paopao");
                            }
                            String[] webItems = {
                                    "wechat", "wechatpyq", "qq", "xlwb", "zfb", "fb",
                            };
                            defaultItems = Arrays.asList(webItems);
                        }
                        channels.addAll(defaultItems);
                        channels = ChannelFilter.filterChannels(activity, shareBean.channelFilter, channels);
                    } else if (shareType == 4) {
                        channels = new ArrayList<>();
                        List<String> defaultItems = shareBean.channels;
                        String[] items = {
                                "wechat", "qq", "xlwb", "fb",
                        };
                        channels.addAll(defaultItems == null || defaultItems.isEmpty()
                                ? Arrays.asList(items) : defaultItems);
                        channels = ChannelFilter.filterChannels(activity, shareBean.channelFilter, channels);
                    } else {
                        List<String> beanChannels = shareBean.channels;
                        channels = new ArrayList<>();
                        if (beanChannels != null && !beanChannels.isEmpty()) {
                            // With a caller list, chatroom and poster go in front only if the list
                            // lacks them, so neither appears twice. hasPaopao and hasShortcut are
                            // not applied here.
                            if (shareBean.hasChatRoom && !beanChannels.contains("chatroom")) {
                                channels.add("chatroom");
                            }
                            if (shareBean.hasPoster && !beanChannels.contains("poster")) {
                                channels.add("poster");
                            }
                            channels.addAll(beanChannels);
                        } else {
                            if (shareBean.hasChatRoom) {
                                channels.add("chatroom");
                            }
                            if (shareBean.hasPoster) {
                                channels.add("poster");
                            }
                            if (shareBean.hasPaopao) {
                                channels.add("paopao");
                            }
                            // For example, with hasChatRoom and hasShortcut set and no caller
                            // channels, the list is chatroom, the nine link keys, then shortcut,
                            // which is eleven entries before filtering.
                            String[] linkItems = {
                                    "wechat", "wechatpyq", "qq", "qqsp", "xlwb",
                                    "zfb", "fb", "line", "link",
                            };
                            channels.addAll(Arrays.asList(linkItems));
                            if (shareBean.hasShortcut) {
                                channels.add("shortcut");
                            }
                        }
                        // Every shareType branch runs ChannelFilter.filterChannels after its
                        // defaults are added.
                        channels = ChannelFilter.filterChannels(activity, shareBean.channelFilter, channels);
                    }
                    // Item order follows the channel order. Keys with no case here, such as "fb"
                    // and "line" from the default lists, add no item.
                    for (String platform : channels) {
                        switch (platform) {
                            case "paopao":
                                shareItems.add(new ShareItem("paopao", R.string.sns_title_paopao, R.drawable.share_login_pp));
                                break;
                            case "poster":
                                shareItems.add(new ShareItem("poster", R.string.share_poster, R.drawable.share_login_poster));
                                break;
                            case "wechat":
                                shareItems.add(new ShareItem("wechat", R.string.sns_title_weixin_friends, R.drawable.share_login_wx));
                                break;
                            case "shortcut":
                                // In tab 1, shortcut moves to the second row. collectItems is
                                // cleared first, so shortcut becomes its first entry. The menu
                                // entries are added after this loop.
                                if (tabType == 1) {
                                    collectItems.clear();
                                    collectItems.add(new ShareItem("shortcut", R.string.sns_title_shortcut,
                                            R.drawable.share_login_shortcut, false));
                                } else {
                                    shareItems.add(new ShareItem("shortcut", R.string.sns_title_shortcut,
                                            R.drawable.share_login_shortcut));
                                }
                                break;
                            case "qq":
                                shareItems.add(new ShareItem("qq", R.string.sns_title_qq, R.drawable.share_login_qq));
                                break;
                            case "zfb":
                                shareItems.add(new ShareItem("zfb", R.string.sns_title_zhifubao, R.drawable.share_login_zfb));
                                break;
                            case "link":
                                shareItems.add(new ShareItem("link", R.string.sns_title_link, R.drawable.share_login_link));
                                break;
                            case "qqsp":
                                shareItems.add(new ShareItem("qqsp", R.string.sns_title_qzone, R.drawable.share_login_qzone));
                                break;
                            case "xlwb":
                                shareItems.add(new ShareItem("xlwb", R.string.sns_title_weibo, R.drawable.share_login_sina));
                                break;
                            case "wechatpyq":
                                shareItems.add(new ShareItem("wechatpyq", R.string.sns_title_weixin_friendsquan, R.drawable.share_login_pyq));
                                break;
                            case "chatroom":
                                // The chatroom entry also sends an entrance event each time it is
                                // built, so every refresh repeats it.
                                ShareHelper.reportShareEvent(ShareBizHelper.resolvePage(shareBean), "yiqikan_entrance",
                                        "", "21", "");
                                shareItems.add(new ShareItem("chatroom", R.string.share_chat_room, R.drawable.share_chat_add));
                                break;
                            default:
                                break;
                        }
                    }
                    // The panel-shown event, code 0, is sent once per refreshContent(3), after the
                    // items are built.
                    ShareBizHelper.reportShare(shareBean, 0, null);
                    if (!ShareUtils.isAnimationDisabled()) {
                        int TRANS = 500;
                        // The panel starts 500 pixels below its place and slides up over 150 ms,
                        // unless animations are disabled.
                        this.sharePanel.setTranslationY(TRANS);
                        ViewPropertyAnimator transAnimator = this.sharePanel.animate();
                        transAnimator.translationY(0);
                        transAnimator.setDuration(150);
                        transAnimator.start();
                    }
                    if (tabType == 1) {
                        // Each menu key adds a second-row entry in the caller's order. Unknown
                        // keys add nothing.
                        List<String> collectMenu = shareBean.menuItems;
                        if (collectMenu != null && collectMenu.size() != 0) {
                            ArrayList<ShareItem> result = collectItems;
                            for (String menu : collectMenu) {
                                switch (menu) {
                                    case "share_collect":
                                        Bundle extras = shareBean.extraBundle;
                                        // The item shows the saved state only when the extra
                                        // bundle exists and its "share_has_collect" value is
                                        // exactly 1.
                                        boolean hasCollect = extras != null && 1 == extras.getInt("share_has_collect");
                                        result.add(new ShareItem("share_collect", hasCollect ?
                                                R.string.sns_title_collect_already : R.string.sns_title_collect,
                                                hasCollect ? R.drawable.share_collect_selected :
                                                        R.drawable.share_collect_normal, false));
                                        break;
                                    case "report":
                                        collectItems.add(new ShareItem("report", R.string.sns_title_report, R.drawable.share_report, false));
                                        PingbackBuilder builder = PingbackBuilder.obtain();
                                        builder.params.put("block", "share_report");
                                        builder.params.put("t", "21");
                                        builder.send();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // With no menu list, the report entry appears by default and sends the
                            // same event as the explicit "report" key.
                            collectItems.add(new ShareItem("report", R.string.sns_title_report, R.drawable.share_report, false));
                            PingbackBuilder builder = PingbackBuilder.obtain();
                            builder.params.put("block", "share_report");
                            builder.params.put("t", "21");
                            builder.send();
                        }
                        collectAdapter.notifyDataSetChanged();
                        secondaryAdapter.notifyDataSetChanged();
                    } else if (tabType == 2) {
                        // rewardItems is replaced rather than appended, and stays empty when the
                        // bean has no rewards.
                        List<RewardItem> rewardList = shareBean.rewards;
                        rewardItems.clear();
                        if (rewardList != null && rewardList.size() > 0) {
                            rewardItems.addAll(rewardList);
                        }
                        collectAdapter.notifyDataSetChanged();
                        rewardAdapter.notifyDataSetChanged();
                    } else {
                        if (shareItems.size() <= 5) {
                            // The uncut trigger point is read only once, so repeated refreshes do
                            // not shrink it further. For example, a base of 200 gives 120 every
                            // time, never 72 on the second refresh.
                            if (baseTriggerPoint < 0) {
                                baseTriggerPoint = pullDownLayout.getTriggerPoint();
                            }
                            int triggerPoint = (int) (baseTriggerPoint * 0.6f);
                            pullDownLayout.setTriggerPoint(triggerPoint);
                        }
                        shareAdapter.notifyDataSetChanged();
                        SpringRevealAnimator animator = this.animator;
                        // A fresh spring chain is built on every refresh. DismissListener later
                        // detaches the listeners of whichever chain is current.
                        animator.springChain = SpringChain.create(SpringRevealAnimator.springTension,
                                SpringRevealAnimator.springFriction, SpringRevealAnimator.springSpeed,
                                SpringRevealAnimator.velocityLimit);
                        if (!ShareUtils.isAnimationDisabled()) {
                            // 先隐藏图标，延迟后逐个显现
                            int childCount = animator.container.getChildCount();
                            for (int index = 0; index < childCount; index++) {
                                animator.container.getChildAt(index).setAlpha(0.0F);
                            }
                            // After 100 ms, the layout runnable takes over the hidden icons.
                            // DismissListener cancels it if the dialog closes first.
                            animator.container.postDelayed(animator.layoutRunnable, 100L);
                        }
                    }
                    LogUtil.log("SNSSharePopWindow", "intent to show share dialog " + shareBean.toString());
                    break;
                case 1:
                    sharePanel.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    ((SharePresenter) presenter).downloadSharePlugin();
                    break;
                // Type 2, and any value other than 1 or 3, shows the loading view.
                default:
                    sharePanel.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by the tapped view's id. Ids not listed below do nothing.
        int id = v.getId();
        if (id == R.id.ll_share_error) {
            // Tapping the error page runs type 1 again, which starts the plugin download again.
            refreshContent(1);
        } else if (id == R.id.dialog_cancel || id == R.id.pad_close_btn) {
            SharePresenter sharePresenter = (SharePresenter) presenter;
            sharePresenter.dismissedByCancel = true;
            ShareBizHelper.reportShare(shareBean, 2, null);
            ((SharePopWindow) sharePresenter.view).dismissWithResult(2);
            ShareBizHelper.finishSharePanel(activity);
            ShareBizHelper.markShareFinished();
        } else if (id == R.id.show_reward_layout || id == R.id.show_reward_btn) {
            ShareHelper.reportShareEvent("half_ply", "bofangqi1",
                    "share_gift_review", "20", "");
            ((SharePresenter) presenter).openRewardPage(activity, reviewUrl);
        } else if (id == R.id.img) {
            // The image opens clickUrl and reports its event only when the URL is non-empty.
            // Otherwise the tap is ignored.
            if (!TextUtils.isEmpty(clickUrl)) {
                ((SharePresenter) presenter).openRewardPage(activity, clickUrl);
                ShareHelper.reportShareEvent("half_ply", "bofangqi1",
                        "half_fxyl", "20", "");
            }
        }
    }
}
