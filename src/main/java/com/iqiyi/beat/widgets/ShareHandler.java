/*
 * Runs the delayed step of the share animation. Every message it receives, whatever its what
 * value, fades the ic_share icon of its IconShareView from alpha 1 to 0 over 600 ms while
 * ProgressUpdateListener watches the frames.
 */
package com.iqiyi.beat.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.iqiyi.beat.R;

import app.util.AppUtils;

public final class ShareHandler extends Handler {
   public final IconShareView view;
   public final Context context;

   @Override
   public void handleMessage(Message msg) {
      Context context = this.context;
      // Skips the animation when the context is null or its activity is finishing.
      if (context != null && !AppUtils.isActivityFinishing(context)) {
         IconShareView view = this.view;
         ValueAnimator animator = ObjectAnimator.ofFloat((ImageView)view.findCachedView(R.id.ic_share), "alpha", new float[]{1.0F, 0.0F});
         view.alphaAnimator = animator;
         this.view.alphaAnimator.setDuration(600L);
         // Each message attaches a new listener, and each listener makes its own one-shot check
         // against view.wechatStarted.
         this.view.alphaAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)(new ProgressUpdateListener(this)));
         this.view.alphaAnimator.start();
      }
   }

   public ShareHandler(IconShareView view, Context context) {
      this.view = view;
      this.context = context;
   }
}
