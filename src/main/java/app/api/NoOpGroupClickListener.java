/*
 * A group click listener that returns false for every click. ExpandableListView therefore keeps
 * its default expand and collapse handling. One shared INSTANCE serves all callers.
 */
package app.api;

import android.view.View;
import android.widget.ExpandableListView;

public final class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {
        public static final NoOpGroupClickListener INSTANCE = new NoOpGroupClickListener();

        public NoOpGroupClickListener() {
        }

        @Override
        public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
            return false;
        }
    }
