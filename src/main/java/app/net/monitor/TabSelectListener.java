package app.net.monitor;

import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts TabLayout's tab listener to three optional Kotlin functions, one per tab event. Each
 * method first rejects a null tab, then invokes its matching function if one was given. Passing
 * null for an event means that event is ignored.
 */
public final class TabSelectListener implements TabLayout.OnTabSelectedListener {

  public final Function1<TabLayout.Tab, Unit> onSelected;
  public final Function1<TabLayout.Tab, Unit> onReselected;
  public final Function1<TabLayout.Tab, Unit> onUnselected;

  /**
   * The argument order is selected, reselected, unselected, which differs from the order of the
   * listener's methods (selected, unselected, reselected).
   */
  public TabSelectListener(Function1<TabLayout.Tab, Unit> onSelected, Function1<TabLayout.Tab, Unit> onReselected,
                           Function1<TabLayout.Tab, Unit> onUnselected) {
    this.onSelected = onSelected;
    this.onReselected = onReselected;
    this.onUnselected = onUnselected;
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    // checkNotNullParameter throws on a null tab before any callback runs.
    Intrinsics.checkNotNullParameter(tab, "tab");
    if (this.onSelected != null) {
      this.onSelected.invoke(tab);
    }
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    Intrinsics.checkNotNullParameter(tab, "tab");
    // Routed to the third constructor argument, since the arguments are stored by name, not in
    // method order.
    if (this.onUnselected != null) {
      this.onUnselected.invoke(tab);
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    Intrinsics.checkNotNullParameter(tab, "tab");
    // Routed to the second constructor argument.
    if (this.onReselected != null) {
      this.onReselected.invoke(tab);
    }
  }
}
