/*
 * Shows a share icon that, after a delay, fades out and hands over to a Lottie animation.
 * setShowShare shows or hides the nav_right_share container. When it shows the container and
 * WeChat is installed, it posts message 0 to ShareHandler after shareDelay. The handler fades
 * ic_share, ProgressUpdateListener starts the wechat_lottie fade-in part-way through that fade,
 * and WechatAnimatorListener plays the Lottie view when the fade-in ends. Hiding the share or
 * detaching from the window removes the pending message.
 */
package com.iqiyi.beat.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.beat.R;

import app.core.AttrIds;
import app.share.util.ShareUtils;

import java.util.HashMap;

public final class IconShareView extends FrameLayout {
   public final long shareDelay;
   public final ShareHandler shareHandler;
   /**
    * alphaAnimator and wechatAnimator hold the latest animators built by ShareHandler and
    * ProgressUpdateListener.
    */
   public ValueAnimator alphaAnimator;
   public ValueAnimator wechatAnimator;
   /**
    * Latest animated alpha of the share icon, running from 1 down to 0, written by
    * ProgressUpdateListener on each frame.
    */
   public float progress;
   /**
    * Guards against starting the Lottie fade-in twice; nothing shown here clears it.
    */
   public boolean wechatStarted;
   public HashMap viewCache;

   public final boolean getShowShare() {
      return false;
   }

   public final void setShowShare(boolean showShare) {
      FrameLayout shareLayout = (FrameLayout)this.findCachedView(R.id.nav_right_share);
      shareLayout.setVisibility(showShare ? View.VISIBLE : View.GONE);
      if (showShare && ShareUtils.isWeChatInstalled(this.getContext())) {
         this.shareHandler.sendEmptyMessageDelayed(0, this.shareDelay);
      }

      if (!showShare) {
         this.shareHandler.removeMessages(0);
      }

   }

   public IconShareView(Context context) {
      this(context, (AttributeSet)null, 0);
   }

   public IconShareView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public IconShareView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // Must be set before setShowShare runs at the end of the constructor, because it is the
      // posting delay of 5000 ms.
      this.shareDelay = 5000L;
      this.shareHandler = new ShareHandler(this, context);
      // Inflate before any findCachedView call, since a lookup done earlier would find no child
      // and return null.
      inflate(context, R.layout.view_icon_share, (ViewGroup)this);
      TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.tintAttrs, defStyle, 0);
      if (ta != null) {
         // attribute 0 is the icon drawable, defaulting to the share icon
         int iconRes = ta.getResourceId(0, R.drawable.ic_share);
         ((ImageView)this.findCachedView(R.id.ic_share)).setBackgroundResource(iconRes);
         ta.recycle();
      }

      this.setShowShare(true);
   }

   /**
    * Lazily creates the cache and memoizes findViewById by boxed int id. A null result is stored,
    * but it is looked up again on the next call because get returns null for it.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      ShareHandler handler = this.shareHandler;
      if (handler != null) {
         handler.removeMessages(0);
      }

   }
}
