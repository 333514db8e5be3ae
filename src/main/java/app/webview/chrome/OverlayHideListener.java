/*
 * Click listener that forwards any click to the container's handleBack with false, whatever the
 * view.
 */
package app.webview.chrome;

import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

public class OverlayHideListener implements View.OnClickListener {
    public final QYWebContainer container;

    @Override
    public void onClick(View v) {
        container.handleBack(false);
    }

    public OverlayHideListener(QYWebContainer qYWebContainer) {
        this.container = qYWebContainer;
    }
}
