/*
 * Decides what a WebView download request from the panel's page turns into. The request passes a
 * chain of gates, and any of them can end it: an installed ReportListener takes it over, the app
 * channel may be blacklisted, a blacklisted video URL needs a whitelisted host, the configuration
 * can forbid downloads, and a request without a tap is only recorded. Past the gates, the panel's
 * WebDownloadHelper installs or launches an app for a matching download button state, or asks for
 * confirmation, or starts the download. When shouldSkipRemind returns true, an install
 * confirmation dialog is shown instead.
 */
package app.web.timing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.DownloadListener;

import com.iqiyi.beat.R;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.debuglog.DebugLog;
import app.download.webview.WebViewDownloadUtils;
import app.lite.ui.PassportUtils;
import app.storage.ConfigReader;
import app.ui.dialog3.AlertDialog2;
import app.ui.dialog3.CancelConfirmDialog;
import app.ui.dialog3.GeneralAlertDialog;
import app.util5.StringUtils;
import app.webview.download.DownloadCancelListener;
import app.web.dependent.DownloadConfirmListener;
import app.web.dependent.InstallCancelListener;
import app.web.dependent.InstallConfirmListener;
import app.webview.download.WebDependentDelegate;
import app.webview.download.ReportListener;
import app.webview.download.WebDownloadHelper;
import app.pingback.CurrentTimeStore;
import app.pingback.WebViewUtil;
import webview.calendar.PageInfo;
import org.velreren.context.QyContext;

import java.util.List;

/**
 * 描述：Webview download 监听
 */
public class PanelDownloadListener implements DownloadListener {
    /**
     * Panel whose page issued the download; its helper, configuration and host activity drive the
     * result.
     */
    public final QYWebviewCorePanel panel;

