/*
 * Shows the open icon when the brand description switches to its expanded state. Other states
 * leave the icon's visibility untouched, so it is never hidden here.
 */
package app.brand;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.expand.ExpandableTextView;

import app.category.status.ExpandStatus;

public final class ExpandStatusListener implements ExpandableTextView.OnExpandOrContractClickListener {
    public final BrandFragment fragment;

    @Override
    public final void onStatusChanged(ExpandStatus status) {
        if (status == ExpandStatus.STATUS_EXPAND) {
            ImageView openView = (ImageView) this.fragment.findCachedView(R.id.open);
            Intrinsics.checkNotNullExpressionValue(openView, "open");
            openView.setVisibility(View.VISIBLE);
        }

    }

    public ExpandStatusListener(BrandFragment fragment) {
        this.fragment = fragment;
    }
}
