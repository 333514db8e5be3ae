/*
 * WebView used by the web container. It configures WebSettings at construction, exposes a JsBridge
 * to page scripts, reports scroll positions to a callback and detects taps. A tap is an
 * ACTION_DOWN followed by an ACTION_UP with no move of more than 5px on either axis, and it calls
 * OnKeyDownListener. Every touch event still goes on to MyScrollWebView for pull and scroll
 * handling.
 */
package com.iqiyi.webcontainer.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import app.web.timing.LegacyJsHandlerRegistry;
import app.web.timing.JsBridge;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

public class QYWebviewCore extends MyScrollWebView {
    public float startX;
    public float startY;
    public boolean moved;

    public QYWebviewCorePanel panel = null;
    public JsBridge bridge = null;

    public OnScrollChangedCallback scrollChangedCallback;

    public OnKeyDownListener keyDownListener;

    public QYWebviewCore(Context context) {
        this(context, null);
    }

    public QYWebviewCore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QYWebviewCore(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Any exception from setup is reported and swallowed, so the view is still built but
        // bridge may stay null.
        try {
            initSettings(context);
        } catch (Exception e) {
            PassportUtils.reportException(e);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initSettings(Context context) throws Exception {
        WebSettings settings = getSettings();
        // A separate try, so a failure here does not skip the remaining settings.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            PassportUtils.reportException(e);
        }
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        // Together with the wide viewport below, the page is laid out at its viewport width and
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSavePassword(false);
        //以兼容模式允许混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // If TEXT_AUTOSIZING is rejected, the error is reported and NORMAL layout is used instead.
        try {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } catch (Exception e) {
            PassportUtils.reportException(e);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        bridge = new JsBridge(context, this);
        // Page scripts reach the bridge under this global name; it is registered after every
        // setting above, including JavaScript, has been applied.
        addJavascriptInterface(bridge, "__$$$_native_call_");
    }

    public void setBridgerBundle(LegacyJsHandlerRegistry jsBridgeSet) {
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedCallback != null) {
            // Passes the new absolute scroll positions l and t, not deltas, even though the
            // callback's parameters are named dx and dy.
            scrollChangedCallback.onScrolled(l, t);
        }
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        scrollChangedCallback = onScrollChangedCallback;
    }

    public void setOnkeyDownListener(OnKeyDownListener listener) {
        keyDownListener = listener;
    }

    public static interface OnScrollChangedCallback {
        public void onScrolled(int dx, int dy);
    }

    public interface OnKeyDownListener {
        void onKeyDownOnUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.startX = event.getX();
            this.startY = event.getY();
            DebugLog.debug("QYWebviewCore", "startX -->" + startX + ", startY -->" + startY);
            this.moved = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Movement of more than 5px in any direction from the down point marks the gesture as
            // a drag.
            if ((event.getX() - this.startX > 5.0F) || (event.getX() - this.startX < -5.0F)
                    || (event.getY() - this.startY > 5.0F) || (event.getY() - this.startY < -5.0F)) {
                event.getRawX();
                event.getRawY();
                this.moved = true;
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP) && (!this.moved)) {
            if (this.keyDownListener != null) {
                this.keyDownListener.onKeyDownOnUp();
            }
        }
        return super.onTouchEvent(event);
    }
}
