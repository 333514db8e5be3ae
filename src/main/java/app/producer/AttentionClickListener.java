package app.producer;

import android.view.View;

/**
 * Click handler of the header's follow button: toggles the owner's follow state.
 */
public final class AttentionClickListener
  implements View.OnClickListener
{
  public final ProducerFragment owner;

  public AttentionClickListener(ProducerFragment paramProducerFragment)
  {
    owner = paramProducerFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    owner.toggleAttention();
  }
}
