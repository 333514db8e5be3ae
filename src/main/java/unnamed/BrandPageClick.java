/*
 * Dispatches view clicks for a BrandFragment, picking the branch from the id given at
 * construction. Id 0 hides the open icon and collapses the brand description. Id 1 finishes the
 * hosting activity, and ids 2 and 3 both call BrandFragment.showChildFragment. Every branch casts
 * receiver to BrandFragment, so the receiver must be one, and any other id throws.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.brand.BrandFragment;
import app.category.status.ExpandStatus;
import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.expand.ExpandableTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BrandPageClick extends Lambda<Unit> implements Function1<View, Unit> {

    public final int id;

    public final Object receiver;

    /**
     * super(1) gives this Kotlin lambda an arity of one, matching its single View argument.
     */
    public BrandPageClick(int id, Object receiver) {
        super(1);
        this.id = id;
        this.receiver = receiver;
    }

    @Override
    public final Unit invoke(View view) {
        int which = this.id;
        if (which == 0) {
            ImageView imageView = (ImageView) ((BrandFragment) this.receiver).findCachedView(R.id.open);
            imageView.setVisibility(View.GONE);
            ((ExpandableTextView) ((BrandFragment) this.receiver).findCachedView(R.id.brand_describe)).setCurrStatus(ExpandStatus.STATUS_CONTRACT);
            return Unit.INSTANCE;
        }
        if (which == 1) {
            Activity activity = ((BrandFragment) this.receiver).getActivity();
            // getActivity returns null once the fragment is detached, so finish only runs while it
            // is attached.
            if (activity != null) {
                activity.finish();
            }
            return Unit.INSTANCE;
        }
        if (which == 2) {
            BrandFragment.showChildFragment((BrandFragment) this.receiver);
            return Unit.INSTANCE;
        }
        if (which != 3) {
            throw null;
        }
        BrandFragment.showChildFragment((BrandFragment) this.receiver);
        return Unit.INSTANCE;
    }
}
