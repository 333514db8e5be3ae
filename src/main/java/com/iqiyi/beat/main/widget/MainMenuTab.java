/*
 * Shows one menu tab as an icon and a label. Each constructor inflates the same tab layout into
 * this view. setMenuItem copies a MenuItem's icon resource and text into the children it finds
 * through getCachedView. MenuItem is an immutable value type whose equality and hash use both of
 * its fields.
 */
package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.util.CommonUtils;

import java.util.HashMap;
import java.util.Objects;

public final class MainMenuTab extends RelativeLayout {
  public HashMap viewCache;

  /**
   * menuItem must not be null, and iconResId must be a drawable resource, because setImageResource
   * takes a resource id.
   */
  public final void setMenuItem(com.iqiyi.beat.main.widget.MainMenuTab.MenuItem menuItem) {
    ImageView tab_icon = (ImageView)this.getCachedView(R.id.tab_icon);
    tab_icon.setImageResource(menuItem.iconResId);
    TextView tab_text = (TextView)this.getCachedView(R.id.tab_text);
    tab_text.setText(menuItem.text);
  }

  public MainMenuTab(Context context) {
    super(context);
    CommonUtils.inflateView(this, R.layout.view_animation_tab_view, true);
  }

  public MainMenuTab(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    CommonUtils.inflateView(this, R.layout.view_animation_tab_view, true);
  }

  public MainMenuTab(Context context, AttributeSet attributeSet,
      int defStyle) {
    super(context, attributeSet, defStyle);
    CommonUtils.inflateView(this, R.layout.view_animation_tab_view, true);
  }

  /**
   * Looks up each child by id once and caches it; a null result is stored, but the search repeats
   * on the next call.
   */
  public View getCachedView(int id) {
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

  /**
   * A value holder: two items are equal when their icon ids and texts match, and the text may be
   * null.
   */
  public static final class MenuItem {
    public final int iconResId;
    public final String text;

    public MenuItem(int iconResId, String text) {
      this.iconResId = iconResId;
      this.text = text;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("MenuItem(iconResId=");
      sb.append(this.iconResId);
      sb.append(", text=");
      sb.append(this.text);
      sb.append(")");
      return sb.toString();
    }

    @Override
    public int hashCode() {
      // Example: iconResId 5 with null text gives 5 * 31 + 0 = 155; because both fields feed the
      // hash, equal items get equal hashes.
      int result = this.iconResId;
      String textValue = this.text;
      result = result * 31 + (textValue != null ? textValue.hashCode() : 0);
      return result;
    }

    @Override
    public boolean equals(Object other) {
      // The same instance returns true at once; otherwise the other object must be a MenuItem
      // matching both fields, and anything else, including null, gives false.
      if (this != other) {
        if (other instanceof MenuItem) {
          MenuItem item = (MenuItem)other;
          if (this.iconResId == item.iconResId && Objects.equals(this.text, item.text)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }
  }
}
