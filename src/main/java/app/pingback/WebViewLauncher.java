/*
 * Opens web pages through the router's common_webview intent, and can hold the launch behind a
 * loading dialog for a delay. The singleton reads cloud settings once, in its constructor. launch
 * builds the intent from a WebViewConfiguration. When the URL carries lazyShow= and a nonzero
 * interval is stored, it preloads a QYWebviewCorePanel into WebPanelHolder, shows a CustomToast,
 * records a PendingWebLaunch in WebDependentDelegate.host and posts a DelayedLaunchTask. That task
 * then launches through startIntent, unless BackKeyDismissListener dismisses the dialog first and
 * destroys the panel. Without that wait, launch calls startIntent at once.
 */
package app.pingback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.util5.StringUtils;
import app.webview.download.WebDependentDelegate;
import app.router.ui.WebPanelHolder;
import app.download.webview.WebViewDownloadUtils;
import app.storage.ConfigReader;
import ui.toast.CustomToast;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;

public class WebViewLauncher {

    /**
     * Set from the first entry of the v960 array in the webview_sp copy of the settings. It stays
     * 0 only when that setting is empty or fails to parse.
     */
    public int lazyShowSeconds = 0;
    public JSONArray loadUrlList;

    /**
     * Stays true unless the ConfigReader copy of the settings explicitly disables it.
     */
    public boolean cloudEnabled = true;

