package app.web.timing;

import android.view.View;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * A long press on an image of the page: the image's URL is kept on the panel and, when the page
 * asked for long-press handling (LongPressHandler), the save/share menu opens for it.
 */
public class LongClickListener implements View.OnLongClickListener {
    public final QYWebviewCorePanel panel;

    public LongClickListener(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!(v instanceof WebView)) {
            return false;
        }
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        if (result == null) {
            return false;
        }
        int type = result.getType();
        if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        panel.setImgUrl(result.getExtra());
        if (panel.getLongPressedEventArguments() == null || panel.dependent == null) {
            return false;
        }
        panel.dependent.showMenuPopup(panel, result.getExtra());
        return true;
    }
}
