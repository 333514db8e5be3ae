/*
 * Turns each BrandStatus emitted by LiveData into one BrandActionView state and applies it to both
 * the attention and attention1 views of the owning BrandFragment, so the two always show the same
 * state. A null emission is ignored and leaves both views as they were. The role code is checked
 * first. Otherwise the audit status is read differently depending on whether the status's brand id
 * equals the fragment's brandId.
 */
package app.brand;

import androidx.lifecycle.Observer;
import app.brand.invite.model.BrandStatus;
import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandActionView;

import java.util.Objects;

public final class BrandStatusObserver<T> implements Observer {
    public final BrandFragment fragment;

    public BrandStatusObserver(final BrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object t) {
        final BrandStatus brandStatus = (BrandStatus)t;
        final BrandFragment fragment = this.fragment;
        final int defaultValue = BrandFragment.DEFAULT_VALUE;
        // Fails with a NullPointerException before any view is touched if the observer was built
        // without a fragment.
        Objects.requireNonNull(fragment);
        if (brandStatus != null) {
            // role codes 2 and 1 decide the status before the audit status is looked at
            final BrandActionView.BrandStatus status;
            if (brandStatus.getRoleCode() == 2) {
                status = BrandActionView.BrandStatus.STATUS_NONE;
                final BrandActionView attention = (BrandActionView)fragment.findCachedView(R.id.attention);
                attention.setBrandStatus(status);
                final BrandActionView attention2 = (BrandActionView)fragment.findCachedView(R.id.attention1);
                attention2.setBrandStatus(status);
            }
            else if (brandStatus.getRoleCode() == 1) {
                status = BrandActionView.BrandStatus.STATUS_ENTERED;
                final BrandActionView attention3 = (BrandActionView)fragment.findCachedView(R.id.attention);
                attention3.setBrandStatus(status);
                final BrandActionView attention4 = (BrandActionView)fragment.findCachedView(R.id.attention1);
                attention4.setBrandStatus(status);
            }
            else {
                final BrandActionView.BrandStatus auditedStatus;
                // For the brand this fragment shows, audit 0 maps to ENTERING and 2 maps to
                // ENTERED. Any other value, for example 1, maps to ENTER.
                if (brandStatus.getBrandId() == fragment.brandId) {
                    final int auditStatus = brandStatus.getAuditStatus();
                    if (auditStatus != 0) {
                        if (auditStatus == 2) {
                            auditedStatus = BrandActionView.BrandStatus.STATUS_ENTERED;
                        }
                        else {
                            auditedStatus = BrandActionView.BrandStatus.STATUS_ENTER;
                        }
                    }
                    else {
                        auditedStatus = BrandActionView.BrandStatus.STATUS_ENTERING;
                    }
                }
                else {
                    // For a different brand, audit 2 maps to NONE and every other value, including
                    // 0, maps to ENTER. The "!= 0" test adds nothing, since 2 is already non-zero.
                    final int auditStatus2 = brandStatus.getAuditStatus();
                    if (auditStatus2 != 0 && auditStatus2 == 2) {
                        auditedStatus = BrandActionView.BrandStatus.STATUS_NONE;
                    }
                    else {
                        auditedStatus = BrandActionView.BrandStatus.STATUS_ENTER;
                    }
                }
                // Both views receive the same computed state, as in the role-code branches.
                final BrandActionView attention5 = (BrandActionView)fragment.findCachedView(R.id.attention);
                attention5.setBrandStatus(auditedStatus);
                final BrandActionView attention6 = (BrandActionView)fragment.findCachedView(R.id.attention1);
                attention6.setBrandStatus(auditedStatus);
            }
        }
    }
}
