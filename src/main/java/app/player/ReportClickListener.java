/*
 * Click handler for the more button. On first use it builds a report popup anchored to that button
 * and caches it in activity.lastPopView. Every click shows the cached popup, and reporting
 * dismisses it while keeping it cached for reuse.
 */
package app.player;

import android.view.View;
import android.widget.ImageView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.player.ReportView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;

import app.common.util.DensityUtil;

public final class ReportClickListener implements View.OnClickListener {
    public final BeatDetailActivity activity;

    public ReportClickListener(BeatDetailActivity beatDetailActivity) {
        this.activity = beatDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        // Builds the popup only when none is cached; if lastPopView is cleared elsewhere, the next
        // click builds a fresh one.
        if (this.activity.lastPopView == null) {
            com.lxj.xpopup.core.PopupInfo options = new com.lxj.xpopup.core.PopupInfo();
            // Anchors the popup to the more button with no shadow background, 5 dp below it after
            // conversion to pixels.
            options.atView = (ImageView) this.activity.findCachedView(R.id.nav_right_more);
            options.hasShadowBg = Boolean.FALSE;
            options.offsetY = DensityUtil.dpToPx(this.activity, 5.0f);
            BasePopupView reportView = new ReportView(new ReportView.IReportView() {
                // Dismisses whatever popup is cached at report time rather than a captured
                // reference.
                @Override
                public void onReport() {
                    BasePopupView popupView = activity.lastPopView;
                    if (popupView != null) {
                        popupView.dismiss();
                    }
                }
            }, this.activity, null, 0, 12);
            if (reportView instanceof CenterPopupView) {
                com.lxj.xpopup.enums.PopupType popupType = com.lxj.xpopup.enums.PopupType.Center;
            } else if (reportView instanceof BottomPopupView) {
                com.lxj.xpopup.enums.PopupType popupType = com.lxj.xpopup.enums.PopupType.Bottom;
            } else {
                com.lxj.xpopup.enums.PopupType popupType = com.lxj.xpopup.enums.PopupType.AttachView;
            }
            // The options must be attached before the first show so the anchor and offset take
            // effect.
            reportView.popupInfo = options;
            this.activity.lastPopView = reportView;
        }
        // Reads the field again so that a popup cached by an earlier click is shown as well.
        BasePopupView popupView = this.activity.lastPopView;
        if (popupView != null) {
            popupView.show();
        }
    }
}
