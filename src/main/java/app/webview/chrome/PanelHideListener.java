/*
 * Click listener that forwards each click to the captured container's handleBack, passing false.
 */
package app.webview.chrome;

import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

public class PanelHideListener implements View.OnClickListener {
    public final QYWebContainer container;

    public PanelHideListener(QYWebContainer qYWebContainer) {
        this.container = qYWebContainer;
    }

    @Override
    public void onClick(View v) {
        container.handleBack(false);
    }
}
