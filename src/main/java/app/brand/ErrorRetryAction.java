/*
 * Retry action for the list's error view: it switches the layout back to the loading state, then
 * asks the view model for the list with the same true flag used by refresh.
 */
package app.brand;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BaseStateLayout;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ErrorRetryAction extends Lambda implements Function0 {
   public final BrandBeatTabFragment2 owner;

   public ErrorRetryAction(BrandBeatTabFragment2 owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public Object invoke() {
       ((BTStatePtrListLayout2) owner.findCachedView(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
       owner.getViewModel().getBrandBeatList(true);
       return Unit.INSTANCE;
   }
}
