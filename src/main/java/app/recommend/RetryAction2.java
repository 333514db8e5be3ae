/*
 * Retry callback for the list's error view. It switches the list back to the loading state and
 * asks the fragment's view model to reload from the start, returning Unit as Function0 requires.
 */
package app.recommend;

import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RetryAction2 extends Lambda<Unit> implements Function0<Unit> {
   public final RecommendFragment2 fragment;

   @Override
   public Unit invoke() {
      ((BTStatePtrListLayout2)this.fragment.getCachedView(com.iqiyi.beat.R.id.statePtrList))
              .setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
      this.fragment.getViewModel().requestRecommendData(true);
      return Unit.INSTANCE;
   }

   public RetryAction2(RecommendFragment2 fragment) {
      super(0);
      this.fragment = fragment;
   }
}
