package app.net.monitor;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards tab events to optional callbacks. A null callback turns that event into a no-op.
 */
public final class TabSelectListener implements TabLayout.d_2 {

  public final l onSelected;
  public final l onReselected;
  public final l onUnselected;

  /**
   * The argument order is selected, reselected, unselected, which differs from the order of a, b,
   * c.
   */
  public TabSelectListener(l onSelected, l onReselected, l onUnselected) {
    this.onSelected = onSelected;
    this.onReselected = onReselected;
    this.onUnselected = onUnselected;
  }

  @Override
  public void a(TabLayout.Tab tab) {
    Intrinsics.checkNotNullParameter(tab, "tab");
    if (this.onSelected != null) {
      this.onSelected.b(tab);
    }
  }

  @Override
  public void invoke(TabLayout.Tab tab) {
    Intrinsics.checkNotNullParameter(tab, "tab");
    if (this.onUnselected != null) {
      this.onUnselected.b(tab);
    }
  }

  @Override
  public void c(TabLayout.Tab tab) {
    Intrinsics.checkNotNullParameter(tab, "tab");
    if (this.onReselected != null) {
      this.onReselected.b(tab);
    }
  }
}
