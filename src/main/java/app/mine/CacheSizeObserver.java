/*
 * Refreshes the clear-cache row of the settings screen whenever the observed cache-size text
 * changes.
 */
package app.mine;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.widget.ItemView;
import app.model.ItemData;
import kotlin.jvm.internal.Intrinsics;

public final class CacheSizeObserver<T> implements Observer<String> {
  public final SettingFragment settingsFragment;

  public CacheSizeObserver(SettingFragment settingsFragment) {
    this.settingsFragment = settingsFragment;
  }

  @Override
  public final void onChanged(String it) {
    // requireView throws if the fragment has no view, so a value that arrives while the view is
    // gone ends in an exception.
    ItemView itemView = (ItemView)this.settingsFragment.requireView().findViewById(R.id.clear_cache);
    Intrinsics.checkNotNullExpressionValue(it, "it");
    // The row is rebuilt on every change with the clear-cache label and the new text, replacing
    // what it showed before.
    itemView.setItemData(new ItemData(0, R.string.setting_clear_cache, it));
  }
}
