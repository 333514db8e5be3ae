/*
 * Click listener that forwards each click to the container's handleBack with false.
 */
package app.webview.chrome;

import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

public class ToolbarHideListener implements View.OnClickListener {
    public final QYWebContainer container;
    @Override
    public void onClick(View v) {
        container.handleBack(false);
    }
    public ToolbarHideListener(QYWebContainer qYWebContainer) {
        this.container = qYWebContainer;
    }
}
