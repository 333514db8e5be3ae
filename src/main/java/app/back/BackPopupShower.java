/*
 * Shows the back popup if it is not yet visible, placing it at the bottom-left of the anchor's
 * window with offsets read from the shared popup info. It then schedules the slide guide check and
 * sends a statistics event. Nothing happens when the popup is already showing or the manager holds
 * no popup view.
 */
package app.back;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.velreren.context.back.BackPopupInfo;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.message.delivery.DeliveryManager;
import app.pingback.WebEntryContext;
import app.statistics.StatisticsEvent;

public class BackPopupShower implements Runnable {
    public final BackPopLayerManager manager;

    public BackPopupShower(BackPopLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // 菜单没有弹出时需要自动弹出
        if (manager.popupLayer != null && !manager.popupLayer.isPopupShowing()) {
            DebugLog.verbose("BackPopLayerManager", "show popupwindow");
            BackPopupView popupLayer = manager.popupLayer;
            BackPopupInfo popupInfo = manager.popupInfo;
            int x = popupInfo.reserved;
            int y = popupInfo.getHeightOffset();
            PopupWindow popupWindow = popupLayer.popupWindow;
            if (popupWindow != null && !popupWindow.isShowing()) {
                try {
                    // With LEFT|BOTTOM gravity, x counts from the left edge and y upward from the
                    // bottom edge. BadTokenException is thrown when the anchor's window token is
                    // not valid, for instance once its activity is gone, and is passed to
                    // PassportUtils instead of crashing.
                    popupLayer.popupWindow.showAtLocation(popupLayer.anchorView, Gravity.LEFT | Gravity.BOTTOM, x, y);
                } catch (WindowManager.BadTokenException e) {
                    PassportUtils.handleException(e);
                }
            }
            // 优先让 PopupWindow show起来，然后再检测左滑引导是否需要展示
            if (manager.anchorView != null) {
                // post到MessageQueue中执行
                manager.anchorView.post(new BackSlideGuideRunnable(manager));
            }
            // The statistics event is sent even when showing the window failed.
            if (manager.callback != null) {
                WebEntryContext entryContext = (WebEntryContext) manager.callback;
                StatisticsEvent event = new StatisticsEvent();
                event.pageName = entryContext.entryName;
                event.eventType = "21";
                event.blockName = "hike_back";
                Context context = entryContext.appContext;
                DeliveryManager.getInstance().deliver(context, event);
            }
        }
    }
}
