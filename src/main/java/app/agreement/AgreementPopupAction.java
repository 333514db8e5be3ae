/*
 * Reacts to an agreement prompt. Declining does not leave right away: cancel builds a
 * PermissionPopView whose answers go to AgreementAcceptAction, so the user is asked once more.
 * Accepting takes the same three steps as AgreementAcceptAction.dismiss: it stores
 * HAS_ALLOW_AGREEMENT, shows the boot ad and sends the pingback.
 */
package app.agreement;

import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.player.PermissionPopView;
import com.lxj.xpopup.core.BasePopupView;

import app.common.util.SpUtils;
import app.display.stats.PingbackReporter;
import app.player.PopupController;

public final class AgreementPopupAction implements PopupController {
    public final LauncherActivity activity;

    public AgreementPopupAction(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        // The dialog options are set on the popup view before show() is called, because they must be
        // in place when it is shown.
        com.lxj.xpopup.core.PopupInfo popupInfo = new com.lxj.xpopup.core.PopupInfo();
        // A fresh popup view is built on each cancel, so destroy-on-dismiss lets each one be
        // released once it closes.
        popupInfo.isDestroyOnDismiss = true;
        popupInfo.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.NoAnimation;
        // Back press cannot close this popup, so the user has to pick one of its two buttons.
        popupInfo.isDismissOnBackPressed = Boolean.FALSE;
        BasePopupView popupView = new PermissionPopView(activity,
                "\u4e0d\u540c\u610f\u5fc5\u6063\u670d\u52a1\u534f\u8bae\u5c06\u65e0\u6cd5\u4f7f\u7528\u5176\u4ea7\u54c1\u548c\u670d\u52a1\uff0c\u5e76\u4f1a\u9000\u51faAPP",
                "\u4e0d\u540c\u610f", "\u540c\u610f\u5e76\u7ee7\u7eed", new AgreementAcceptAction(activity));
        com.lxj.xpopup.enums.PopupType centerType = com.lxj.xpopup.enums.PopupType.Center;
        popupView.popupInfo = popupInfo;
        popupView.show();
    }

    @Override
    public void dismiss() {
        // This key is the one AgreementAcceptAction writes, so either way of agreeing leaves the
        // same stored consent.
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true).apply();
        activity.showBootAd();
        PingbackReporter.INSTANCE.sendPage("buyer_agreement", "22", "", "", "", "", "", "", "", "");
    }
}
