package app.producer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.ui.BTStatePtrListLayout2;
import com.iqiyi.beat.ui.BaseStateLayout;

/**
 * Retry action for the error view: shows the loading state first, then reloads beats.
 */
public final class ErrorRetryAction
  extends r0.s.c.j
  implements r0.s.b.a<r0.l>
{
  public final ProducerBeatFragment owner;

  public ErrorRetryAction(ProducerBeatFragment paramProducerBeatFragment)
  {
    super(0);
    owner = paramProducerBeatFragment;
  }
  
  @Override
  public r0.l invoke()
  {
    ((BTStatePtrListLayout2)owner._$_findCachedViewById(R.id.statePtrList)).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE);
    ProducerBeatFragment localProducerBeatFragment = owner;
    BeatProducerViewModel.loadBeats$default(localProducerBeatFragment.getViewModel(), false, 1);
    return r0.l.a;
  }
}
