package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.expand.ExpandableTextView;

import app.producer.ProducerFragment;
import app.category.status.ExpandStatus;

/**
 * Mode 0 collapses the producer description and hides its expand icon; mode 1 closes the host
 * activity if there is one.
 */
public final class ProducerDescribeClickListener extends r0.s.c.j implements r0.s.b.l<View, r0.l> {
    public final Object owner;
    public final int mode;

    public ProducerDescribeClickListener(int mode, Object owner) {
        super(1);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final r0.l b(View it) {
        r0.s.c.i.e(it, "it");
        switch (mode) {
            case 0:
                ImageView open = (ImageView) ((ProducerFragment) owner).findCachedView(R.id.open);
                r0.s.c.i.d(open, "open");
                open.setVisibility(View.GONE);
                ((ExpandableTextView) ((ProducerFragment) owner).findCachedView(R.id.producer_describe)).setCurrStatus(ExpandStatus.STATUS_CONTRACT);
                break;
            case 1:
                Activity context = ((ProducerFragment) owner).getHostActivity();
                // The host may already be gone, so finish is skipped when it is null.
                if (context != null) {
                    context.finish();
                }
                break;
            default:
                throw null;
        }
        return r0.l.a;
    }

}
