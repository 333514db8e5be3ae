/*
 * Drives H5PayFragment's loading and error views from WebView events, and finishes the activity
 * when the page hands control back. It shows loading on page start and hides it on finish. A load
 * error hides the WebView and shows a failure text. Every SSL error is cancelled, and a
 * custom-scheme URL passes a result tag to PayManager.
 */
package pay.h5;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.imageloader.Logger;
import app.pay.interceptor.PayManager;
import app.theme.SslCancelListener;
import app.theme.SslCancelOnCancelListener;
import app.theme.SslProceedListener;

import com.iqiyi.beat.R;

public class H5PayWebViewClient extends WebViewClient {

    /**
     * The fragment's loadingView and loadingText must already be set, which onViewCreated does
     * before installing this client.
     */
    public final H5PayFragment fragment;

    public H5PayWebViewClient(H5PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors that arrive while the activity is not ready are ignored entirely.
        if (fragment.isActivityReady()) {
            fragment.loadingText.setText(fragment.getString(R.string.toast_account_vip_net_failure));
            fragment.loadingText.setVisibility(View.VISIBLE);
            view.stopLoading();
            view.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The page is never loaded over a failed certificate: every button and back cancel it;
        // every path settles the handler.
        Context context = fragment.getActivity();
        // With no activity to show a dialog in, the SSL error is cancelled at once.
        if (context == null) {
            handler.cancel();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.p_process_webview_ssl_dialog_title));
        builder.setMessage(context.getString(R.string.p_process_webview_ssl_dialog_message));
        builder.setPositiveButton(context.getString(R.string.p_process_webview_ssl_dialog_positive_btn), new SslCancelListener(handler));
        builder.setNegativeButton(context.getString(R.string.p_process_webview_ssl_dialog_negative_btn), new SslCancelListener(handler));
        builder.setOnCancelListener(new SslCancelOnCancelListener(handler));
        builder.create().show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("H5PayFragment", "shouldOverrideUrlLoading = ", url);
        Uri uri = Uri.parse(url);
        // Example: payresult "A00000" with no orderId but orderCode "X1" sets tag "X1". Any other
        // payresult sets an empty tag.
        if ("iqiyi-phone".equals(uri.getScheme())) {
            String orderId = uri.getQueryParameter("orderId");
            String result = uri.getQueryParameter("payresult");
            String orderCode = uri.getQueryParameter("orderCode");
            if ("A00000".equals(result)) {
                orderId = orderId != null ? orderId : orderCode;
            } else {
                orderId = "";
            }
            PayManager.setTag(orderId);
            // The activity is finished only if it is still attached and not already finishing.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.getActivity().finish();
            }
        } else {
            view.loadUrl(url);
        }
        // Always returns true, so the WebView never handles navigation by itself; other URLs are
        // loaded explicitly above.
        return true;
    }
}
