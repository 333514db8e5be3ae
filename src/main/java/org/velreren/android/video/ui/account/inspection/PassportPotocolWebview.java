/*
 * Adapts EzWebView for protocol pages: both constructors restyle the inherited progress bar, and
 * handleInnerUrl passes an inner URL to the passport config as a webview action bundle.
 */
package org.velreren.android.video.ui.account.inspection;

import zalvofen.client.ActionHandler;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.thirdparty.EzWebView;

import app.authcheck.PassportHelper;
import passport.login.PassportConfig;
import app.common.text.util.BundleFactory;

public class PassportPotocolWebview extends EzWebView {
    public PassportPotocolWebview(Context context) {
        super(context);
        this.progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }

    public PassportPotocolWebview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }

    @Override
    public void handleInnerUrl(WebView webView, String url) {
        // The bundle carries action webview, a null title and the url; the cast below requires the
        // passport config to implement ActionHandler, otherwise it throws ClassCastException.
        Bundle bundle = BundleFactory.create("action", "webview", "title", null);
        bundle.putString("url", url);
        ((ActionHandler) PassportHelper.getPassportConfig()).handleAction(bundle);
    }
}
