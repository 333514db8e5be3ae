package app.ptr.recycler;

import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Objects;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleLayout;

import app.crash.report2.CrashReporter;
import app.lite.ui.PassportUtils;
import app.ptr.handler.ViewBinder;

/**
 * Adapts ListView callbacks to ContentScrollListener. The listener must implement it, or the casts
 * throw ClassCastException.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final ViewBinder listener;
    public final ListView listView;

    public ListScrollListener(ViewBinder listener, ListView listView) {
        this.listener = listener;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        ((PtrSimpleLayout.ContentScrollListener) listener).onScrollStateChanged(listView, newState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            PtrSimpleLayout.ContentScrollListener listView = (PtrSimpleLayout.ContentScrollListener) listener;
            // totalItemCount is not forwarded; only first item and visible count are.
            listView.onScroll(firstVisibleItem, visibleItemCount);
        } catch (AbstractMethodError exception) {
            // the listener lacks this method; report it only once
            if (!PassportUtils.tipsDialogShowing) {
                // tipsDialogShowing is a PassportUtils field shared with RecyclerScrollListener,
                // so one report covers both.
                CrashReporter.report(exception, "qypage", "wrapScrollListener", "3", null);
                PassportUtils.tipsDialogShowing = true;
            }

            if (view instanceof ListView) {
                Objects.requireNonNull((PtrSimpleLayout.ContentScrollListener) listener);
            }
        }
    }
}
