package pay.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.beat.R;

import fingerprint.check.BankCardLog;

/**
 * 类名 ： pay.webview.PayWebViewClient
 * 功能 ： the class used to deal with the information that webview real needed.
 */
public class PayWebViewClient extends WebViewClient {
    public Activity activity;

    /**
     * method -> PayWebViewClient
     * 功能 ： 构造方法 设置Activity
     */
    public PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * method -> onReceivedSslError
     * 功能 ： WebView接收ssl错误时弹出对话框 添加按钮(确认/取消)
     * params ：
     * WebView - webView、SslErrorHandler - handler 错误监听、SslError - error 错误
     */
    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        BankCardLog.logDebug("PayWebViewClient", sslError.toString());

        // Neither button calls proceed, so whatever the user picks, including dismissing with
        // back, the page with the certificate error is not loaded. The dialog only informs.
        try {
            // 构建提示对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle(R.string.p_process_webview_ssl_dialog_title);
            builder.setMessage(R.string.p_process_webview_ssl_dialog_message);
            // 点击确定取消请求
            builder.setPositiveButton(R.string.p_process_webview_ssl_dialog_positive_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消请求
                    sslErrorHandler.cancel();
                    dialog.dismiss();
                }
            });
            // 点击取消取消请求
            builder.setNegativeButton(R.string.p_process_webview_ssl_dialog_negative_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消请求
                    sslErrorHandler.cancel();
                    dialog.dismiss();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // 取消请求
                    sslErrorHandler.cancel();
                    dialog.dismiss();
                }
            });

            // The dialog is built from the WebView's context, which must be able to show a window;
            // if show fails, the catch below still cancels.
            builder.create().show();
        } catch (Exception e) {
            // If building or showing the dialog fails, the request is cancelled on the handler.
            BankCardLog.logThrowable(e);
            sslErrorHandler.cancel();
        }
    }

    /**
     * method -> shouldOverrideUrlLoading
     * 功能 ： 覆盖当前页面
     * params ：
     * WebView - webView、String - url 链接
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false for a null URL leaves the load to the WebView's default handling.
        if (url == null) {
            return false;
        }
        try {
            if (url.startsWith("iqiyi://")) {//如果是跳转路由
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no activity handles the scheme, startActivity throws and the catch returns
                // true, so the link is consumed without loading anything.
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return true;
        }

        // Any other URL is loaded in this same WebView, and returning true keeps navigation inside
        // the view instead of passing it to another app.
        view.loadUrl(url);
        return true;
    }
}
