/*
 * Runs the bottom download area of a web landing page. It fills the area's labels and footer links
 * from page JSON, keeps the download button's numeric state in step with a download module, and
 * opens popups and dialogs around the button. webviewPanel, downloadExBean, the two callback
 * fields and clickListener are shared state. startDownload calls initDownloadBean, which builds
 * downloadExBean, then registerDownloadCallback, which attaches a progress callback and a
 * DownloadClickListener to the button. A click goes through DownloadClickListener to
 * flushDownloadStatus, which picks an action from the button's current state, while progress
 * callbacks are posted onto the button's view to redraw it.
 */
package app.webview.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.QYWebCustomBottom;
import com.iqiyi.webcontainer.view.WebDownloadButtonView;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.util5.StringUtils;
import app.device.util.DeviceUtils;
import webview.dialog.support.ImageSaver;
import webview.dialog.support.WebViewOptimizeConfig;
import webview.calendar.CalendarCache;
import webview.calendar.PageInfo;
import app.jsbridge.registry.BridgeState;
import app.pingback.ClickEventDispatcher;
import app.pingback.CurrentTimeStore;
import app.pingback.WebViewUtil;
import app.download.webview.WebViewDownloadUtils;
import app.lite.ui.PassportUtils;
import app.debuglog.DebugLog;
import app.message.delivery.DeliveryManager;
import app.bravolor.IBravoLorCallback;
import app.statistics.StatisticsEvent;
import app.image.loader3.ImageLoaderFacade;
import app.ui.widgets.ToastHelper;
import app.ui.dialog3.CancelConfirmDialog.CancelConfirmDialogBuilder;
import app.ui.dialog3.ConfirmDialog;
import app.ui.dialog3.ConfirmDialog.ConfirmDialogBuilder;
import app.webview.bridge.WebViewShareItem;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.Game;
import org.velreren.context.QyContext;
import org.velreren.video.module.bravolor.exbean.BravoLorBean;
import org.velreren.video.module.bravolor.exbean.BravoLorExBean;
import org.velreren.video.module.api.bravolor.IBravoLor;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugin.exbean.PluginExBean;

/**
 * 落地页底部下载按钮的辅助类：刷新下载状态、注册下载回调，并展示相关弹窗。
 */
public class WebDownloadHelper {

    /**
     * Panel that owns the bottom layout and download button. Nearly every method reads its
     * configuration or returns early without it, so it must be assigned before startDownload runs
     * or the button is clicked.
     */
    public QYWebviewCorePanel webviewPanel;
    /**
     * Panel built for the inner popup. showInnerPopup replaces it each time the popup is created,
     * and the popup's close button reads the stored dialog back from it.
     */
    public QYWebviewCorePanel innerWebviewPanel;
    /**
     * Minimum gap in seconds between two inner popups; showInnerPopup compares elapsed
     * milliseconds divided by 1000 against it, and a value of 0 switches the popup off.
     */
    public long animationInterval;
    /**
     * Page loaded inside the inner popup; while it is empty showInnerPopup shows nothing.
     */
    public String targetUrl;

    /**
     * Listener placed on the download button by registerDownloadCallback; a null value is read as
     * "not registered yet" by the click path and ensureCallbackRegistered.
     */
    public DownloadClickListener clickListener;
    /**
     * Progress callback used when running in the main process; registerDownloadCallback skips
     * re-creating it while it and clickListener both exist.
     */
    public Callback<BravoLorBean> downloadCallback;
    /**
     * Cross-process progress callback used outside the main process, with the same skip rule as
     * downloadCallback.
     */
    public IBravoLorCallback.Stub downloadCallbackNew;
    /**
     * Only read here, in onCloudGameBack; while null it counts as a bean whose status is neither 2
     * nor 6, so the bubble path is taken when the package is not installed.
     */
    public BravoLorBean downloadBean;
    /**
     * Download request holding the url and package name; built once by initDownloadBean and reused
     * for start, resume, pause, install and status queries.
     */
    public BravoLorExBean downloadExBean;
    /**
     * Copied into the page record's durl each time a download is started.
     */
    public String sourceTag;

