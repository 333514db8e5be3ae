package app.producer;

import android.view.View;

/**
 * Click handler of the title bar's follow button: toggles the owner's follow state.
 */
public final class TitleAttentionClickListener
  implements View.OnClickListener
{
  public final ProducerFragment owner;

  public TitleAttentionClickListener(ProducerFragment paramProducerFragment)
  {
    owner = paramProducerFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    owner.toggleAttention();
  }
}
