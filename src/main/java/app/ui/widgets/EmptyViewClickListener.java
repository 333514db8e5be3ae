/*
 * Forwards a click on whatever view it is attached to into the wrapped EmptyView by calling its
 * performClick.
 */
package app.ui.widgets;

import android.view.View;

import org.velreren.basecore.widget.EmptyView;

public class EmptyViewClickListener implements View.OnClickListener {
    public final EmptyView view;

    public EmptyViewClickListener(EmptyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.performClick();
    }
}
