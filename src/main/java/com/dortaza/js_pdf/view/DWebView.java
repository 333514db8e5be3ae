/*
 * Hosts a WebView and a NumberProgressBar inflated from one layout, and reports page-load
 * progress. The constructor reads two boolean attributes and optionally applies default settings.
 * It then installs a client that loads every navigation in place, and a chrome client that feeds
 * both the optional ProgressCallback and the bar.
 */
package com.dortaza.js_pdf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iqiyi.beat.R;

import base.core.res.StyleableAttrs;
import com.jspdf.widget.listener.ProgressCallback;

/**
 * WebView container with an optional progress indicator
 *
 */
public class DWebView extends FrameLayout {

    public WebView webView;
    public NumberProgressBar progressBar;
    public ProgressCallback listener;//progress callback

    /**
     * The listener can be replaced at any time; a null listener just stops notifications, since
     * the chrome client checks it on every update.
     */
    public void setListener(final ProgressCallback listener) {
        this.listener = listener;
    }

    //will set the default WebSettings, if false ,you need to set the WebSettings your self
    public boolean webSettingsEnabled = true;
    //show progress
    public boolean showProgress = true;

    public DWebView(@NonNull Context context) {
        this(context, null);
    }

    public DWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DWebView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //noinspection NullableProblems
        LayoutInflater.from(getContext()).inflate(R.layout.widget_webview, this);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        //read attributes
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.WEBVIEW_ATTRS);
        // Index 1 of WEBVIEW_ATTRS turns the default settings on or off, and index 0 turns the bar
        // on or off; both read true when the attribute or attrs is absent.
        webSettingsEnabled = a.getBoolean(1, true);
        showProgress = a.getBoolean(0, true);
        //will set the default WebSettings
        if (webSettingsEnabled) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setSavePassword(false);
            webSettings.setJavaScriptEnabled(true);// 打开 javascript 支持
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            //支持缩放
            webSettings.setSupportZoom(true);
            //启动缩放功能
            webSettings.setBuiltInZoomControls(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is loaded into this same WebView and true is returned, so links open
                // in place instead of being handed off.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listener != null) listener.onProgressChanged(newProgress);
                if (showProgress) {
                    progressBar.setProgress(newProgress);//设置进度值
                    // Shows the bar again once progress rises above 0, after an earlier load hid
                    // it; a bar set to INVISIBLE matches neither check.
                    if (newProgress > 0 && progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    if (newProgress == 100 && progressBar.getVisibility() == VISIBLE) {
                        // Hides the bar 2000 ms after progress reaches 100, using a Handler on the
                        // thread that delivered the event; nothing cancels this hide if a new load
                        // starts in the meantime.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(GONE);
                            }
                        }, 2000);
                    }
                }
            }
        });
        // Recycled only after both booleans were copied into fields, so the callbacks never read
        // the TypedArray.
        a.recycle();
    }

}
