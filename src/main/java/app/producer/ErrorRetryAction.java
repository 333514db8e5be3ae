/*
 * Retry action for the beat list's error view: it switches the list back to its loading state and
 * calls loadBeats(true), as refresh does. It returns Unit so it can serve as a Kotlin no-argument
 * function.
 */
package app.producer;

import kotlin.Unit;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

public final class ErrorRetryAction
  extends kotlin.jvm.internal.Lambda<kotlin.Unit>
  implements kotlin.jvm.functions.Function0<kotlin.Unit>
{
  public final ProducerBeatFragment owner;

  public ErrorRetryAction(ProducerBeatFragment paramProducerBeatFragment)
  {
    super(0);
    owner = paramProducerBeatFragment;
  }
  
  @Override
  public kotlin.Unit invoke()
  {
    ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
    owner.getViewModel().loadBeats(true);
    return Unit.INSTANCE;
  }
}
