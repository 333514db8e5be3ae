/*
 * Listens for the producer description expanding and then shows the owning fragment's open icon.
 */
package app.producer;

import android.view.View;
import android.widget.ImageView;

import app.category.status.ExpandStatus;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.expand.ExpandableTextView;

import kotlin.jvm.internal.Intrinsics;

public final class ExpandStatusListener implements ExpandableTextView.OnExpandOrContractClickListener {

    public final ProducerFragment owner;

    @Override
    public final void onStatusChanged(ExpandStatus status) {
        // Only the expand status acts; nothing here hides the icon again, so it stays visible once
        // shown.
        if (status == ExpandStatus.STATUS_EXPAND) {
            View open = (ImageView) this.owner.findCachedView(R.id.open);
            Intrinsics.checkNotNullExpressionValue(open, "open");
            open.setVisibility(View.VISIBLE);
        }
    }

    public ExpandStatusListener(ProducerFragment owner) {
        this.owner = owner;
    }
}
