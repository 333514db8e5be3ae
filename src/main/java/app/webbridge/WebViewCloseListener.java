package app.webbridge;

import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

/**
 * The close button a web page without a title bar gets: closes the whole container (not one
 * history step, as back does).
 */
public class WebViewCloseListener implements View.OnClickListener {
    public final QYWebContainer container;

    public WebViewCloseListener(QYWebContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.closeContainer();
    }
}
