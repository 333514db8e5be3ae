/*
 * Handles the attention result. A true value refreshes the user's brand status through
 * UpdateMybrandStatus in the view model scope and switches both follow views to the entered state.
 * A false value leaves everything as it was.
 */
package app.brand;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandActionView;

public final class EnterStatusObserver<T> implements Observer {
    public final BrandFragment fragment;

    @Override
    public void onChanged(Object value) {
        Boolean entered = (Boolean) value;
        // A null value throws here rather than being treated as false.
        Intrinsics.checkNotNullExpressionValue(entered, "it");
        if (entered) {
            BrandFragment brandFragment = this.fragment;
            int defaultValue = BrandFragment.DEFAULT_VALUE;
            InviteViewModel viewModel = brandFragment.getViewModel();
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new UpdateMybrandStatus(viewModel).invoke(c));
            BrandActionView attention = (BrandActionView) this.fragment.findCachedView(R.id.attention);
            BrandActionView.BrandStatus status = BrandActionView.BrandStatus.STATUS_ENTER;
            attention.setBrandStatus(status);
            ((BrandActionView) this.fragment.findCachedView(R.id.attention1)).setBrandStatus(status);
        }
    }

    public EnterStatusObserver(BrandFragment fragment) {
        this.fragment = fragment;
    }
}