    /**
     * The holder class creates the single instance on first access to SingletonHolder.instance,
     * and the private constructor prevents other instances.
     */
    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static final WebViewLauncher instance = new WebViewLauncher();
    }
    private WebViewLauncher() {
        Context appContext = QyContext.g();
        // This block and the one below read the same key from two different stores: ConfigReader
        // and the webview_sp preference file. The first block is skipped when no application
        // context is available.
        if (appContext != null && !TextUtils.isEmpty(ConfigReader.getString(appContext, "_NC_WEB_LOAD_URL_LIST", ""))) {
            try {
                JSONObject object = new JSONObject(ConfigReader.getString(appContext, "_NC_WEB_LOAD_URL_LIST", ""));
                // Example: v940 = ["x","false"] sets cloudEnabled to false. Both ["false"] and
                // ["x", false] leave it true, because the match needs a second entry equal to the
                // string "false".
                if (object.optJSONArray("v940") != null && object.optJSONArray("v940").length() >= 2 && "false".equals(object.optJSONArray("v940").get(1))) {
                    cloudEnabled = false;
                } else {
                    DebugLog.verboseFormatted("CommonUtils", object.optJSONArray("v940"));
                }
            } catch (JSONException e) {
                // Malformed JSON is reported and leaves cloudEnabled true.
                ExceptionUtils.reportThrowable(e);
            }
        } else {
            DebugLog.verbose("CommonUtils", "CloudControl value is null");
        }
        if (!TextUtils.isEmpty(PassportUtils.getStringPreferenceInFile(QyContext.g(), "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"))) {
            try {
                JSONObject object = new JSONObject(PassportUtils.getStringPreferenceInFile(QyContext.g(), "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"));
                JSONArray v940Array = object.optJSONArray("v940");
                this.loadUrlList = v940Array;
                if (v940Array != null) {
                    "false".equals(this.loadUrlList.get(0));
                }
                JSONArray v960Array = object.optJSONArray("v960");
                int i = -1;
                if (v960Array != null) {
                    DebugLog.verbose("CommonWebViewHelper", "i=" + v960Array.optInt(0, -1));
                    i = v960Array.optInt(0, -1);
                }
                // The value becomes -1 when v960 is absent or its first entry is not numeric.
                lazyShowSeconds = i;
                JSONArray v970Array = object.optJSONArray("v970");
                if (v970Array != null) {
                    "false".equals(v970Array.opt(0));
                }
                DebugLog.verboseFormatted("CommonWebViewHelper", this.loadUrlList);
            } catch (JSONException e) {
                // If parsing fails, loadUrlList stays null and lazyShowSeconds stays 0.
                e.printStackTrace();
            }
        } else {
            DebugLog.verbose("CommonWebViewHelper", "CloudControl value is null");
        }
        new Random().nextDouble();
    }


    public void launch(final Context context, final WebViewConfiguration configuration, 
            int qyIntentFlags, boolean isStartForResult, int requestCode, final String qIdentifier,
            final String source) {
            WebDependentDelegate deleg = WebDependentDelegate.instance;
            DebugLog.verboseFormatted("CommonWebViewHelper", configuration);
            CommonWebViewConfiguration commonWebViewConfiguration = WebViewDownloadUtils.buildCommonConfiguration(configuration);
            DebugLog.verboseFormatted("CommonWebViewHelper", commonWebViewConfiguration);
            QYIntent intent = new QYIntent("iqiyi://router/common_webview");
            intent.withParams("_$$_navigation", commonWebViewConfiguration); // navigation
            if (!TextUtils.isEmpty(null)) {
                intent.withParams((String) null, (String) null);
            }
            // -1 means the caller requested no extra intent flags.
            if (qyIntentFlags != -1) {
                intent.withFlags(qyIntentFlags);
            }
            if (isStartForResult) {
                intent.setRequestCode(requestCode);
            }
            // An empty load URL returns here, so nothing is started, no dialog is shown and no
            // panel is created.
            if (StringUtils.isEmpty(configuration.loadUrl)) {
                return;
            }
            int lazyShowInterval = 0;
            // The stored interval counts only while a web delegate is registered. Otherwise
            // lazyShowInterval stays 0, which turns off the lazy path below.
            if (deleg.webDelegate != null && PassportUtils.getIntPreferenceInFile(context, "SP_KEY_WEBVIEW_LAZYSHOW_INTERVAL", 0, "webview_sp") != 0) {
                lazyShowInterval = PassportUtils.getIntPreferenceInFile(context, "SP_KEY_WEBVIEW_LAZYSHOW_INTERVAL", 0, "webview_sp");
            }
            // The delayed path also needs the main looper, because it creates views and a Handler
            // bound to the current thread. From any other thread, the launch falls through to
            // startIntent at once.
            if (configuration.loadUrl.contains("lazyShow=") && lazyShowInterval != 0) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    String loadUrl = configuration.loadUrl;
                    if (loadUrl.contains("lazyShow=")) {
                        if (loadUrl.contains("&") || !loadUrl.contains("?")) {
                            for (String segment : loadUrl.split("&")) {
                                if (segment.contains("lazyShow=")) {
                                    int urlInterval = 0;
                                    try {
                                        // Nine is the length of "lazyShow=", so this works only
                                        // when the segment starts with it. A segment like
                                        // "h/p?lazyShow=3" fails to parse, and urlInterval stays
                                        // 0.
                                        urlInterval = Integer.parseInt(segment.substring(9, segment.length()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The URL can only shorten the stored interval. Example:
                                    // stored 5 and URL 3 gives 3; URL 8 or 0 keeps 5.
                                    if (urlInterval > 0 && urlInterval < lazyShowInterval) {
                                        lazyShowInterval = urlInterval;
                                    }
                                    break;
                                }
                            }
                        } else {
                            String substring = loadUrl.substring(loadUrl.indexOf("?") + 1, loadUrl.length());
                            int urlInterval = 0;
                            try {
                                urlInterval = Integer.parseInt(substring.substring(9, substring.length()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (urlInterval > 0 && urlInterval < lazyShowInterval) {
                                lazyShowInterval = urlInterval;
                            }
                        }
                    }
                    WebPanelHolder holder = WebPanelHolder.INSTANCE;
                    // activity is null when context is not an Activity, so no panel is preloaded.
                    final Activity activity = context instanceof Activity ? (Activity) context : null;
                    String pageUrl = configuration.loadUrl;
                    if (activity != null) {
                        // Only one preloaded panel is kept, so any earlier one is destroyed before
                        // it is replaced.
                        if (holder.panel != null) {
                            DebugLog.error("WebCoreView", "销毁corePanel " + holder.panel.hashCode());
                            holder.panel.destroy();
                        }
                        holder.panel = new QYWebviewCorePanel(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        holder.panel.setLayoutParams(layoutParams);
                        holder.panel.loadUrlWithFilter(pageUrl);
                    }

                    // Show can throw BadTokenException when the context's window is no longer
                    // valid; the exception is logged and the flow continues.
                    final CustomToast loadingDialog = new CustomToast(context);
                    try {
                        loadingDialog.show();
                        loadingDialog.messageView.setText("正在加载数据.....");
                    } catch (WindowManager.BadTokenException e) {
                        DebugLog.infoObject("error", "e:" + e);
                    }
                    // Back dismisses the dialog and destroys the preloaded panel, which cancels
                    // the posted launch.
                    loadingDialog.setOnKeyListener(new BackKeyDismissListener(this));
                    // Records the pending launch so that other code can see a web launch is
                    // waiting; DelayedLaunchTask clears it.
                    deleg.host = new PendingWebLaunch(this, loadingDialog, context, isStartForResult, intent);
                    // Handler() binds to the current, main looper. The interval is in seconds, for
                    // example 3 becomes 3000 ms.
                    new Handler().postDelayed(new DelayedLaunchTask(this, loadingDialog, context, isStartForResult, intent), (long) (lazyShowInterval * 1000));
                    return;
                }
            }
            // Reached when the URL has no lazyShow parameter, the interval is 0, or the call is
            // not on the main thread.
            startIntent(context, isStartForResult, intent);
    }

    public final void startIntent(Context context, boolean isStartForResult, QYIntent intent) {
        // A result request needs an Activity. A non-Activity context with isStartForResult falls
        // back to a plain start.
        if ((context instanceof Activity) && isStartForResult) {
            ActivityRouter.getInstance().startForResult((Activity) context, intent, null);
        } else {
            ActivityRouter.getInstance().start(context, intent);
        }
    }
}
