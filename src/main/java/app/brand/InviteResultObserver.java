/*
 * Handles the result of submitting a brand application. Status 0 shows a fixed success toast,
 * starts a refresh of the user's brand status through the fragment's InviteViewModel, and sets
 * both action views to ENTERING. Any other status shows the server's message as a toast and puts
 * both views back to ENTER so the user can try again. The emitted value must be non-null, since
 * getStatus is called on it unchecked.
 */
package app.brand;

import androidx.lifecycle.Observer;
import app.brand.invite.model.InviteResult;
import app.ui.util.CommonUtils;
import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandActionView;

public final class InviteResultObserver<T> implements Observer {
    public final BrandFragment fragment;

    @Override
    public void onChanged(final Object o) {
        final InviteResult inviteResult = (InviteResult)o;
        final int status = inviteResult.getStatus();
        if (status == 0) {
            // Shows the fixed success text as a toast.
            CommonUtils.showFragmentToastText$default(this.fragment, "已成功提交申请", 0, 2);
            final BrandFragment fragment = this.fragment;
            final int defaultValue = BrandFragment.DEFAULT_VALUE;
            final InviteViewModel viewModel = fragment.getViewModel();
            // launched in the view model's scope
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new UpdateMybrandStatus(viewModel).invoke(c));
            // The ENTERING state is set right away without waiting for the refresh, so a later
            // BrandStatus emission handled by BrandStatusObserver may replace it.
            final BrandActionView.BrandStatus entering = BrandActionView.BrandStatus.STATUS_ENTERING;
            final BrandActionView attention = (BrandActionView)this.fragment.findCachedView(R.id.attention);
            attention.setBrandStatus(entering);
            final BrandActionView attention2 = (BrandActionView)this.fragment.findCachedView(R.id.attention1);
            attention2.setBrandStatus(entering);
        }
        else {
            // The message comes straight from the result. Its content depends on the server.
            CommonUtils.showFragmentToastText$default(this.fragment, inviteResult.getMessage(), 0, 2);
            final BrandActionView.BrandStatus enter = BrandActionView.BrandStatus.STATUS_ENTER;
            final BrandActionView attention3 = (BrandActionView)this.fragment.findCachedView(R.id.attention);
            attention3.setBrandStatus(enter);
            final BrandActionView attention4 = (BrandActionView)this.fragment.findCachedView(R.id.attention1);
            attention4.setBrandStatus(enter);
        }
    }

    public InviteResultObserver(final BrandFragment fragment) {
        this.fragment = fragment;
    }
}
