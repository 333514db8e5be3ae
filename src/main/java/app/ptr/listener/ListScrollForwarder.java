/*
 * Lets a PtrSimpleListView have several scroll listeners. The single scrollListener gets each
 * callback first, then every entry in scrollListeners in list order. Both are read from the list
 * view on each call, so changes to them take effect on the next scroll event without
 * re-registering this forwarder.
 */
package app.ptr.listener;

import android.widget.AbsListView;

import java.util.List;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleListView;

public class ListScrollForwarder implements AbsListView.OnScrollListener {
    public final PtrSimpleListView listView;

    public ListScrollForwarder(PtrSimpleListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each source is checked for null separately, so either one, both or neither may be set.
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (listView.scrollListeners != null) {
            for (AbsListView.OnScrollListener listener : listView.scrollListeners) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (listView.scrollListeners != null) {
            for (AbsListView.OnScrollListener listener : listView.scrollListeners) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }
    }
}
