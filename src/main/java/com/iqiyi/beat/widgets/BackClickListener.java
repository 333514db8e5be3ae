/*
 * Forwards a tap to the hosting Activity's back handling; when the stored context is not an
 * Activity, the click does nothing.
 */
package com.iqiyi.beat.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class BackClickListener implements View.OnClickListener {
   public final Context context;

   @Override
   public final void onClick(View v) {
      Context context = this.context;
      if (context instanceof Activity) {
         ((Activity)context).onBackPressed();
      }

   }

   public BackClickListener(Context context) {
      this.context = context;
   }
}
