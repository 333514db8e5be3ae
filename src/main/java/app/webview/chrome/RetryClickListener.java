/*
 * Click listener that calls closeContainer on the captured container for every click, whichever
 * view fired.
 */
package app.webview.chrome;

import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

/**
 * The navigation bar's close button: closes the container.
 */
public class RetryClickListener implements View.OnClickListener {
    public final QYWebContainer container;
    @Override
    public void onClick(View v) {
        this.container.closeContainer();
    }

    public RetryClickListener(QYWebContainer qYWebContainer) {
        this.container = qYWebContainer;
    }
}
