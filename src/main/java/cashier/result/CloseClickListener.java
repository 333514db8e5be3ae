/*
 * Finishes the host activity of the given fragment when the view is clicked, and does nothing if
 * the fragment has no host activity at that moment.
 */
package cashier.result;

import android.view.View;

import app.ui.base.BaseActivity;

public class CloseClickListener implements View.OnClickListener {
   public final GarranixPayFragment fragment;

   public CloseClickListener(GarranixPayFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      BaseActivity hostActivity = this.fragment.hostActivity;
      if(hostActivity != null) {
         hostActivity.finish();
      }

   }
}
