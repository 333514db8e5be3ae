/*
 * Turns RecyclerView scroll callbacks into PtrScrollListener calls. For each onScrolled it derives
 * the first visible position and the visible count from the recycler view, and it forwards scroll
 * state changes unchanged.
 */
package app.ptr.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;


import app.crash.report2.CrashReporter;
import app.lite.ui.PassportUtils;
import org.velreren.basecore.widget.ptr.core.PtrScrollListener;

/**
 * Adapts RecyclerView callbacks to the layout's PtrScrollListener.
 */
public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    public final PtrScrollListener listener;

    public RecyclerScrollListener(PtrScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        listener.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        try {
            // The count is last minus first plus one: with positions 3 through 7 visible, the
            // listener receives (3, 5). The first position is looked up twice, once for each
            // argument.
            listener.onScrolled(PassportUtils.findFirstVisiblePosition(recyclerView),
                    PassportUtils.findLastVisiblePosition(recyclerView) - PassportUtils.findFirstVisiblePosition(recyclerView) + 1);
        } catch (AbstractMethodError exception) {
            // the listener lacks this method; report it only once
            if (!PassportUtils.tipsDialogShowing) {
                CrashReporter.report(exception, "qypage", "wrapScrollListener", "3", null);
                PassportUtils.tipsDialogShowing = true;
            }

            final int firstVisibleItem = PassportUtils.findFirstVisiblePosition(recyclerView);
            final int lastVisibleItem = PassportUtils.findLastVisiblePosition(recyclerView);
            final int visibleItemCount = lastVisibleItem - PassportUtils.findFirstVisiblePosition(recyclerView) + 1;
            final int totalItemCount = recyclerView.getLayoutManager().getItemCount();

            Objects.requireNonNull(listener);
        }
    }

}
