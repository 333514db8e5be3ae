package pay.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velreren.financesdk.forpay.webview.PayWebViewActivity;

/**
 * 类名 ： pay.webview.PayWebChromeClient
 * 功能 ： the class used to deal with the information that webview real needed.
 */
public class PayWebChromeClient extends WebChromeClient {
    public PayWebViewActivity activity;
    public boolean titleFixed;

    /**
     * method -> PayWebChromeClient
     * 功能 ： 构造方法 设置PayWebView
     */
    public PayWebChromeClient(PayWebViewActivity activity, boolean titleFixed) {
        this.activity = activity;
        this.titleFixed = titleFixed;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Runs on every progress tick, before the titleFixed check, so the close button updates
        // even when the title is fixed.
        activity.updateCloseButton();

        if (titleFixed) {
            // fixedTitle的场景无需通过网页title更新标题
            return;
        }
        String title = view.getTitle();
        // Titles are taken only once loading reaches 60 percent, and only when they differ from
        // activity.title, so repeated progress events do not reset the same text.
        if (newProgress >= 60 && title != null && !title.equals(activity.title)) {
            updateTitle(title);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.updateCloseButton();
    }

    public final void updateTitle(String title) {
        boolean is404WebpageTitle = false;
        if (title != null) {
            String trimTitle = title.trim();
            // Titles starting with 502, 404 or 找不到网页, or ending in .js or .html, are treated as
            // error or placeholder titles and shown as blank.
            if (trimTitle.startsWith("502") ||
                    trimTitle.startsWith("404") ||
                    trimTitle.startsWith("找不到网页")||
                    trimTitle.endsWith(".js")||
                    trimTitle.endsWith(".html")) {
                // 502, 404 error页面定义的title异常处理
                is404WebpageTitle = true;
            }
        }
        if (is404WebpageTitle) {
            activity.title = "";
            activity.titleView.setText("");
        } else if (title != null) {
            activity.title = title;
            activity.titleView.setText(title);
        }
    }
}
