/*
 * Renders one user-center list row from an ItemData: the constructor inflates the row layout into
 * this ConstraintLayout, and setItemData fills the icon, title, arrow and tip. It finds each child
 * through getCachedView, which remembers every child it has looked up by id.
 */
package com.iqiyi.beat.main.tab.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.beat.R;
import app.model.ItemData;
import app.util.AppUtils;

import java.util.HashMap;

public final class ItemView extends ConstraintLayout {

  private ItemData itemData;

  /**
   * Created lazily by getCachedView; it maps a view id, boxed as an Integer, to the child found
   * for it.
   */
  public HashMap viewCache;

  public ItemView(Context context) {
    this(context, null);
  }

  public ItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.user_center_item, this);
  }

  public final ItemData getItemData() {
    return itemData;
  }

  public final void setItemData(ItemData value) {
    // A null value is ignored, so the previous data and views stay as they were.
    if (value != null) {
      itemData = value;
      // An icon id of 0 means no icon, so the image view is hidden instead of loaded.
      if (value.getIconId() == 0) {
        ImageView user_item_icon = (ImageView) getCachedView(R.id.user_item_icon);
        user_item_icon.setVisibility(View.GONE);
      } else {
        ImageView user_item_icon2 = (ImageView) getCachedView(R.id.user_item_icon);
        AppUtils.loadImage(user_item_icon2, value.getIconId(), null, 2);
      }

      TextView user_item_name = (TextView) getCachedView(R.id.user_item_name);
      user_item_name.setText(value.getItemTitleId());
      ImageView user_item_arrow = (ImageView) getCachedView(R.id.user_item_arrow);

      AppUtils.loadImage(user_item_arrow, R.drawable.mine_icon_enter, null, 2);
      TextView user_item_tip = (TextView) getCachedView(R.id.user_item_tip);
      user_item_tip.setText(value.getRightTip());
    }
  }

  /**
   * Calls findViewById only on a cache miss. A null result is stored too, but because get then
   * returns null, the next call searches again.
   */
  public View getCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(i));
    if (view == null) {
      View findViewById = findViewById(i);
      this.viewCache.put(Integer.valueOf(i), findViewById);
      return findViewById;
    }
    return view;
  }
}
