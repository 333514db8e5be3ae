/*
 * Per-frame listener on the share icon's fade-out. It records the current alpha on the view and,
 * once the alpha drops past the threshold, starts the one-time fade-in of wechat_lottie.
 * WechatAnimatorListener handles the end of that fade-in.
 */
package com.iqiyi.beat.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;

import app.util.AppUtils;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final ShareHandler handler;

   @Override
   public final void onAnimationUpdate(ValueAnimator it) {
      IconShareView view = this.handler.view;
      // The animated value is the icon alpha going from 1 to 0, read back through its string form.
      view.progress = Float.parseFloat(it.getAnimatedValue().toString());
      IconShareView shareView = this.handler.view;
      // once a third of the fade-out has passed, fade in the WeChat animation (only once)
      if (shareView.progress <= 0.6666667F && !shareView.wechatStarted) {
         // Set before the context check, so even when the activity is finishing, later frames
         // never retry the fade-in.
         shareView.wechatStarted = true;
         Context context = this.handler.context;
         if (context != null && !AppUtils.isActivityFinishing(context)) {
            IconShareView target = this.handler.view;
            ValueAnimator animator = ObjectAnimator.ofFloat((LottieAnimationView)target.findCachedView(R.id.wechat_lottie), "alpha", new float[]{0.0F, 1.0F});
            target.wechatAnimator = animator;
            // 600 ms, matching the icon fade in ShareHandler.
            this.handler.view.wechatAnimator.setDuration(600L);
            this.handler.view.wechatAnimator.addListener((Animator.AnimatorListener)(new WechatAnimatorListener(this)));
            this.handler.view.wechatAnimator.start();
         }
      }

   }

   public ProgressUpdateListener(ShareHandler handler) {
      this.handler = handler;
   }
}
