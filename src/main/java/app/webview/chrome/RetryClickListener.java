package app.webview.chrome;

import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

/**
 * Clicks ask the container to reload the page.
 */
public class RetryClickListener implements View.OnClickListener {
    public final QYWebContainer container;
    @Override
    public void onClick(View v) {
        this.container.retryLoad();
    }

    public RetryClickListener(QYWebContainer qYWebContainer) {
        this.container = qYWebContainer;
    }
}
