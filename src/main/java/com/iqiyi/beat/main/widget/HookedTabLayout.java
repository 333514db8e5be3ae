/*
 * A TabLayout in which a single OnPreSelectedListener can intercept selection. Every
 * selectTab(Tab) call asks the listener first, and the selection goes on through selectTab(Tab,
 * boolean) only when no listener is set or it returns false.
 */
package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public final class HookedTabLayout extends TabLayout {
  /**
   * A single slot: a new listener replaces the old one, and null restores normal selection.
   */
  public OnPreSelectedListener preSelectedListener;

  public final OnPreSelectedListener getMPreOnPreSelectedListener() {
    return this.preSelectedListener;
  }

  public final void setMPreOnPreSelectedListener(HookedTabLayout.OnPreSelectedListener listener) {
    this.preSelectedListener = listener;
  }

  // a listener returning true consumes the selection
  @Override
  public void selectTab(Tab tab) {
    HookedTabLayout.OnPreSelectedListener preSelectedListener = this.preSelectedListener;
    // A missing listener counts as not consuming the selection.
    boolean res = preSelectedListener != null ? preSelectedListener.onPreSelected(tab) : false;
    if (!res) {
      // The second argument passes true to selectTab(Tab, boolean) for every selection that goes through.
      selectTab(tab, true);
    }
  }

  /**
   * Receives the tab that was asked for, not the one currently selected.
   */
  public interface OnPreSelectedListener {
    boolean onPreSelected(Tab tab);
  }

  public HookedTabLayout(Context context) {
    super(context);
  }

  public HookedTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HookedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
