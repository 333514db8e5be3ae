/*
 * Turns ListView scroll callbacks into PtrScrollListener calls. The list view given to the
 * constructor is passed on in place of the view the callback reports.
 */
package app.ptr.recycler;

import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Objects;


import app.crash.report2.CrashReporter;
import app.lite.ui.PassportUtils;
import org.velreren.basecore.widget.ptr.core.PtrScrollListener;

/**
 * Adapts ListView callbacks to the layout's PtrScrollListener.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final PtrScrollListener listener;
    public final ListView listView;

    public ListScrollListener(PtrScrollListener listener, ListView listView) {
        this.listener = listener;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        listener.onScrollStateChanged(listView, newState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // totalItemCount is not passed on; the listener receives only the first visible
            // position and the visible count.
            listener.onScrolled(firstVisibleItem, visibleItemCount);
        } catch (AbstractMethodError exception) {
            // the listener lacks this method; report it only once
            if (!PassportUtils.tipsDialogShowing) {
                CrashReporter.report(exception, "qypage", "wrapScrollListener", "3", null);
                PassportUtils.tipsDialogShowing = true;
            }

            if (view instanceof ListView) {
                Objects.requireNonNull(listener);
            }
        }
    }
}
