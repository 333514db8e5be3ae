/*
 * Forwards a tap on the adapter's add action to its addClickListener, asking it to add media.
 */
package app.feed.publish;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final PublishAdapter adapter;

    public ActionClickListener(final PublishAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        adapter.addClickListener.onAddMedia();
    }
}
