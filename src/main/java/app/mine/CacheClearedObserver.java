/*
 * Shows a fixed toast on the settings fragment whenever the observed LiveData emits. The Boolean
 * is ignored, so false triggers the same toast as true.
 */
package app.mine;

import androidx.lifecycle.Observer;

import app.ui.util.CommonUtils;

public final class CacheClearedObserver<T> implements Observer<Boolean> {
    public final SettingFragment host;

    @Override
    public void onChanged(Boolean event) {
        CommonUtils.showFragmentToastText$default(this.host, "已清理缓存", 0, 2);
    }

    public CacheClearedObserver(SettingFragment settingFragment) {
        this.host = settingFragment;
    }
}
