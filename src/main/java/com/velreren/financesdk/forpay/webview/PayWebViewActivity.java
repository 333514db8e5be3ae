/*
 * Shows a web page in a screen with a title bar, a back button and a close button. onCreate reads
 * a PayWebConfiguration from the webviewConfig extra, sets the title, configures the WebView and
 * its user agent, installs the client objects and loads the URL, finishing with a toast if the
 * WebView or URL is missing. Back handling, from the system key or the back button, walks the
 * WebView history first and finishes the activity only when none is left.
 */
package com.velreren.financesdk.forpay.webview;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import pay.support.util.PayThemeUtils;
import pay.support.util.SdkInfoFacade;
import pay.webview.PayWebChromeClient;
import pay.webview.PayWebLauncher;
import pay.webview.PayWebViewClient;

import java.lang.reflect.Field;

/**
 * WebView页面
 */
public class PayWebViewActivity extends FragmentActivity implements View.OnClickListener {
    public String title = "";
    public String url = "";
    /**
     * Defaults used when no config arrives: empty title and URL, with the default title on.
     */
    public boolean useDefaultTitle = true;
    public PayWebConfiguration config;
    public WebView webView;
    public TextView backButton;
    public TextView closeButton;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so primaryCpuAbi is filled in before the WebView is
        // created.
        // primaryCpuAbi 为空时通过反射补全
        if (getApplicationInfo() != null) {
            ApplicationInfo applicationInfo = getApplicationInfo();
            try {
                // getField finds only public fields and throws NoSuchFieldException when the field
                // is absent; the catch logs it and the page still opens.
                Field field = applicationInfo.getClass().getField("primaryCpuAbi");
                if (field != null) {
                    field.setAccessible(true);
                    if (TextUtils.isEmpty((String) field.get(applicationInfo))) {
                        PayWebLauncher.forceArmeabiAbi(field, applicationInfo);
                    }
                    // Restores the accessibility flag once the value has been checked or replaced.
                    field.setAccessible(false);
                }
            } catch (Exception e) {
                BankCardLog.logThrowable(e);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_base_web_view);

        try {
            // Accepts the extra only if it is a PayWebConfiguration; a failure while reading it is
            // logged and the defaults stay.
            if (getIntent().getParcelableExtra("webviewConfig") instanceof PayWebConfiguration) {
                config = getIntent().getParcelableExtra("webviewConfig");
            }
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
        if (config != null) {
            title = config.title;
            url = config.url;
            useDefaultTitle = config.useDefaultTitle;
        }
        int themeMode = PayThemeUtils.DEFAULT_MODE;
        findViewById(R.id.phone_pay_title).setBackgroundColor(NightModeUtils.getNightColor(this, R.color.black));
        backButton = findViewById(R.id.p_wb_backward);
        backButton.setOnClickListener(this);
        closeButton = findViewById(R.id.p_wb_closed);
        closeButton.setOnClickListener(this);
        titleView = findViewById(R.id.p_wb_title);
        // 配置WebView
        webView = findViewById(R.id.p_wb_view);
        // An explicit title wins; otherwise the default string is used only when useDefaultTitle
        // is set, else the layout's text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else if (useDefaultTitle) {
            titleView.setText(getString(R.string.p_pay_title));
        }
        if (webView != null) {
            WebSettings ws = webView.getSettings();
            if (ws != null) {
                ws.setJavaScriptEnabled(true);
                ws.setAllowFileAccess(false);
                ws.setSaveFormData(false);
                ws.setSupportZoom(true);
                ws.setDisplayZoomControls(false);
                ws.setBuiltInZoomControls(true);
                ws.setLoadWithOverviewMode(true);
            }
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.requestFocusFromTouch();
            String packageName = getPackageName();
            // appTag is example only when the package name equals com.example.video after
            // underscores become dots, and sample otherwise.
            String appTag = "example";
            String mainPackageName = "com_example_video".replaceAll("_", ".");
            if (!(packageName.equals(mainPackageName))) {
                appTag = "sample";
            }
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String versionName = packageInfo.versionName;

                String originUserAgent = webView.getSettings().getUserAgentString();
                // Appends to the stock user agent: ExampleApp/ with the appTag, ExampleVersion/
                // with the package versionName, then QYStyleModel/(dark) or (light) by night mode.
                // If the package lookup or any step here throws, the stock agent stays.
                StringBuffer stringBuffer = new StringBuffer().append(originUserAgent)
                        .append(" ")
                        .append("ExampleApp").append("/").append(appTag).append(" ")
                        .append("ExampleVersion").append("/").append(versionName).append(" ")
                        .append("QYStyleModel").append("/").append("(")
                        .append(SdkInfoFacade.isNightMode(this) ? "dark" : "light")
                        .append(")");
                webView.getSettings().setUserAgentString(stringBuffer.toString());
            } catch (Throwable t) {
                BankCardLog.logThrowable(t);
            }
            webView.setWebViewClient(new PayWebViewClient(this));
            webView.setWebChromeClient(new PayWebChromeClient(this, useDefaultTitle));
        } else {
            BankCardLog.showToast(this, getString(R.string.p_web_url_error));
            finish();
            return;
        }
        // 加载url
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            BankCardLog.showToast(this, getString(R.string.p_web_url_error));
            finish();
        }
    }

    public boolean canGoBack() {
        // Assumes webView is non-null; onCreate returns early when it is missing.
        return webView.canGoBack();
    }

    public void updateCloseButton() {
        if (webView == null || closeButton == null) {
            return;
        }
        // The close button is visible only when there is history to go back through.
        closeButton.setVisibility(canGoBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button steps back through history when it can and otherwise falls through to
        // finish like the close button; clicks from any other view are ignored.
        if (v.getId() == R.id.p_wb_backward) {
            if (canGoBack()) {
                webView.goBack();
                return;
            }
        } else if (v.getId() != R.id.p_wb_closed) {
            return;
        }
        finish();
    }
}
