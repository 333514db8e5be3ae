/*
 * Observer that renders each new message list into the fragment's stateful pull-to-refresh list.
 * It reads the view model's load-failed and has-more flags and picks an error, empty or content
 * state. When showing content it copies the list into the fragment's adapter, and then it updates
 * the no-more-data footer.
 */
package app.message;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

import java.util.ArrayList;

/**
 * 设置消息列表
 *
 */
public final class MessageListObserver<T> implements Observer {
    public final MessageFragment fragment;

    public MessageListObserver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The emitted value must be an ArrayList. Refresh and load-more are re-enabled on every
     * update, whatever state follows.
     */
    @Override
    public final void onChanged(Object t) {
        ArrayList arrayList = (ArrayList) t;
        ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).getPtrLayout().setEnableRefresh(true);
        ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).getPtrLayout().setEnableLoadMore(true);
        // A failed load that still has items shows them. Only an empty list selects the error or
        // empty state, and breaking out of the block skips the adapter update.
        showList: {
            if (this.fragment.getViewModel().getLoadFailed()) {
                if (arrayList.size() <= 0) {
                    ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE);
                    break showList;
                }
            } else if (arrayList.size() <= 0) {
                ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE);
                break showList;
            }
            ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.ContentState.INSTANCE);
            MessageAdapter adapter = this.fragment.adapter;
            // Clearing and then adding everything replaces the adapter's list wholesale, so
            // removed items are gone before notifyDataSetChanged redraws.
            adapter.messages.clear();
            adapter.messages.addAll(arrayList);
            adapter.notifyDataSetChanged();
        }
        // An empty list leaves the no-more-data flag and the refresh indicator untouched. With
        // items present, finishRefresh runs only when the view model reports no more data.
        if (arrayList.size() > 0) {
            if (!this.fragment.getViewModel().getHasMore()) {
                ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).getPtrLayout().finishRefresh();
                ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(true);
            } else {
                ((BTStatePtrListLayout2) this.fragment.findCachedView(R.id.statePtrList)).getPtrLayout().setNoMoreData(false);
            }
        }
    }
}
