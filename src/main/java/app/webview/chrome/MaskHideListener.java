/*
 * Click listener that sends any click on its view to the container's handleBack with false.
 */
package app.webview.chrome;

import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

public class MaskHideListener implements View.OnClickListener {
    public final QYWebContainer container;
    @Override
    public void onClick(View v) {
        container.handleBack(false);
    }
    public MaskHideListener(QYWebContainer qYWebContainer) {
        this.container = qYWebContainer;
    }
}
