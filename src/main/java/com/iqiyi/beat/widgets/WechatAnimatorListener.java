/*
 * Completion listener for the wechat_lottie fade-in. It reaches the context and the view through
 * the ProgressUpdateListener that created it and that listener's ShareHandler.
 */
package com.iqiyi.beat.widgets;

import android.animation.Animator;
import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;

import app.util.AppUtils;

/**
 * After the WeChat fade-in completes, plays the Lottie view.
 */
public final class WechatAnimatorListener implements Animator.AnimatorListener {
   public final ProgressUpdateListener listener;

   @Override
   public void onAnimationEnd(Animator animation) {
      Context context = this.listener.handler.context;
      // Same finishing-activity guard as the earlier steps, so no playback starts once the screen
      // is closing.
      if (context != null && !AppUtils.isActivityFinishing(context)) {
         LottieAnimationView lottieView = (LottieAnimationView)this.listener.handler.view.findCachedView(R.id.wechat_lottie);
         lottieView.playAnimation();
      }
   }

   /**
    * Start, cancel and repeat need no action; a cancelled fade-in still reaches onAnimationEnd,
    * because Animator reports end after cancel.
    */
   @Override
   public void onAnimationStart(Animator animation) {
   }

   @Override
   public void onAnimationCancel(Animator animation) {
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
   }

   public WechatAnimatorListener(ProgressUpdateListener listener) {
      this.listener = listener;
   }
}
