/*
 * Reports a play list item's remove click to its listener, passing the item's beat and whether
 * that item is the current one.
 */
package app.player;

import android.view.View;

import com.iqiyi.beat.player.PlayListItem;

public final class PlayListItemClickListener implements View.OnClickListener {

    public final PlayListItem item;
    public final PlayListItem.IPlayListItem listener;

    public PlayListItemClickListener(final PlayListItem item, final PlayListItem.IPlayListItem listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        // Both values are read at click time, so later changes to the item are seen.
        this.listener.onRemoveClicked(this.item.beatData, this.item.isCurrent);
    }
}
