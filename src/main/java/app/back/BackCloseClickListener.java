/*
 * Click handler that closes the back layer through BackPopLayerManager.closeLayer, passing the
 * context captured at construction rather than the clicked view's.
 */
package app.back;

import android.content.Context;
import android.view.View;

public class BackCloseClickListener implements View.OnClickListener {
    public final Context context;

    public final BackPopLayerManager manager;

    public BackCloseClickListener(BackPopLayerManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        BackPopLayerManager.closeLayer(manager, context);
    }
}
