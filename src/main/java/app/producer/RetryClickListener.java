package app.producer;

import android.view.View;

/**
 * Click handler that toggles the owner's follow state, despite the name.
 */
public final class RetryClickListener
  implements View.OnClickListener
{
  public final ProducerFragment owner;

  public RetryClickListener(ProducerFragment paramProducerFragment)
  {
    owner = paramProducerFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    owner.toggleAttention();
  }
}
