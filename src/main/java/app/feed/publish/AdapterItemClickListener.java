/*
 * Reports a tap on a media item to the adapter's itemClickListener, passing the tapped view and
 * the holder's position.
 */
package app.feed.publish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class AdapterItemClickListener implements View.OnClickListener {

    public final PublishAdapter adapter;
    public final PublishAdapter.ItemHolder holder;

    public AdapterItemClickListener(final PublishAdapter adapter, final PublishAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        PublishAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        Objects.requireNonNull(adapter);

        // The position is looked up on each click rather than stored at bind time, so positions
        // shifted by earlier removals are reported as they are now.
        adapter.itemClickListener.onItemClick(it, holder.getAdapterPosition());
    }
}
