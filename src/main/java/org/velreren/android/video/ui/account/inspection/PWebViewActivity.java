/*
 * Shows a web page in a JSSDKWebView once its URL has passed a host allow-list. onCreate reads the
 * type, URL and title extras that start writes, finishes when checkHost rejects the URL, then
 * chooses theme, orientation and layout by type. Except for type 4, it passes the URL through
 * PassportUtils.generateTauthCookieUrl before loading it. The page can set the title or close the
 * screen through uiCallback, and when it switches account, onAccountInfoUpdated logs in by token
 * or refreshes by cookie while AuthCallback reinitializes the page and clears the loading state.
 */
package org.velreren.android.video.ui.account.inspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;

import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.account.flow.SimpleCallback;
import passport.login.PassportConfig;
import app.authcheck.PsdkHelper;
import app.lite.ui.PassportUtils;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import passport.login.LoginManager;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.cloud.storage.util.UrlUtils;
import display.compat.OrientationCompat;
import beat.app.passport.PassportSdk;
import psdk.view.PTB;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public class PWebViewActivity extends BaseAccountActivity implements JSSDKWebView.SwitchAccountListener, JSSDKWebView.WebviewCallback {
    /**
     * Matches the fallback that onCreate uses when the H5TYPE extra is missing.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * Set to true only for type 2, where it selects the alternate white background for the web
     * view.
     */
    public boolean liteMode = false;
    public JSSDKWebView jssdkWebView = null;
    /**
     * Drives the branches in onCreate: 2 uses the lite layout with an activity popup, 5 the
     * fullscreen landscape layout, 4 loads the URL without the cookie rewrite, and any other value
     * gets the standard layout.
     */
    public int h5Type = 0;
    public String h5Url = null;
    public String h5Title = null;
    public PTB titleLayout = null;
    public TextView titleView = null;
    public TextView backView = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context applicationContext = getApplicationContext();
        Handler handler = StringUtils.handler;
        // WebView data may only be shared by one process, so other processes use their own directory
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // WebView.setDataDirectorySuffix exists only from API 28, so older versions set
            // nothing.
            PassportHelper.logPassport("PBUtils", "Build.VERSION.SDK_INT is lower than android P, so return");
        } else {
            String processName = PassportSdk.getProcessName(applicationContext);
            if (!StringUtils.isEmpty(processName)) {
                // The main process has the package name as its process name and keeps the default
                // directory, so only other processes get a suffix.
                if (!processName.equals(applicationContext.getPackageName())) {
                    try {
                        WebView.setDataDirectorySuffix(processName);
                    } catch (IllegalStateException e) {
                        // a WebView already runs in this process (an earlier page set the suffix
                        // before creating it), so the directory is chosen already
                    }
                }
            } else {
                PassportHelper.logPassport("PBUtils", "processName is empty, so return");
            }
        }
        this.h5Type = StringUtils.getIntExtra(getIntent(), "H5TYPE", 0);
        this.h5Url = StringUtils.getStringExtra(getIntent(), "H5URL");
        this.h5Title = StringUtils.getStringExtra(getIntent(), "H5TITLE");
        ThemeColors clr = ThemeHolder.INSTANCE.colors;
        // The check runs before any setContentView, so a rejected URL finishes the screen without
        // inflating a layout or touching the web view.
        if (!checkHost(this.h5Url)) {
            finish();
            return;
        }
        // The theme is set before setContentView so that it applies to the inflated layout.
        if (this.h5Type == 5) {
            setTheme(R.style.psdk_lite_fullscreen);
            OrientationCompat.setOrientation(this, 6);
        } else {
            OrientationCompat.setOrientation(this, 1);
        }
        // Type 5 leaves liteMode at its false default, so it gets the plain white background.
        int type = this.h5Type;
        if (type == 2) {
            PsdkHelper.showActivityPopup(this);
            // Throws NullPointerException if no passport config is set, after the popup has
            // already been shown.
            Objects.requireNonNull(PassportHelper.getPassportConfig());
            this.liteMode = true;
            setContentView(R.layout.psdk_pwebview_lite);
        } else if (type == 5) {
            setContentView(R.layout.psdk_pwebview_lite_landscape);
        } else {
            this.liteMode = false;
            setContentView(R.layout.psdk_pwebview);
            findViewById(R.id.indexLayout).setBackgroundColor(StringUtils.parseColor(clr.colorWhite));
        }
        // Every layout used above must contain jssdkWebview and phoneTitleLayout, since these
        // lookups and casts run for all types.
        this.jssdkWebView = (JSSDKWebView) findViewById(R.id.jssdkWebview);
        PTB titleBar = (PTB) findViewById(R.id.phoneTitleLayout);
        this.titleLayout = titleBar;
        this.titleView = titleBar.getCenterTv();
        TextView leftBackImgView = this.titleLayout.getLeftBackImgView();
        this.backView = leftBackImgView;
        leftBackImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassportStatistics.sendCancelPingback("pwebviewOnClickCancel");
                PWebViewActivity.this.finish();
            }
        });
        // The intent title is shown first; uiCallback.setTitle can overwrite it, while
        // onTitleChanged2 fills in only an empty title.
        if (!TextUtils.isEmpty(this.h5Title)) {
            this.titleView.setText(this.h5Title);
        }
        this.jssdkWebView.uiCallback = new JSSDKWebView.UiCallback() {
            @Override
            public void setTitle(String title) {
                PWebViewActivity.this.titleView.setText(title);
            }

            @Override
            public void close(JSONObject request) {
                PWebViewActivity.this.finish();
            }
        };
        // The rewrite runs after checkHost, so the host check sees the URL exactly as passed in.
        if (this.h5Type != 4) {
            this.h5Url = PassportUtils.generateTauthCookieUrl(this.h5Url);
        }
        this.jssdkWebView.setBackgroundColor(StringUtils.parseColor(this.liteMode ? clr.colorWhiteAlt : clr.colorWhite));
        this.jssdkWebView.loadUrl(this.h5Url);
    }

    @Override
    public void onDestroy() {
        if (this.h5Type == 2) {
            PsdkHelper.dismissActivityPopup(this);
            Objects.requireNonNull(PassportHelper.getPassportConfig());
        }
        super.onDestroy();
    }

    /**
     * Writes the extras that onCreate reads; the URL is not checked here, so a disallowed URL
     * still starts the activity, which then finishes at once.
     */
    public static void start(Context context, String url, int type, String title) {
        Intent intent = new Intent(context, (Class<?>) PWebViewActivity.class);
        intent.putExtra("H5TYPE", type);
        intent.putExtra("H5URL", url);
        intent.putExtra("H5TITLE", title);
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A missing is_token counts as false, so the cookie path is the default. Example:
     * {"request":{"is_token":true,"token":"t"}} calls doOptLogin with t. Loading is shown only
     * when a request actually starts, and AuthCallback clears it.
     */
    @Override
    public void onAccountInfoUpdated(JSONObject json) {
        JSONObject request = PsdkHelper.optJsonObject(json, "request");
        if (!PsdkHelper.optJsonBoolean(request, "is_token", false)) {
            String authCookie = PsdkHelper.optJsonString(request, "authcookie");
            if (!StringUtils.isEmpty(authCookie)) {
                showLoading("", true);
                LoginManager.getInstance().fetchUserInfo(true, authCookie, false, false, new AuthCallback(this, this.jssdkWebView));
                return;
            } else {
                PassportHelper.logPassport("PWebViewActivity--->", "onSwitchAccount authCookie is null ,so return");
                return;
            }
        }
        String token = PsdkHelper.optJsonString(request, "token");
        if (StringUtils.isEmpty(token)) {
            PassportHelper.logPassport("PWebViewActivity--->", "onSwitchAccount token is null ,so return");
        } else {
            showLoading("", true);
            PassportUtils.doOptLogin(true, token, "", new AuthCallback(this, this.jssdkWebView));
        }
    }

    /**
     * Holds the activity and web view through SoftReference, and being a static class it keeps no
     * hidden outer reference; each callback checks for a cleared reference before using it.
     */
    public static class AuthCallback implements SimpleCallback {
        public SoftReference<PWebViewActivity> activityRef;
        public SoftReference<JSSDKWebView> webViewRef;

        public AuthCallback(PWebViewActivity activity, JSSDKWebView webView) {
            this.activityRef = new SoftReference<>(activity);
            this.webViewRef = new SoftReference<>(webView);
        }

        @Override
        public void onComplete() {
            PassportHelper.logPassport("PWebViewActivity--->", "changeAuthAndRefreshInfo success");
            JSSDKWebView webView = this.webViewRef.get();
            if (webView != null) {
                // Reinitializes the page's account bridge once the new login has completed.
                webView.initPage("JSBRIDGE_ACCOUNT_MANAGER");
            }
            PWebViewActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.dismissLoading();
            }
        }

        @Override
        public void onFailure(String code, String message) {
            PassportHelper.logPassport("PWebViewActivity--->", "changeAuthAndRefreshInfo faid");
            PWebViewActivity activity = this.activityRef.get();
            // The dialog and the loading dismissal happen only when isActivityValid accepts the
            // activity; otherwise nothing is shown.
            if (StringUtils.isActivityValid(activity)) {
                activity.dismissLoading();
                PassportHelper.showLoginErrorDialog(activity, message, null);
            }
        }

        @Override
        public void onCancel() {
            PassportHelper.logPassport("PWebViewActivity--->", "onNetworkError");
            PWebViewActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.dismissLoading();
            }
            // The toast uses the application context, so it still appears if the activity
            // reference has been cleared.
            PassportUtils.showToastResId(PassportHelper.getAppContext(), R.string.psdk_net_err);
        }
    }

    // Accepts only http(s) URLs whose domain ends with an allowed suffix, or that equal a configured URL
    public static boolean checkHost(String url) {
        boolean allowed = false;
        // Empty input and URLs without an http or https scheme return false straight away.
        if (!StringUtils.isEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"))) {
            String domain = UrlUtils.getDomain(url);
            if (!StringUtils.isEmpty(domain)) {
                ArrayList whiteList = new ArrayList();
                whiteList.add(".vendor.example");
                whiteList.add(".vendorlegacy.example");
                whiteList.add(".cmpassport.com");
                whiteList.add(".189.cn");
                whiteList.add(".wostore.cn");
                // Extra entries come from a comma-separated preference; only those that start with
                // a scheme or a dot are kept, so a bare entry like example.com is dropped.
                String configured = PassportHelper.string("WEB_VIEW_URL_LIST_WHITE", "", "com.iqiyi.passportsdk.SharedPreferences");
                if (!StringUtils.isEmpty(configured)) {
                    for (String entry : configured.split(",")) {
                        if (!StringUtils.isEmpty(entry) && (entry.startsWith("https://") || entry.startsWith("http://") || entry.startsWith("."))) {
                            whiteList.add(entry);
                        }
                    }
                }
                Iterator iterator = whiteList.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    String host = (String) iterator.next();
                    // Each entry matches either when it equals the whole URL or when it is a
                    // suffix of the domain. Example: domain m.vendor.example ends with
                    // .vendor.example and passes, but vendor.example fails for lack of the leading
                    // dot, which also keeps xvendor.example out.
                    if (!StringUtils.isEmpty(host) && (url.equals(host) || domain.endsWith(host))) {
                        allowed = true;
                        break;
                    }
                }
            }
        }
        return allowed;
    }

    @Override
    public void onTitleChanged2(String title) {
        // A page title is used only if it is non-empty, at most 15 characters, and the title bar
        // is still empty, so a title already shown is kept.
        if (!StringUtils.isEmpty(title) && title.length() <= 15 && this.titleView != null && StringUtils.isEmpty(String.valueOf(this.titleView.getText()))) {
            this.titleView.setText(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Sends a cancel pingback with a different tag from the back button's, then defers to the
        // parent handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportStatistics.sendCancelPingback("pwebivewOnKeyDown");
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
