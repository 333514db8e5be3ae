/*
 * Sends every touch on the attached view to the list view's gestureDetector and reports the touch
 * consumed only when the detector handles it.
 */
package app.ui.widgets;

import android.view.MotionEvent;
import android.view.View;

import org.velreren.basecore.widget.HorizontalListView;

public class HorizontalListTouchListener implements View.OnTouchListener {
    public final HorizontalListView listView;

    public HorizontalListTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