    /**
     * Handler created with the default constructor, so it posts to the looper of the thread that
     * builds it; DownloadClickListener uses it on a click to dismiss the install hint after 3000
     * ms.
     */
    public static class ActivityHandler extends Handler {
        @SuppressWarnings("unused")
        public ActivityHandler(Activity activity) {
            WeakReference<Activity> mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 根据页面下发的信息设置底部下载区域
     */
    public void applyLandingPageInfo(JSONObject pageInfoBean, final QYWebCustomBottom weakViewBottom) {

        // A null bottom view leaves nothing to fill, so the page info is ignored; pageInfoBean
        // itself is not checked and must be non-null whenever the bottom-button flag is on.
        if (weakViewBottom == null) {
            return;
        }

        // Content is filled only when the panel exists and its configuration asks for the bottom
        // button; otherwise the else branch hides the whole area.
        if (webviewPanel != null && webviewPanel.getWebViewConfiguration().showBottomBtn) {

            JSONObject landingPageBtn = pageInfoBean.optJSONObject("landingPageBtn");
            if (landingPageBtn != null) {

                //先读取显示类型
                int showType = landingPageBtn.optInt("showType", -1);
                // showType 0 and 2 both hide the top row and the bottom view, and a missing
                // showType reads as -1 and changes nothing; the appInfo blocks below can still set
                // the bottom view visible again.
                if (showType == 0 || showType == 2) {
                    weakViewBottom.topRow.setVisibility(View.GONE);
                    weakViewBottom.setVisibility(View.GONE);
                }

                //根据页面配置是否开启底部下载任务
                if (showType == 0) {
                    // Only showType 0 sets this shared flag, which makes isBottomEnabled return
                    // false from then on, so startDownload stops showing the area and
                    // isDifferentDownloadUrl starts comparing urls.
                    WebDependentDelegate.instance.enabled = true;
                }

                String buttonTitle = landingPageBtn.optString("buttonTitle", "");
                if (!StringUtils.isEmpty(buttonTitle)) {
                    // The page title replaces the button text only while the button is in state
                    // -2, the state in which flushDownloadStatus starts a fresh download; in any
                    // other state the button keeps its own text.
                    if (weakViewBottom.downloadButton.getState() == -2) {
                        weakViewBottom.downloadButton.setCurrentText(buttonTitle);
                        weakViewBottom.downloadButton.invalidate();
                    }
                }
                String cloudGameBtnTitle = landingPageBtn.optString("cloudGameBtnTitle", "");
                if (!StringUtils.isEmpty(cloudGameBtnTitle)) {
                    // The cloud game title goes to titleView whatever the button state, and
                    // invalidate forces a redraw with the new text.
                    weakViewBottom.titleView.setmCurrentText(cloudGameBtnTitle);
                    weakViewBottom.titleView.invalidate();
                }
            }

            // Each appInfo entry is an object with a "title" and, for privacy, permission and ext,
            // an optional "url"; a missing object leaves its title as an empty string.
            JSONObject appInfo = pageInfoBean.optJSONObject("appInfo");
            if (appInfo != null) {

                JSONObject nameJsonObject = appInfo.optJSONObject("appName");
                String nameTitle = "";
                if (nameJsonObject != null) {
                    nameTitle = nameJsonObject.optString("title", "");
                }

                JSONObject versionJsonObject = appInfo.optJSONObject("version");
                String versionTitle = "";
                if (versionJsonObject != null) {
                    versionTitle = versionJsonObject.optString("title", "");
                }

                // The title row appears when at least one of name or version is non-empty and all
                // three views exist; for example a name with an empty version sets only the left
                // label, and the right label keeps whatever text it had.
                if ((!StringUtils.isEmpty(nameTitle) || !StringUtils.isEmpty(versionTitle))
                        && weakViewBottom.titleRow != null
                        && weakViewBottom.titleLeft != null
                        && weakViewBottom.titleRight != null) {
                    if (!StringUtils.isEmpty(nameTitle)) {
                        weakViewBottom.titleLeft.setText(nameTitle);
                    }
                    if (!StringUtils.isEmpty(versionTitle)) {
                        weakViewBottom.titleRight.setText(versionTitle);
                    }
                    weakViewBottom.setVisibility(View.VISIBLE);
                    weakViewBottom.contentLayout.setVisibility(View.VISIBLE);
                    weakViewBottom.titleRow.setVisibility(View.VISIBLE);
                }

                JSONObject developerJsonObject = appInfo.optJSONObject("developer");
                String developerTitle = "";
                if (developerJsonObject != null) {
                    developerTitle = developerJsonObject.optString("title", "");
                }

                JSONObject privacyJsonObject = appInfo.optJSONObject("privacy");
                String privacyTitle = "";
                if (privacyJsonObject != null) {
                    privacyTitle = privacyJsonObject.optString("title", "");
                    final String privacyUrl = privacyJsonObject.optString("url", "");
                    if (!StringUtils.isEmpty(privacyUrl)) {
                        // A non-empty privacy url turns the label green and makes it clickable;
                        // the click opens that url in showPermissionDialog, sized to webviewPanel
                        // as it is at click time.
                        weakViewBottom.footerRightText.setTextColor(Color.parseColor("#00B32D"));
                        weakViewBottom.footerRightText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPermissionDialog(weakViewBottom.getmContext(), webviewPanel, privacyUrl);
                            }
                        });
                    }
                }

                JSONObject permissionJsonObject = appInfo.optJSONObject("permission");
                String permissionTitle = "";
                if (permissionJsonObject != null) {
                    permissionTitle = permissionJsonObject.optString("title", "");
                    final String permissionUrl = permissionJsonObject.optString("url", "");
                    if (!StringUtils.isEmpty(permissionUrl)) {
                        // The permission link follows the same rule as the privacy link, on
                        // footerValue instead of footerRightText.
                        weakViewBottom.footerValue.setTextColor(Color.parseColor("#00B32D"));
                        weakViewBottom.footerValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPermissionDialog(weakViewBottom.getmContext(), webviewPanel, permissionUrl);
                            }
                        });
                    }
                }


                //在这里添加一个分割线
                if (!StringUtils.isEmpty(privacyTitle) && !StringUtils.isEmpty(permissionTitle)) {
                    // The separator is only written when both titles are present, so a single
                    // footer link shows no divider.
                    weakViewBottom.footerSeparator.setText(" | ");
                }

                // The footer row is keyed on the developer or privacy title; the permission title
                // is only written inside this block, so a permission title with neither of the
                // other two is never shown.
                if ((!StringUtils.isEmpty(developerTitle) || !StringUtils.isEmpty(privacyTitle))
                        && weakViewBottom.footerRow != null
                        && weakViewBottom.footerLeft != null
                        && weakViewBottom.footerRightText != null) {
                    if (!StringUtils.isEmpty(developerTitle)) {
                        weakViewBottom.footerLeft.setText(developerTitle);
                    }
                    if (!StringUtils.isEmpty(permissionTitle)) {
                        weakViewBottom.footerValue.setText(permissionTitle);
                    }
                    if (!StringUtils.isEmpty(privacyTitle)) {
                        weakViewBottom.footerRightText.setText(privacyTitle);
                    }
                    weakViewBottom.setVisibility(View.VISIBLE);
                    weakViewBottom.contentLayout.setVisibility(View.VISIBLE);
                    weakViewBottom.footerRow.setVisibility(View.VISIBLE);
                }

                /**
                 * ext 中的附加条目，逐条加入底部区域
                 */
                JSONArray extJsonArray = appInfo.optJSONArray("ext");
                // Each ext element becomes an extra item with its own click target. An element
                // that is not a JSON object makes getJSONObject throw, which is printed and
                // skipped, so later elements are still added. An empty url gives an item whose
                // click does nothing, because showPermissionDialog returns on an empty url.
                if (extJsonArray != null) {
                    int i = 0;
                    for (; i < extJsonArray.length(); i++) {
                        try {
                            JSONObject extJsonBean = extJsonArray.getJSONObject(i);
                            if (null != extJsonBean) {
                                final String title = extJsonBean.optString("title", "");
                                final String url = extJsonBean.optString("url", "");

                                // The host activity is read once per element and captured by that
                                // element's click listener.
                                final Activity mContext = weakViewBottom.getmContext();
                                weakViewBottom.addItem(mContext, title, url, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showPermissionDialog(mContext, webviewPanel, url);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        } else {
            // With the bottom-button flag off or no panel, the area stays hidden and the page info
            // is not read at all.
            weakViewBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 在弹窗中加载权限、隐私等页面
     */
    public void showPermissionDialog(Activity hostActivity, QYWebviewCorePanel mWebviewCorePanel, String url) {
        //校验
        if (hostActivity == null || StringUtils.isEmpty(url)) {
            // Without a host activity or a url there is nothing to show, so no dialog or panel is
            // created.
            return;
        }

        View layout = LayoutInflater.from(hostActivity).inflate(R.layout.popwindow_permission, null);

        // The dialog is built on a themed wrapper of the activity so the permission popup style
        // applies to its window.
        Dialog dialog = new Dialog(new ContextThemeWrapper(hostActivity,
                R.style.PermissionPopWindowAlertDialog));
        dialog.setContentView(layout);
        FrameLayout webviewContainer = layout.findViewById(R.id.permissionContainer);

        QYWebviewCorePanel mInnerAnimationcorePanel;
        try {
            // Creating the web panel may throw; the error is reported and the method returns
            // before anything is shown, discarding the inflated layout.
            mInnerAnimationcorePanel = new QYWebviewCorePanel(hostActivity);
            mInnerAnimationcorePanel.getWebview().setBackgroundResource(R.drawable.store_popup_bg);

        } catch (Throwable e) {
            PassportUtils.reportThrowable(e);
            return;
        }

        // The popup matches the outer panel's width; a null panel or one not yet laid out gives 0,
        // which falls back to MATCH_PARENT. With a width of 1080, both the web view and the dialog
        // window get 1080.
        int width = 0;
        if (mWebviewCorePanel != null) {
            width = mWebviewCorePanel.getWidth();
        }

        FrameLayout.LayoutParams webviewLp = new FrameLayout.LayoutParams(
                width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webviewLp.gravity = Gravity.CENTER;
        webviewContainer.addView(mInnerAnimationcorePanel, webviewLp);

        ImageView close = (ImageView) layout.findViewById(R.id.image_close_view);
        // The close button gets a listener bound to this helper and the new panel; the panel
        // receives the dialog below through setStoreAlertDialog.
        close.setOnClickListener(new CloseClickListener(this, mInnerAnimationcorePanel));

        // The url starts loading before the dialog is shown, so the page may already be rendering
        // when the window appears.
        mInnerAnimationcorePanel.loadUrlWithFilter(url);

        Window window = dialog.getWindow();
        // If the dialog has no window it is never shown. Otherwise the window is placed at the
        // bottom end, cannot be dismissed by an outside touch, is sized after show(), and the
        // dialog is stored on the panel.
        if (null != window) {
            window.setGravity(Gravity.END | Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            window.setLayout(width > 0 ? width : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            mInnerAnimationcorePanel.setStoreAlertDialog(dialog);
        }
    }

    // 按间隔展示底部的内嵌提醒弹窗
    public final void showInnerPopup(QYWebviewCorePanel mWebviewCorePanel) {
        //只有下载按钮在空闲的情况下，才会展示
        if (mWebviewCorePanel.getBottomLayout().downloadButton.getState() == -2) {

            //展示必要条件
            if (!StringUtils.isEmpty(targetUrl) && animationInterval != 0) {
                // Seconds since the stored ANIMATION_INTERVAL_TIME must be strictly greater than
                // animationInterval. A value that was never stored reads as 0, so the first popup
                // always passes. With an interval of 3600 and the last popup 1800 s ago, 1800 >
                // 3600 fails and nothing appears.
                if (((System.currentTimeMillis() - PassportUtils.getLongPreferenceInFile(
                        mWebviewCorePanel.hostActivity, "ANIMATION_INTERVAL_TIME", 0L, "webview_sp")) / 1000)
                        > animationInterval) {

                    View layout = LayoutInflater.from(mWebviewCorePanel.hostActivity)
                            .inflate(R.layout.popwindow_alert, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(mWebviewCorePanel.hostActivity,
                                    R.style.PopWindowAlertDialog));
                    builder.setView(layout);
                    FrameLayout webviewContainer = (FrameLayout) layout.findViewById(R.id.webviewContainer);

                    try {
                        // A failure here is reported and returns before the timestamp is written,
                        // so the next click tries again.
                        innerWebviewPanel = new QYWebviewCorePanel(mWebviewCorePanel.hostActivity);
                        innerWebviewPanel.getWebview().setBackgroundResource(R.drawable.store_popup_bg);

                    } catch (Throwable e) {
                        PassportUtils.reportThrowable(e);
                        return;
                    }

                    //构建上层window中的新panel的广告信息保持现状panel中一致
                    CommonWebViewConfiguration.Builder configurationBuilder = new CommonWebViewConfiguration.Builder();
                    // Only the ad extras are copied from the outer panel; every other setting of
                    // the inner panel comes from a fresh builder.
                    configurationBuilder.adExtrasInfo = mWebviewCorePanel.getWebViewConfiguration().adExtrasInfo;
                    CommonWebViewConfiguration configuration = configurationBuilder.build();
                    innerWebviewPanel.setWebViewConfiguration(configuration);
                    DebugLog.infoArgs("QYWebDependent", "mInnerAnimationcorePanel.mAdExtrasInfo ",innerWebviewPanel.getWebViewConfiguration().adExtrasInfo);

                    FrameLayout.LayoutParams webviewLp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    webviewLp.gravity = Gravity.CENTER;
                    webviewContainer.addView(innerWebviewPanel, webviewLp);

                    ImageView close = (ImageView) layout.findViewById(R.id.image_close_view);
                    // Dismisses the dialog stored on innerWebviewPanel at the end of this method;
                    // the null check covers a click before that assignment has happened.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DebugLog.infoObject("QYWebDependent", "innercorePanel close  ");
                            if (innerWebviewPanel.getStoreAlertDialog() != null) {
                                innerWebviewPanel.getStoreAlertDialog().dismiss();
                            }
                        }
                    });

                    // The target page starts loading before the dialog is created and shown.
                    innerWebviewPanel.loadUrlWithFilter(targetUrl);
                    final AlertDialog dialog = builder.create();
                    Window window = dialog.getWindow();
                    if (null != window) {
                        window.setGravity(Gravity.BOTTOM);
                    }
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // The timestamp is saved right after show(), which starts the next interval.
                    PassportUtils.putLongInFile(mWebviewCorePanel.hostActivity, "ANIMATION_INTERVAL_TIME", System.currentTimeMillis(), "webview_sp");
                    // The transparent background is applied after show(), just as in
                    // showPermissionDialog.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    innerWebviewPanel.setStoreAlertDialog(dialog);
                }
            }
        }
    }

    /**
     * 弹出长按的弹窗
     *
     * @param panel webview面板
     * @param url   下载链接
     */
    public void showMenuPopup(final QYWebviewCorePanel panel, final String url) {
        // A missing or finishing activity cannot host a popup window, so the long-press menu is
        // skipped.
        if (panel.hostActivity == null || panel.hostActivity.isFinishing()) {
            return;
        }

        View layout = LayoutInflater.from(panel.hostActivity).inflate(R.layout.webview_popwindow, null);

        // A full-screen, focusable popup that also reacts to outside touches, drawn over a
        // half-transparent black backdrop.
        final PopupWindow popupWindow = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));

        // Tapping the backdrop layout closes the menu.
        layout.findViewById(R.id.popwindow_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setAnimationStyle(R.style.top_menu_anim);
        // The progress bar serves only as the anchor view whose window hosts the popup, which is
        // placed at the bottom with no offset.
        popupWindow.showAtLocation(panel.getProgressBar(), Gravity.BOTTOM, 0, 0);

        //保存图片
        if (panel.getLongPressedEventArguments() != null
                && panel.getLongPressedEventArguments().optInt("isHideSave", 1) != 1) {
            TextView shareView = (TextView) layout.findViewById(R.id.save_img);

            layout.findViewById(R.id.save_img_baseline).setVisibility(View.VISIBLE);
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The save is started and the toast shown without waiting for the image load.
                    // The page is then sent {"data":{"url":url},"result":1}, or result 0 if
                    // putting the url failed.
                    loadImgFileProtocol(url);
                    ToastHelper.showText(QyContext.getAppContext(), R.string.save_img_2_album);
                    if (panel.getQYWebviewCoreCallback() != null) {
                        JSONObject eventData = new JSONObject();
                        try {
                            eventData.put("url", url);
                            panel.getQYWebviewCoreCallback().sendResult(buildResult(eventData, 1), true);
                        } catch (JSONException e) {
                            DebugLog.infoObject("QYWebDependent", e);
                            panel.getQYWebviewCoreCallback().sendResult(buildResult(eventData, 0), true);
                        }
                    }
                    popupWindow.dismiss();
                }
            });
        }

        //分享图片
        if (panel.getLongPressedEventArguments() != null
                && panel.getLongPressedEventArguments().optInt("isHideShare", 1) != 1) {

            layout.findViewById(R.id.share_img_baseline).setVisibility(View.VISIBLE);
            TextView shareImg = (TextView) layout.findViewById(R.id.share_img);
            shareImg.setVisibility(View.VISIBLE);
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share item uses the same localized string for title and description, the
                    // long-pressed image url and share type 3; it is stored on the panel before
                    // WebViewUtil.share reads it.
                    WebViewShareItem webViewShareItem = new WebViewShareItem();
                    webViewShareItem.title = QyContext.getAppContext().getString(R.string.share_img);
                    webViewShareItem.desc = QyContext.getAppContext().getString(R.string.share_img);
                    webViewShareItem.imgUrl = url;
                    webViewShareItem.shareType = 3;

                    panel.setWebViewShareItem(webViewShareItem);
                    WebViewUtil.share(panel, "undefinition_block");
                    popupWindow.dismiss();

                }
            });
        }

        //取消按钮
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    // 组装回传给页面的结果：{"data": ..., "result": ...}
    public JSONObject buildResult(JSONObject data, int result) {
        // Keys and values are passed as two lists in matching order, so "data" pairs with data and
        // "result" with result; for example data {"url":"u"} with result 1 gives
        // {"data":{"url":"u"},"result":1}.
        return DeviceUtils.buildJsonObject(Arrays.asList(new String[]{"data", "result"}),
                Arrays.asList(new Object[]{data, result}));
    }

    /**
     * Saves the image at url through the image loader. It does nothing without a web delegate, and
     * the delegate is cast to WebViewOptimizeConfig for ImageSaver, so that cast throws
     * ClassCastException if the delegate is not of that type.
     */
    public void loadImgFileProtocol(final String url) {
        WebDelegate delegate = WebDependentDelegate.instance.webDelegate;
        if (delegate == null) {
            return;
        }

        // A null url is ignored after the delegate check, so no load or save happens.
        if (url != null) {
            ImageLoaderFacade.loadImage(QyContext.getAppContext(), url, true, new ImageSaver((WebViewOptimizeConfig) delegate));
        }
    }

    /**
     * 底部下载区域是否展示：页面未通过 showType 关闭，且配置要求展示底部按钮
     */
    public final boolean isBottomEnabled(CommonWebViewConfiguration webViewConfiguration) {
        // True only while no page has set the shared enabled flag (showType 0 in
        // applyLandingPageInfo) and the configuration asks for the bottom button; nothing in this
        // class resets that flag.
        return !WebDependentDelegate.instance.enabled
                && webViewConfiguration.showBottomBtn;
    }

    /**
     * 初始化下载信息，并同步下载按钮的状态
     */
    public final void initDownloadBean(String url) {
        // Without the panel, its bottom layout and the button there is nowhere to mirror the
        // state, so no bean is created.
        if (webviewPanel == null || webviewPanel.getBottomLayout() == null
                || webviewPanel.getBottomLayout().downloadButton == null) {
            return;
        }

        // Once both the bean and the button have a url the method returns, so a later call with
        // another url keeps the first bean. After startDownload("a") then startDownload("b") the
        // bean still holds "a", although startDownload builds its Game from "b".
        if (downloadExBean != null && downloadExBean.getDownloadUrl() != null
                && webviewPanel.getBottomLayout().downloadButton.getUrl() != null) {
            return;
        }

        downloadExBean = new BravoLorExBean();
        downloadExBean.setDownloadUrl(url);
        // A null or empty package name is stored as "" on the bean.
        String pkgName = StringUtils.isEmpty(webviewPanel.getWebViewConfiguration().packageName) ? "" : webviewPanel.getWebViewConfiguration().packageName;
        downloadExBean.setPackageName(pkgName);
        webviewPanel.getBottomLayout().downloadButton
                .setUrl(url);

        // An installed package sets state 6 directly without asking the download module. Otherwise
        // an existing download record's status is mirrored onto the button, and no record leaves
        // the button state unchanged.
        if (WebViewDownloadUtils.isPackageInstalled(webviewPanel.hostActivity, webviewPanel.getWebViewConfiguration().packageName)) {
            webviewPanel.getBottomLayout().downloadButton
                    .setStateWithAnimation(6, true);
        } else {
            BravoLorBean bravoLorBean = WebViewDownloadUtils.queryBravoLorBean(downloadExBean);
            if (bravoLorBean != null) {
                webviewPanel.getBottomLayout().downloadButton
                        .setStateWithAnimation(bravoLorBean.getStatus(), true);
            }
        }
    }

    /**
     * Builds the Game handed to startBravoLor. The url is always set; the tunnel data, app name,
     * icon and package come from the panel's configuration, each turning null or empty into "". A
     * null panel leaves those four fields unset.
     */
    public final Game buildGame(final QYWebviewCorePanel panel, String url) {
        Game game = new Game();
        game.appDownloadUrl = url;
        if (panel != null) {
            game.tunnelData = StringUtils.isEmpty(panel.getWebViewConfiguration().adMonitorExtra) ? "" : panel.getWebViewConfiguration().adMonitorExtra;
            game.appName = StringUtils.isEmpty(panel.getWebViewConfiguration().adAppName) ? "" : panel.getWebViewConfiguration().adAppName;
            game.iconUrl = StringUtils.isEmpty(panel.getWebViewConfiguration().adAppIconUrl) ? "" : panel.getWebViewConfiguration().adAppIconUrl;
            game.packageName = StringUtils.isEmpty(panel.getWebViewConfiguration().packageName) ? "" : panel.getWebViewConfiguration().packageName;

            DebugLog.infoObject("QYWebDependent", new StringBuilder("new download tast，url = ")
                    .append(game.appDownloadUrl).append("tunnelData = ").append(game.tunnelData)
                    .append(",icon").append(game.iconUrl)
                    .toString());
        }
        return game;
    }

    public final void flushDownloadStatus() {
        // Needs downloadExBean, so initDownloadBean must have run first; before that a click does
        // nothing here.
        if (webviewPanel == null || webviewPanel.getBottomLayout() == null
                || webviewPanel.getBottomLayout().downloadButton == null
                || downloadExBean == null) {
            return;
        }

        DebugLog.infoObject("QYWebDependent", new StringBuilder("try flush botton，flush current status")
                .append(webviewPanel.getBottomLayout().downloadButton.getState())
                .toString());

        // The page record is looked up by the current page url and may be null, in which case no
        // log text is added. Each branch appends a tag, so a dlog of "x" becomes "x,download"
        // after a start.
        String url = webviewPanel.getCurrentPagerUrl();
        PageInfo pageInfo = WebDependentDelegate.instance.getPageInfo(url);
        // The action depends only on the button's current state; this method never changes that
        // state, which is updated later by the progress callbacks.
        switch (webviewPanel.getBottomLayout().downloadButton.getState()) {
            case -1: {
                if (pageInfo != null) {
                    pageInfo.derr += ",error";
                }
                break;
            }
            // In state 2 the downloaded package is handed to installAdApp.
            case 2: {
                WebViewDownloadUtils.installAdApp(downloadExBean);
                if (pageInfo != null) {
                    pageInfo.dlog += ",install";
                }
                break;
            }
            // In state 6 the app is launched through its launcher intent. The package name comes
            // from the configuration, falling back to the download record; a name with no launch
            // intent does nothing.
            case 6: {
                if (pageInfo != null) {
                    pageInfo.dlog += ",complete";
                }
                Activity activity = webviewPanel.hostActivity;
                if (activity != null) {
                    PackageManager manager = activity.getPackageManager();
                    Intent intent = null;
                    String pkgName = webviewPanel.getWebViewConfiguration().packageName;
                    if (StringUtils.isEmpty(pkgName)) {
                        pkgName = WebViewDownloadUtils.queryBravoLorBean(downloadExBean).getPackageName();
                    }
                    if (!StringUtils.isEmpty(pkgName)) {
                        intent = manager.getLaunchIntentForPackage(pkgName);
                    }
                    if (intent != null) {
                        webviewPanel.hostActivity.startActivity(intent);
                    }
                }
                break;
            }
            // States 0 and 3 share one branch that resumes the existing task.
            case 0:
            case 3: {
                WebViewDownloadUtils.resumeBravoLor(downloadExBean, "webview",
                        webviewPanel.hostActivity);
                if (pageInfo != null) {
                    pageInfo.dlog += ",resume";
                }
                break;
            }
            // State -2 starts a new download from the bean's url and the configuration's serverId,
            // and records sourceTag as the page's download source.
            case -2: {
                WebViewDownloadUtils.startBravoLor(webviewPanel.getWebViewConfiguration().serverId, buildGame(webviewPanel, downloadExBean.getDownloadUrl()), "webview", webviewPanel.hostActivity);

                DebugLog.infoObject("QYWebDependent", "init，start download。。。。");
                if (pageInfo != null) {
                    pageInfo.durl = sourceTag;
                    pageInfo.dlog += ",download";
                }
                break;
            }
            // State 1 pauses the task through the module registered under "bravolor".
            case 1: {
                DebugLog.infoObject("QYWebDependent", "stop download。。。。");
                org.velreren.video.module.v2.ModuleManager.getModule("bravolor", IBravoLor.class)
                        .pauseDownloadTask(downloadExBean);
                if (pageInfo != null) {
                    pageInfo.dlog += ",stop";
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Fetches a cookie string from the passport module with action 102 and sets it for url; with
     * no web delegate the cookie stays null and null is passed to setCookie. flush writes the
     * cookie store to persistent storage.
     */
    public final void syncCookie(final QYWebviewCorePanel panel, final String url) {
        //tauth cookie
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = null;
        if (WebDependentDelegate.instance.webDelegate != null) {
            cookie = (String) ModuleManager.getInstance().
                    getPassportModule().getDataFromHostProcessModule(PassportExBean.obtainWithAction(102));
        }
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    /**
     * Returns a display name in order of priority: "" for an empty key, then the title, then the
     * cached entry under key, then "". A text under 20 characters is returned whole; longer text
     * keeps its first 18 characters plus "...", so a 25-character title becomes 21 characters.
     */
    public final String getShortName(String key, String title) {
        //层级1.url无效，其实就是isEmpty
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        //层级2.子标题栏
        if (!StringUtils.isEmpty(title)) {
            if (title.length() < 20) {
                return title;
            } else {
                return title.substring(0, 18) + "...";
            }
        }

        //层级3，从缓存读取
        if (CalendarCache.cache.containsKey(key) && !StringUtils.isEmpty(CalendarCache.cache.get(key))) {
            if (CalendarCache.cache.get(key).length() < 20) {
                return CalendarCache.cache.get(key);
            } else {
                return CalendarCache.cache.get(key).substring(0, 18) + "...";
            }
        }

        return "";
    }

    // 底部区域未展示时，判断已有下载任务的链接是否与本次链接不同
    public final boolean isDifferentDownloadUrl(CommonWebViewConfiguration mConfiguration,
                                   BravoLorExBean exBean, String networkUrl) {
       // False whenever the bottom area is enabled or there is no bean. With the area disabled and
       // a bean url "a", a new url "b" gives true, and startDownload then starts a new download
       // even while the button shows state 6.
       return !isBottomEnabled(mConfiguration) && exBean != null &&
                !exBean.getDownloadUrl().equals(networkUrl) ;
    }

    /**
     * Entry point for a download request: prepares the bean and callbacks, then either reports an
     * installed app or starts a download. webviewPanel must be non-null.
     */
    public final void startDownload(String url) {
        //初始化下载信息
        initDownloadBean(url);
        // registerDownloadCallback logs downloadExBean's url, so initDownloadBean has to run
        // first.
        registerDownloadCallback(url);

        //让底部控件显示
        if (webviewPanel.getBottomLayout() != null
                && webviewPanel.getBottomLayout().downloadButton != null
                && isBottomEnabled(webviewPanel.getWebViewConfiguration())) {
            webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
            webviewPanel.getBottomLayout().topRow.setVisibility(View.VISIBLE);
        }

        // The toast replaces the download only when the button shows state 6 for the same request.
        // In every other case a download starts with this call's url, even if the bean still holds
        // an older one.
        if (webviewPanel.getBottomLayout() != null
                && webviewPanel.getBottomLayout().downloadButton.getState() == 6
                && !isDifferentDownloadUrl(webviewPanel.getWebViewConfiguration(), downloadExBean, url)) {
            ToastHelper.show(QyContext.getAppContext(), "应用已安装，可直接打开");
        } else {
            Game game = buildGame(webviewPanel, url);
            WebViewDownloadUtils.startBravoLor(webviewPanel.getWebViewConfiguration().serverId,
                    game, "webview", webviewPanel.hostActivity);

            String pageUrl = webviewPanel.getCurrentPagerUrl();
            PageInfo pageInfo = WebDependentDelegate.instance.getPageInfo(pageUrl);
            if (pageInfo != null) {
                pageInfo.durl = sourceTag;
                pageInfo.dlog += ",download";
            }
        }

    }

    /**
     * Inner class so a click can call the helper's methods and read its shared fields; its panel
     * is the webviewPanel current when registerDownloadCallback created it.
     */
    public class DownloadClickListener implements View.OnClickListener {
        public QYWebviewCorePanel panel;
        public String url;

        public DownloadClickListener(QYWebviewCorePanel panel, String url) {
            super();
            this.panel = panel;
            this.url = url;
        }

        @Override
        public void onClick(View v) {

            if (panel == null) {
                return;
            }

            // Jump types 11 and 0 dispatch a click event before anything else happens.
            if (panel.getWebViewConfiguration().jumpType == 11 || panel.getWebViewConfiguration().jumpType == 0) {
                ClickEventDispatcher.instance.dispatchClick();
            }

            //按间隔展示内嵌提醒弹窗
            showInnerPopup(panel);

            //空闲状态且超过提醒间隔时，弹出安装提示
            if (panel.getBottomLayout().downloadButton.getState() == -2
                    && shouldSkipRemind(panel.hostActivity)) {
                //加载一次监听器
                ensureCallbackRegistered(url);

                // Whether the hint can be shown is checked on webviewPanel's activity, which is
                // the same panel when this listener comes from registerDownloadCallback.
                final Activity activity = webviewPanel.hostActivity;
                if (null != activity && !activity.isFinishing()) {
                    ConfirmDialogBuilder builder = new ConfirmDialogBuilder(panel.hostActivity);
                    builder.titleText = "安装提示";
                    builder.messageText = "可忽略后续风险提示，放心安装";
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    builder.positiveText = "我知道了";
                    builder.positiveListener = listener;
                    final ConfirmDialog hintDialog = (ConfirmDialog) builder.buildDialog();
                    hintDialog.show();
                    CurrentTimeStore.saveCurrentTime(panel.hostActivity);
                    // The hint closes itself after 3000 ms if the user has not dismissed it; the
                    // handler posts to the clicking thread's looper.
                    new ActivityHandler(panel.hostActivity).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hintDialog.isShowing()) {
                                hintDialog.dismiss();
                            }
                        }
                    }, 3000);
                }

                // The time is saved again even when no dialog could be shown, so the remind
                // interval restarts either way.
                CurrentTimeStore.saveCurrentTime(panel.hostActivity);
            }

            // A missing callback, listener or bean sends the click through registration again
            // before the state is acted on.
            if (downloadCallback == null || clickListener == null
                    || downloadExBean == null) {
                registerDownloadCallback(url);
            }

            // Runs after the hint handling, so a first click in state -2 both shows the hint and
            // starts the download.
            flushDownloadStatus();

            if ((panel.getWebViewConfiguration() != null) && (panel.getIsCommercial() == 1) && (!StringUtils.isEmpty(panel.getWebViewConfiguration().adMonitorExtra))) {
                String mAdTunnelData = panel.getWebViewConfiguration().adMonitorExtra;
            }
        }
    }

    /**
     * 判断是否需要进行安全性风险提醒：
     * 1、有权限策略
     * 2、获取到有效的提醒间隔
     * 3、距上次提醒的天数超过该间隔
     */
    public final boolean shouldSkipRemind(Activity activity) {

        String remindInterval = null;
        // The interval is only read when a web delegate exists; otherwise it stays null and the
        // method returns false.
        if (WebDependentDelegate.instance.webDelegate != null) {
            remindInterval = PassportUtils.getStringPreferenceInFile(activity, "DOWNLOAD_REMIND_INTERVAL", "", "webview_sp");
        }
        // An empty interval or "0" disables the reminder.
        if (StringUtils.isEmpty(remindInterval) || remindInterval.equals("0")) {
            DebugLog.infoObject("QYWebDependent", "未获取到有效的下载时间间隔");
            return false;
        }

        int remindIntervalInt;
        try {
            // The text is parsed as a long and narrowed to int; "3" gives 3, and non-numeric text
            // returns false.
            remindIntervalInt = (int) Long.parseLong(remindInterval);
        } catch (NumberFormatException ignored) {
            return false;
        }

        //从当前store中获取上一次弹出的时间,比较是否触发
        long lastTime = PassportUtils.getLongPreferenceInFile(
                activity, "CURRENT_TIME", 0L, "webview_sp");
        // Whole days since the stored CURRENT_TIME, rounded down. A value that was never stored
        // reads as 0, giving days since the epoch, which exceeds any small interval. With an
        // interval of 3, 4.5 days gives 4 > 3 and true, while 3.9 days gives 3 and false.
        long offsetDays = (System.currentTimeMillis() - lastTime) / 1000 / 60 / 60 / 24;

        boolean result = offsetDays > remindIntervalInt;

        if (!result) {
            String text = "获取到的时间间隔" + remindIntervalInt + ", 从上次提醒至现在，小于这个间隔";
            DebugLog.infoObject("QYWebDependent", text);
        }

        return result;
    }

    /**
     * Sends the current allowMobileNetwork flag to the host process plugin module as action 40972
     * under a fixed package name.
     */
    public void sendMobileSetting() {
        PluginExBean exBean = new PluginExBean(40972);
        exBean.setPackageName("android.app.fw");
        exBean.getBundle().putBoolean("allow_mobile", QyContext.allowMobileNetwork);
        ModuleManager.getInstance().getPluginModule().sendDataToHostProcessModule(exBean);
    }

    /**
     * The same check the click path makes; registerDownloadCallback then applies its own
     * process-specific early return.
     */
    public final void ensureCallbackRegistered(String downoadUrl) {
        if (downloadCallback == null || clickListener == null
                || downloadExBean == null) {
            DebugLog.debug("QYWebDependent", "checkCallbackAndLintener()first intrance,init");
            registerDownloadCallback(downoadUrl);
        }
    }

    /**
     * 注册下载进度回调，并为下载按钮设置点击监听
     */
    public final void registerDownloadCallback(final String url) {

        // The main process registers a plain Callback. Other processes register an
        // IBravoLorCallback stub. Each path returns early when its own callback and the click
        // listener already exist.
        if (WebViewDownloadUtils.isMainProcess()) {
            if (downloadCallback != null && clickListener != null) {
                return;
            }

            // The callback only logs and posts work to the button's view, so the update runs on
            // the thread that owns the view; a panel or bottom layout that is gone by then drops
            // the update.
            downloadCallback = new Callback<BravoLorBean>() {
                @Override
                public void onSuccess(final BravoLorBean bean) {
                    DebugLog.infoObject("QYWebDependent", new StringBuilder("download url")
                            .append(url).append(", current progress----->")
                            .append(bean.getProgress())
                            .toString());

                    if (webviewPanel == null || webviewPanel.getBottomLayout() == null) {
                        return;
                    }

                    // The bean and this helper are handed to ProgressUpdateTask, which runs when
                    // the button's message queue reaches it.
                    webviewPanel.getBottomLayout().downloadButton.post(new ProgressUpdateTask(WebDownloadHelper.this, bean));
                }
            };

            // Reads downloadExBean's url, so the bean must already exist when registration runs.
            DebugLog.debug("QYWebDependent", new StringBuilder("registerCallback: callback: ")
                    .append(downloadCallback.hashCode())
                    .append(": downloadurl: ")
                    .append(downloadExBean.getDownloadUrl())
                    .toString());

            BravoLorExBean exBean = downloadExBean;
            Callback<BravoLorBean> callback = downloadCallback;
            // The local copies are what the module registered under "bravolor" receives for this
            // bean.
            org.velreren.video.module.v2.ModuleManager.getModule("bravolor", IBravoLor.class)
                    .registerCallback(exBean, callback);
        } else {
            if (downloadCallbackNew != null && clickListener != null) {
                return;
            }

            // A binder stub, so progress may arrive on a binder thread; that is why the update is
            // posted to the button instead of touching views directly.
            downloadCallbackNew = new IBravoLorCallback.Stub() {
                @Override
                public void onBravoLor(final BravoLorBean bean) {
                    DebugLog.infoObject("QYWebDependent", new StringBuilder("download url")
                            .append(url).append(", current progress----->")
                            .append(bean.getProgress())
                            .toString());

                    if (webviewPanel == null || webviewPanel.getBottomLayout() == null) {
                        return;
                    }

                    webviewPanel.getBottomLayout().downloadButton.post(new Runnable() {
                        public void run() {
                            DebugLog.infoObject("QYWebDependent",
                                    new StringBuilder("current progess----->")
                                            .append(bean.getProgress()).toString());
                            // Outside the main process the posted work is updateDownloadStatus
                            // with the received bean.
                            updateDownloadStatus(bean);
                        }
                    });
                }
            };

            DebugLog.debug("QYWebDependent", new StringBuilder("registerCallback: callback: ")
                    .append(downloadCallbackNew.hashCode())
                    .append(": downloadurl: ")
                    .append(downloadExBean.getDownloadUrl())
                    .toString());

            BravoLorExBean exBean = downloadExBean;
            IBravoLorCallback.Stub callbackNew = downloadCallbackNew;
            org.velreren.video.module.v2.ModuleManager.getModule("bravolor", IBravoLor.class)
                    .registerCallbackNew(exBean, callbackNew);
        }

        // 注册监听器
        clickListener = new DownloadClickListener(webviewPanel, url);
        webviewPanel.getBottomLayout().downloadButton.setOnClickListener(clickListener);
    }

    public final void updateDownloadStatus(final BravoLorBean bean) {
        // Beans are ignored until the button has a url, which initDownloadBean sets, so callbacks
        // arriving before initialisation change nothing.
        if (webviewPanel == null || webviewPanel.getBottomLayout() == null
                || webviewPanel.getBottomLayout().downloadButton == null
                || webviewPanel.getBottomLayout().downloadButton.getUrl() == null
                || bean == null) {
            return;
        }

        DebugLog.infoObject("QYWebDependentHYL", new StringBuilder()
                .append(bean.getStatus())
                .append("progress:").append(bean.getProgress())
                .toString());

        int status = bean.getStatus();
        DebugLog.infoObject("QYWebDependent",
                new StringBuilder("current status")
                        .append(bean.getStatus())
                        .append(" ,current progress:")
                        .append(bean.getProgress()).toString());

        // The reported status is applied first; the steps below can still override it, as the
        // installed-package check does.
        webviewPanel.getBottomLayout().downloadButton.setStateWithAnimation(status, true);

        // The pause reason is compared as literal text and must be non-null. For the no-wifi stop,
        // a task runs 10 ms later on the main looper: off mobile data it resumes, on mobile data
        // with permission it resumes, and otherwise it asks the user.
        if (bean.getPauseReason().equals("network_no_wifi_stop")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = webviewPanel.hostActivity;

                    String downloadUrl = bean.getDownloadUrl();
                    if (null == downloadUrl) {
                        return;
                    }

                    boolean useToast = DeviceUtils.isMobileNetwork(activity);
                    if (useToast) {
                        if (QyContext.allowMobileNetwork) {
                            DebugLog.warn("QYWebDependent", "mobileHint: isMobileNetwork");
                            WebViewDownloadUtils.resumeBravoLor(
                                    downloadExBean,
                                    "webview",
                                    activity);
                            return;
                        } else {
                            String desc = activity.getString(R.string.app_download_mobile_dialog_message);
                            BravoLorBean downloadBean = WebViewDownloadUtils.queryBravoLorBean(downloadExBean);
                            if (null != downloadBean) {
                                // Sizes are shown in whole megabytes by integer division; 52428800
                                // bytes done of 104857600 gives "(50M/100M)".
                                desc = desc + "(" + (int) (downloadBean.getCompleteSize() / 1024 / 1024) + "M/"
                                        + (int) (downloadBean.getTotalSize() / 1024 / 1024) + "M)";
                            }

                            String rpage = "webview";
                            String block = "ad_outwifi_reminder";

                            final Activity hostActivity = webviewPanel.hostActivity;

                            // A host that is missing or finishing cannot show the dialog, so
                            // nothing is asked and the task stays paused.
                            if (null == hostActivity || hostActivity.isFinishing()) {
                                return;
                            }

                            CancelConfirmDialogBuilder builder = new CancelConfirmDialogBuilder(activity);
                            builder.setTitle(R.string.app_download_mobile_dialog_title);
                            builder.messageText = desc;

                            // Both buttons get listeners bound to this helper, the page name and
                            // the activity; continuing and cancelling are handled there.
                            builder.setPositiveButton(R.string.app_download_mobile_dialog_continue,
                                    new WifiDownloadClickListener(WebDownloadHelper.this, rpage, activity));
                            builder.setNegativeButtonRes(R.string.app_download_mobile_dialog_concel,
                                    new NoWifiDownloadClickListener(WebDownloadHelper.this, rpage, activity));
                            builder.buildDialog().show();

                            // An event of type "21" records that the mobile-data reminder was
                            // shown on the "webview" page.
                            StatisticsEvent statisticsEvent = new StatisticsEvent();
                            statisticsEvent.type = "21";
                            statisticsEvent.rpage = rpage;
                            statisticsEvent.block = block;
                            DeliveryManager.getInstance().deliver(activity, statisticsEvent);
                            return;
                        }

                    }
                    WebViewDownloadUtils.resumeBravoLor(
                            downloadExBean,
                            "webview",
                            activity);
                }
            }, 10);

        }

        // Progress is only pushed for statuses 1 and 0; other statuses keep the button's last
        // progress.
        if ((status == 1) || (status == 0)) {
            webviewPanel.getBottomLayout().downloadButton.setProgress(bean.getProgress());
        }

        // An installed package forces state 6 whatever status the bean reported.
        if (WebViewDownloadUtils.isPackageInstalled(webviewPanel.hostActivity, webviewPanel.getWebViewConfiguration().packageName)) {
            webviewPanel.getBottomLayout().downloadButton.setStateWithAnimation(6, true);
        }

        webviewPanel.getCurrentUrl();
        if (!StringUtils.isEmpty("")) {
            WebDownloadButtonView downloadButton = webviewPanel.getBottomLayout().downloadButton;
            webviewPanel.getCurrentUrl();
            downloadButton.setCurrentText("立即下载");
        }

        // The apk name is filled once from the bean's package name and never overwritten
        // afterwards.
        if (StringUtils.isEmpty(webviewPanel.getBottomLayout().downloadButton.getApkName()) && !StringUtils.isEmpty(bean.getPackageName())) {
            webviewPanel.getBottomLayout().downloadButton.setApkName(bean.getPackageName());
        }

        // With auto-download on, status -2 and a bean url trigger flushDownloadStatus. That method
        // reads the button rather than status, so if the check above set 6, it takes the launch
        // branch instead of starting a download.
        if (status == -2) {
            if (downloadExBean != null &&
                    !StringUtils.isEmpty(downloadExBean.getDownloadUrl()) && webviewPanel.getWebViewConfiguration().shouldDownLoadAuto) {
                flushDownloadStatus();
            }
        }
    }


    /**
     * 云游戏页面返回时，决定展示气泡还是隐藏底部文字
     */
    public void onCloudGameBack() {
        if (webviewPanel == null) {
            return;
        }

        //是否支持回退操作
        if (webviewPanel.getCloudGameWebViewBack() == 1L) {
            DebugLog.infoObject("QYWebDependent", "(mWebviewCorePanel.getCloudGameWebViewBack() == 1");
            // The bubble shows when the package is not installed and the download is absent or has
            // a status other than 2 or 6; otherwise the title text is hidden. For example, an
            // uninstalled package whose download has status 2 hides the title.
            if (!WebViewDownloadUtils.isPackageInstalled(webviewPanel.hostActivity, webviewPanel.getWebViewConfiguration().packageName)
                    && (downloadBean == null || (downloadBean.getStatus() != 2 && downloadBean.getStatus() != 6))) {
                webviewPanel.showBubble();
            } else {
                if (webviewPanel.bottomLayout == null) {
                    return;
                }
                if (webviewPanel.bottomLayout.titleView == null) {
                    return;
                }
                webviewPanel.bottomLayout.titleView.setVisibility(View.GONE);
                DebugLog.infoObject("QYWebDependent", "  mWebviewCorePanel.bottomLayout.webTextView.setVisibility(View.GONE);");
            }
        } else {
            DebugLog.infoObject("QYWebDependent", "(mWebviewCorePanel.getCloudGameWebViewBack() != 1");
            // Any other back value always shows the bubble, without checking install or download
            // state.
            webviewPanel.showBubble();
        }
    }

    /**
     * 查询并保存一次信息
     */
    public static void saveUserAgent(QYWebviewCorePanel panel) {
        if (panel == null) {
            return;
        }
        Activity activity = panel.hostActivity;
        if (activity == null) {
            return;
        }

        // A missing web view or an empty UA leaves nothing to save.
        String currentSettingUa = panel.getWebview() != null ? panel.getWebview().getSettings().getUserAgentString() : "";
        if (StringUtils.isEmpty(currentSettingUa)) {
            return;
        }

        String defaultUa = WebDependentDelegate.instance.getUserAgent();
        // The default UA is removed from the current one, so only the extra parts are kept; a
        // current UA of "D extra" with default "D" becomes " extra".
        if (!StringUtils.isEmpty(defaultUa) && currentSettingUa.contains(defaultUa)) {
            currentSettingUa = currentSettingUa.replace(defaultUa, "");
        }

        // 与上次保存的 UA 相同则不再保存
        if (!StringUtils.isEmpty(BridgeState.pendingMessage) && currentSettingUa.equals(BridgeState.pendingMessage)) {
            DebugLog.debug("QYWebDependent", "ua has already saved： " + currentSettingUa);
            return;
        }

        // The stripped UA is written under HISTORY_UA in the webview_sp file, then remembered for
        // the next comparison.
        PassportUtils.putStringInFile(activity, "HISTORY_UA", currentSettingUa, "webview_sp", false);
        BridgeState.pendingMessage = currentSettingUa;
    }

    /**
     * Reads the webViewTauthCookie policy from the apm_policy file; "1" gives true, while "0", an
     * empty value, or no web delegate gives false. panel and its hostActivity must be non-null.
     */
    public final boolean isTauthCookieEnabled(QYWebviewCorePanel panel) {
        Context context = panel.hostActivity.getApplicationContext();
        String val = null;
        if (WebDependentDelegate.instance.webDelegate != null) {
            val = PassportUtils.getStringPreferenceInFile(context, "webViewTauthCookie", "", "apm_policy");
        }
        return !TextUtils.isEmpty(val) && !"0".equals(val);
    }
}