    public PanelDownloadListener(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentlength) {
        WebDependentDelegate dependent = WebDependentDelegate.instance;
        DebugLog.v("CustomWebViewClient", "receive onclick event");
        // An installed ReportListener replaces all handling below: it gets the download details
        // and nothing else happens.
        ReportListener listener = dependent.reporter;
        if (listener != null) {
            listener.report(url, userAgent, contentDisposition, mimetype, contentlength);
            return;
        }
        // PanelCoreCallback sets isValidClick when the page is tapped; marking the download as
        // just clicked links it to that tap.
        if (panel.isValidClick) {
            panel.setJustDownloadClick(true);
        }
        boolean isInBlackList = false;
        List<String> list = WebViewUtil.allowedDomains;
        // Channel IDs come comma-separated from "webview_sp", read through the host activity's
        // application context. Example: "a,b" with app channel "b" drops the download, while an
        // empty preference gives an empty array and no check.
        String forbiddenDownLoadChannels = PassportUtils
                .getStringPreferenceInFile(panel.hostActivity.getApplicationContext(),
                        "WEBVIEW_CHANNEL_BLACK_LIST", "", "webview_sp");
        String[] array = StringUtils.isEmpty(forbiddenDownLoadChannels) ? new String[]{}
                : forbiddenDownLoadChannels.split(",");
        if (array != null && array.length != 0
                && !StringUtils.isEmpty(QyContext.getChannelId())) {
            for (String id : array) {
                if (!StringUtils.isEmpty(id)
                        && QyContext.getChannelId().equals(id)) {
                    isInBlackList = true;
                    break;
                }
            }
        }
        if (isInBlackList) {
            return;
        }

        // For a blacklisted video URL, the download goes ahead only if the current page URL
        // contains one of the whitelisted hosts.
        if (QYWebviewCorePanel.isVideoUrlBlacklisted(panel)) {
            boolean isVideoWhiteList = false;
            String pageUrl = panel.currentPagerUrl;
            if (!StringUtils.isEmpty(pageUrl)) {
                String strVideoWhiteList = PassportUtils
                        .getStringPreferenceInFile(panel.hostActivity.getApplicationContext(),
                                "VIDEO_URL_HOST_WHITE_LIST", "",
                                "webview_sp");
                // The assignment in the second test runs only when the preference is empty, and
                // replaces it with the value from ConfigReader.
                if (!StringUtils.isEmpty(strVideoWhiteList)
                        || (!StringUtils.isEmpty(strVideoWhiteList = ConfigReader.getString(QyContext.getAppContext(),
                        "VIDEO_URL_HOST_WHITE_LIST", "")))) {
                    String[] hosts = strVideoWhiteList.split(",");
                    for (String key : hosts) {
                        // This is a plain substring test, so a host entry matches anywhere in the
                        // page URL, the path included.
                        if (pageUrl.contains(key)) {
                            isVideoWhiteList = true;
                            break;
                        }
                    }
                }
            }
            // No match, an empty page URL or an empty whitelist drops the download.
            if (isVideoWhiteList == false) {
                return;
            }
        }

        CommonWebViewConfiguration cf = panel.webViewConfiguration;
        // The configuration can forbid downloads and jumps outright.
        if (cf != null && cf.forbidDownLoadOrJump) {
            return;
        }

        // A download that no tap came before is flagged as automatic and ignored, unless the
        // lower-cased Build.MANUFACTURER contains the name tested here.
        if (!panel.isValidClick && !Build.MANUFACTURER.toLowerCase().contains("samsung")) {

            panel.setAutoDownloadClick(true);
            DebugLog.debug("CustomWebViewClient", "user click,but not deal with");
            return;
        }

        // Everything below needs the helper's own webviewPanel; without it the request is only
        // logged.
        WebDownloadHelper helper = panel.dependent;
        String curUrl = panel.getCurrentUrl();
        QYWebviewCorePanel corePanel = helper.webviewPanel;
        if (corePanel == null) {
            DebugLog.debug("WebDependentDelegate", "webviewCorePanel == null");
        } else {
            // sourceTag keeps the download URL, and later steps and the dialog listeners use it as
            // the key.
            helper.sourceTag = url;
            helper.showInnerPopup(corePanel);
            // When shouldSkipRemind returns false, the helper's normal path runs; when it returns
            // true, the else branch shows the install dialog.
            if (!helper.shouldSkipRemind(helper.webviewPanel.hostActivity)) {
                helper.initDownloadBean(helper.sourceTag);
                // Button state 2, with a URL that isDifferentDownloadUrl reports as the same,
                // leads to installAdApp on the download bean, and the page's dlog gains
                // ",install".
                if (helper.webviewPanel.getBottomLayout().downloadButton.getState() == 2
                        && !helper.isDifferentDownloadUrl(helper.webviewPanel.getWebViewConfiguration(),
                        helper.downloadExBean, url)) {
                    if (dependent.getPageInfo(curUrl) != null) {
                        PageInfo info = dependent.getPageInfo(curUrl);
                        info.dlog += ",install";
                    }
                    WebViewDownloadUtils.installAdApp(helper.downloadExBean);
                } else {
                    // State 6 with the same URL tries to open the app instead, taking the package
                    // from the configuration's packageName or, when that is empty, from the bean.
                    // The method returns whether or not a launch intent is found; with no host
                    // activity it falls through to the download steps.
                    if (helper.webviewPanel.getBottomLayout().downloadButton.getState() == 6
                            && !helper.isDifferentDownloadUrl(helper.webviewPanel.getWebViewConfiguration(),
                            helper.downloadExBean, url)) {
                        if (dependent.getPageInfo(curUrl) != null) {
                            PageInfo info = dependent.getPageInfo(curUrl);
                            info.dlog += ",complete";
                        }
                        Activity hostActivity = helper.webviewPanel.hostActivity;
                        if (hostActivity != null) {
                            PackageManager pm = hostActivity.getPackageManager();
                            Intent intent = null;
                            String priPackage = helper.webviewPanel.getWebViewConfiguration().packageName;
                            if (StringUtils.isEmpty(priPackage)) {
                                priPackage = WebViewDownloadUtils.queryBravoLorBean(helper.downloadExBean).getPackageName();
                            }
                            if (!StringUtils.isEmpty(priPackage)) {
                                intent = pm.getLaunchIntentForPackage(priPackage);
                            }
                            if (intent != null) {
                                helper.webviewPanel.hostActivity.startActivity(intent);
                            }
                            DebugLog.verboseFormatted("CustomWebViewClient", "us:", userAgent, "content:", contentDisposition, "mime:",
                                    mimetype, "length:", contentlength);
                            return;
                        }
                    }

                    String sourceTag = helper.sourceTag;
                    QYWebviewCorePanel currentPanel = helper.webviewPanel;
                    Activity activity;
                    // The dialog and the download need a host activity that is alive and not
                    // finishing.
                    if (currentPanel != null && (activity = currentPanel.hostActivity) != null
                            && !activity.isFinishing()) {
                        // The helper's callback for this sourceTag is registered before any dialog
                        // or download starts.
                        helper.ensureCallbackRegistered(sourceTag);

                        // The display name falls back to a fixed default when getShortName returns
                        // an empty name.
                        String showName = helper.getShortName(curUrl, helper.webviewPanel.getWebViewConfiguration().adAppName);
                        if (StringUtils.isEmpty(showName)) {
                            showName = "本应用";
                        }
                        if (!StringUtils.isEmpty("")) {
                            helper.webviewPanel.getBottomLayout().downloadButton.setCurrentText("\u7acb\u5373\u4e0b\u8f7d");
                        }
                        // When the panel may not download APKs, nothing further happens and no
                        // dialog appears.
                        if (helper.webviewPanel.getCanDownloadApk()) {
                            Activity downloadActivity = helper.webviewPanel.hostActivity;
                            if (downloadActivity != null && !downloadActivity.isFinishing()) {
                                // Example: getNeedDialog 1 with skipDownloadDialog 0 shows the
                                // dialog, while skipDownloadDialog 1 or getNeedDialog 0 calls
                                // startDownload at once.
                                if (helper.webviewPanel.getNeedDialog() != 0
                                        && helper.webviewPanel.getWebViewConfiguration().skipDownloadDialog != 1) {
                                    String dialogTitle = "确定要下载" + showName + "吗？";
                                    String tempTitle = helper.webviewPanel.getDownloadDialogTitle();
                                    // A non-empty getDownloadDialogTitle replaces the built
                                    // question as the message.
                                    String message = !StringUtils.isEmpty(tempTitle) ? tempTitle : dialogTitle;
                                    GeneralAlertDialog.Builder builder =
                                            new CancelConfirmDialog.CancelConfirmDialogBuilder(helper.webviewPanel.hostActivity);
                                    builder.titleText = "下载提示";
                                    builder.messageText = message;
                                    // Confirming hands sourceTag to DownloadConfirmListener, and
                                    // cancelling goes to DownloadCancelListener with the same tag.
                                    DownloadConfirmListener confirmListener = new DownloadConfirmListener(helper, sourceTag);
                                    builder.positiveText = "确定";
                                    builder.positiveListener = confirmListener;
                                    ((GeneralAlertDialog.Builder) builder.setNegativeButtonRes(
                                            R.string.cancel_dialog,
                                            new DownloadCancelListener(helper, sourceTag))).show();
                                } else {
                                    helper.startDownload(sourceTag);
                                }
                            }
                        }
                    } else {
                        DebugLog.debug("WebDependentDelegate",
                                "webviewCorePanel == null || webviewCorePanel.mHostActivity == null|| webviewCorePanel.mHostActivity.isFinishing()");
                    }
                }
            } else {
                // On the install confirmation path the name falls back to a fixed default, and the
                // dialog is shown only for a live host activity.
                String showName = helper.getShortName(curUrl, helper.webviewPanel.getWebViewConfiguration().adAppName);
                if (StringUtils.isEmpty(showName)) {
                    showName = "\u672c\u5e94\u7528";
                }
                Activity activity = helper.webviewPanel.hostActivity;
                if (activity != null && !activity.isFinishing()) {
                    GeneralAlertDialog.Builder builder =
                            new CancelConfirmDialog.CancelConfirmDialogBuilder(helper.webviewPanel.hostActivity);
                    builder.titleText = "\u4e0b\u8f7d\u5b89\u88c5\u63d0\u793a";
                    builder.messageText = "\u786e\u5b9a\u8981\u4e0b\u8f7d" + showName
                            + "\u5417\uff1f\n\u53ef\u5ffd\u7565\u540e\u7eed\u98ce\u9669\u63d0\u793a\uff0c\u653e\u5fc3\u5b89\u88c5\u3002";
                    // The confirm listener receives the raw download URL, not sourceTag.
                    InstallConfirmListener confirmListener = new InstallConfirmListener(helper, url);
                    builder.positiveText = "\u786e\u5b9a";
                    builder.positiveListener = confirmListener;
                    ((CancelConfirmDialog) ((GeneralAlertDialog.Builder) builder.setNegativeButtonRes(
                            R.string.cancel_dialog, new InstallCancelListener(helper))).create())
                            .show();
                    // The current time is stored through the host activity once the dialog is
                    // shown.
                    CurrentTimeStore.saveCurrentTime(helper.webviewPanel.hostActivity);
                }
            }
        }
        // Every request that passed the gates reaches this log, whichever branch ran, except the
        // state-6 launch, which logs on its own before returning.
        DebugLog.verboseFormatted("CustomWebViewClient", "us:", userAgent, "content:", contentDisposition, "mime:",
                mimetype, "length:", contentlength);
    }
}
