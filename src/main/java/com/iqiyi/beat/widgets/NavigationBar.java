/*
 * Title bar with a back button, optional more, collection and share icons, a title, and an
 * optional status-bar spacer for immersive screens. The constructor inflates navigation_bar. Only
 * when XML attributes are given does it read AttrIds.iconAttrs by index to set icon visibility,
 * the title and the spacer, and size nav_root to the group height plus the spacer height. Each
 * setShow setter stores its flag and toggles the matching child. setShowShare delegates to
 * IconShareView, which schedules or cancels the delayed fade. The back button is wired to
 * BackClickListener on every constructor path.
 */
package com.iqiyi.beat.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.core.AttrIds;
import app.common.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public final class NavigationBar extends FrameLayout {
   public boolean showBack = true;
   public boolean showMore;
   public boolean showCollection;
   public boolean showShare;
   /**
    * Shared by all lookups through findCachedView and created on first use.
    */
   public HashMap viewCache;

   public final boolean getShowBack() {
      return this.showBack;
   }

   public final void setShowBack(boolean showBack) {
      this.showBack = showBack;
      ImageView backView = (ImageView)this.findCachedView(R.id.nav_back);
      backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
   }

   public final boolean getShowMore() {
      return this.showMore;
   }

   public final void setShowMore(boolean showMore) {
      this.showMore = showMore;
      ImageView moreView = (ImageView)this.findCachedView(R.id.nav_right_more);
      moreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
   }

   public final boolean getShowCollection() {
      return this.showCollection;
   }

   public final void setShowCollection(boolean showCollection) {
      this.showCollection = showCollection;
      ImageView collectionView = (ImageView)this.findCachedView(R.id.nav_right_collection);
      collectionView.setVisibility(showCollection ? View.VISIBLE : View.GONE);
   }

   public final boolean getShowShare() {
      return this.showShare;
   }

   public final void setShowShare(boolean showShare) {
      this.showShare = showShare;
      ((IconShareView)this.findCachedView(R.id.icon_share_view)).setShowShare(showShare);
   }

   public NavigationBar(Context context) {
      this(context, (AttributeSet)null, 0);
   }

   public NavigationBar(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * Without attrs no setter runs. Child visibility stays as the inflated layout and the share
    * view's own constructor leave it, and the fields keep their initial values.
    */
   public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // Must precede every findCachedView call, because the lookups need the inflated children.
      inflate(context, R.layout.navigation_bar, (ViewGroup)this);
      if (attrs != null) {
         TypedArray result = context.obtainStyledAttributes(attrs, AttrIds.iconAttrs);
         // Indices into AttrIds.iconAttrs: 3, 2 and 4 feed the more, collection and share setters,
         // 1 the back flag (default true), 5 the title and 0 the immersive flag.
         boolean showMore = result.getBoolean(3, false);
         boolean showCollection = result.getBoolean(2, false);
         boolean showShare = result.getBoolean(4, false);
         this.setShowMore(showMore);
         this.setShowCollection(showCollection);
         this.setShowShare(showShare);
         this.setShowBack(result.getBoolean(1, true));
         // getString returns null when the attribute is absent, and setText then shows empty text.
         String title = result.getString(5);
         TextView titleView = (TextView)this.findCachedView(R.id.nav_title);
         titleView.setText((CharSequence)title);
         boolean immerse = result.getBoolean(0, false);
         View statusSpace = this.findCachedView(R.id.nav_status_space);
         ViewGroup.LayoutParams layoutParams = statusSpace.getLayoutParams();
         // Immersive sizing needs an Activity for ImmersionBar and for the status bar height;
         // otherwise the spacer keeps its inflated height.
         if (immerse && context instanceof Activity) {
            // size the status bar placeholder to the real status bar height
            com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with((Activity)context);
            statusBar.init();
            layoutParams.height = ScreenUtils.getStatusBarHeight((Activity)context);
            statusSpace = this.findCachedView(R.id.nav_status_space);
            statusSpace.setLayoutParams(layoutParams);
         }

         LinearLayout root = (LinearLayout)this.findCachedView(R.id.nav_root);
         layoutParams = root.getLayoutParams();
         RelativeLayout group = (RelativeLayout)this.findCachedView(R.id.nav_group);
         int groupHeight = group.getLayoutParams().height;
         View space = this.findCachedView(R.id.nav_status_space);
         // Root height is the sum of both fixed heights, so a 132 px group plus a 72 px spacer
         // gives 204 px. It is computed after the spacer may have been resized, so the new spacer
         // height is counted.
         layoutParams.height = groupHeight + space.getLayoutParams().height;
         root = (LinearLayout)this.findCachedView(R.id.nav_root);
         root.setLayoutParams(layoutParams);
         // Recycle only after the last read from the TypedArray.
         result.recycle();
      }

      ((ImageView)this.findCachedView(R.id.nav_back)).setOnClickListener((OnClickListener)(new BackClickListener(context)));
   }

   /**
    * Same lazy id-to-view memo as in IconShareView: a null result is stored but fetched again on
    * the next call.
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
}
