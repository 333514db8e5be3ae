/*
 * Deletes a media item from the adapter's list when its remove button is tapped, then tells the
 * adapter's removeListener which position went away.
 */
package app.feed.publish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class RemoveItemClickListener implements View.OnClickListener {

    public final PublishAdapter adapter;
    public final PublishAdapter.ItemHolder holder;

    public RemoveItemClickListener(final PublishAdapter adapter, final PublishAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        PublishAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        Objects.requireNonNull(adapter);

        int pos;
        // A detached holder reports -1 (RecyclerView.NO_POSITION), and the size check rejects
        // out-of-range positions; either case makes the click a no-op.
        if (((pos = holder.getAdapterPosition()) != -1)
                && (adapter.list.size() > pos)) {
            adapter.list.remove(pos);
            if (adapter.list.size() != 0) {
                adapter.notifyItemRemoved(pos);
                // Rebinds rows from pos onward so they show their new positions. For example,
                // removing row 1 of 3 leaves 2 items and refreshes from row 1.
                adapter.notifyItemRangeChanged(pos, adapter.list.size());
            } else {
                // When the list becomes empty, a full refresh runs instead of the animated
                // removal.
                adapter.notifyDataSetChanged();
            }

            PublishAdapter.RemoveListener removeCallback = adapter.removeListener;
            if (removeCallback != null) {
                removeCallback.onRemove(pos);
            }
        }
    }

}
