/*
 * Observes app-update data and shows a centred update popup at most once per installed version
 * code. It returns early when the emitted value or its update flag is null or false. Otherwise it
 * reads the view model's current update data and needs a non-empty redirect URL. It compares a
 * stored version code with the running app's code and records the new one before building the
 * popup. Any failure inside that block is logged rather than thrown.
 */
package app.api;

import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.AppUpdateData;
import com.iqiyi.beat.main.tab.create.AppUpdatePopView;
import com.lxj.xpopup.core.BasePopupView;

import app.common.util.AppInfoUtils;
import app.common.util.LogKt;
import app.common.util.SpUtils;
import app.util.AppUtils;

public final class AppUpdateObserver<T> implements androidx.lifecycle.Observer<Object> {
        public final MainActivity activity;

        public AppUpdateObserver(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onChanged(Object update) {
            Boolean bool;
            // The cast sits outside the try block, so a value that is not an AppUpdateData throws
            // ClassCastException here.
            AppUpdateData appUpdate = (AppUpdateData) update;
            AppInfoUtils appInfoUtils = AppInfoUtils.INSTANCE;
            if (appUpdate == null || (bool = appUpdate.getUpdate()) == null) {
                return;
            }
            boolean needUpdate = bool.booleanValue();
            MainActivity mainActivity = activity;
            if (!needUpdate) {
                return;
            }
            try {
                int defaultTabIndex = MainActivity.DEFAULT_TAB_INDEX;
                // The redirect URL and the popup content come from the view model's current value,
                // not from the emitted update argument.
                AppUpdateData data = mainActivity.getViewModel().appUpdateData.getValue();
                if (!AppUtils.isEmpty(data != null ? data.getRedirectUrl() : null)) {
                    int lastTipCode = SpUtils.getInstance().prefs.getInt("APP_UPDATE_LAST_TIP_CODE", -1);
                    // The code skips the popup when the stored code equals the running version
                    // code. For example, a stored 120 with running code 120 returns here. A stored
                    // -1 (never shown) or 119 goes on, stores 120 and shows the popup.
                    if ((lastTipCode != -1 && lastTipCode == appInfoUtils.getVersionCode(activity) ? 1 : 0) != 0) {
                        return;
                    }
                    SpUtils spUtils = SpUtils.getInstance();
                    int versionCode = appInfoUtils.getVersionCode(activity);
                    // The code is recorded before the popup is built, so if showing throws, the
                    // popup is still not retried for this version.
                    spUtils.prefs.edit().putInt("APP_UPDATE_LAST_TIP_CODE", versionCode).apply();
                    com.lxj.xpopup.core.PopupInfo popupInfo = new com.lxj.xpopup.core.PopupInfo();
                    popupInfo.isDestroyOnDismiss = true;
                    popupInfo.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.NoAnimation;
                    // Back presses do not close the popup; it is destroyed when dismissed and
                    // appears without animation.
                    popupInfo.isDismissOnBackPressed = Boolean.FALSE;
                    BasePopupView popupView = new AppUpdatePopView(mainActivity, mainActivity.getViewModel().appUpdateData.getValue(), null);
                    com.lxj.xpopup.enums.PopupType position = com.lxj.xpopup.enums.PopupType.Center;
                    popupView.popupInfo = popupInfo;
                    popupView.show();
                }
            } catch (Throwable e) {
                LogKt.log(e.toString(), "beatshome");
            }
        }
    }
