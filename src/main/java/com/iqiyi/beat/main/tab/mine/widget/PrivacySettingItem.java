/*
 * Shows one privacy-setting row with a title, a description and a settings label. The constructor
 * inflates the row and wires two click targets. The detail link calls whichever
 * OnEnterDetailListener is current at click time. The settings group always opens the permission
 * screen through PermissionSettingListener. bind fills the texts and replaces the listener.
 */
package com.iqiyi.beat.main.tab.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.util.CommonUtils;

import java.util.HashMap;

public final class PrivacySettingItem extends FrameLayout {
  /**
   * Read on every detail click, so bind or the setter can change it after construction.
   */
  public OnEnterDetailListener iPrivacySettingItem;

  public HashMap viewCache;
  public interface OnEnterDetailListener {
    void onEnterDetailClick();
  }

  public final OnEnterDetailListener getIPrivacySettingItem() {
    return iPrivacySettingItem;
  }

  public final void setIPrivacySettingItem(OnEnterDetailListener aIPrivacySettingItem) {
    iPrivacySettingItem = aIPrivacySettingItem;
  }

  /**
   * Looks up each child by id once and caches it; a null result is stored, but the search repeats
   * on the next call.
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
    } else {
      return view;
    }
  }

  public PrivacySettingItem(Context context) {
    this(context, null, 0);
  }

  public PrivacySettingItem(Context context,
      AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PrivacySettingItem(Context context,
      AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Must run before the getCachedView calls below, which look for children of this inflated
    // layout.
    CommonUtils.getLayoutInflater(this).inflate(R.layout.item_privacy_setting_item, this);

    final TextView detail = (TextView) getCachedView(R.id.enter_detail);
    detail.setOnClickListener(new OnClickListener() {
      @Override public final void onClick(View view) {
        // With no listener set, the click does nothing.
        OnEnterDetailListener iPrivacySettingItem = getIPrivacySettingItem();
        if (iPrivacySettingItem != null) {
          iPrivacySettingItem.onEnterDetailClick();
        }
      }
    });
    final LinearLayout setting = (LinearLayout) getCachedView(R.id.group_enter_setting);
    // Works the same whatever listener is set and whatever isOpen value bind receives.
    setting.setOnClickListener(new PermissionSettingListener(context));
  }

  public final void bind(String titleStr, String des,
      boolean isOpen, OnEnterDetailListener iPrivacySettingItem) {
    this.iPrivacySettingItem = iPrivacySettingItem;
    TextView title = (TextView) getCachedView(R.id.title);
    title.setText(titleStr);
    TextView desc = (TextView) getCachedView(R.id.description);
    desc.setText(des);
    TextView setting = (TextView) getCachedView(R.id.enter_setting);
    // Only the label text depends on isOpen; the click behavior is the same in both states.
    setting.setText(isOpen ? "已开启" : "去设置");
  }
}
