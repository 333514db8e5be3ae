/*
 * Handles two clicks on the owner ProducerFragment. Mode 0 hides the open button and sets the
 * producer description to STATUS_CONTRACT, and mode 1 finishes the hosting activity. The null
 * check on the clicked view runs before the switch, so it applies to every mode.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.expand.ExpandableTextView;

import app.producer.ProducerFragment;
import app.category.status.ExpandStatus;

public final class ProducerDescribeClickListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public final Object owner;
    public final int mode;

    public ProducerDescribeClickListener(int mode, Object owner) {
        super(1);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final kotlin.Unit invoke(View it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        switch (mode) {
            case 0:
                ImageView open = (ImageView) ((ProducerFragment) owner).findCachedView(R.id.open);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(open, "open");
                open.setVisibility(View.GONE);
                ((ExpandableTextView) ((ProducerFragment) owner).findCachedView(R.id.producer_describe)).setCurrStatus(ExpandStatus.STATUS_CONTRACT);
                break;
            case 1:
                // getActivity returns null once the fragment is detached, in which case finish is
                // skipped.
                Activity activity = ((ProducerFragment) owner).getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            // Modes other than 0 and 1 throw a NullPointerException through throw null.
            default:
                throw null;
        }
        return kotlin.Unit.INSTANCE;
    }

}
