/*
 * Plays the selected audio on tap. If RECORD_AUDIO is not granted and the activity's
 * permissionAsked flag is false, it first shows a permission popup, and RecordPermissionCallback
 * ends in playback either way. With no audioMedia set, a tap does nothing.
 */
package app.feed.publish;

import android.view.View;

import com.iqiyi.beat.feed.PublishActivity;
import com.iqiyi.beat.player.PermissionPopView;
import com.lxj.xpopup.core.BasePopupView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecordPermissionLambda extends Lambda<Unit> implements Function1<View, Unit> {
    public final PublishActivity activity;

    public RecordPermissionLambda(PublishActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (this.activity.audioMedia != null) {
            com.tbruyelle.rxpermissions3.RxPermissions permissions = new com.tbruyelle.rxpermissions3.RxPermissions(this.activity);
            // If the permission is already granted or was already asked for, the popup is skipped
            // and the audio plays straight away.
            if (!permissions.isGranted("android.permission.RECORD_AUDIO") && !this.activity.permissionAsked) {
                BasePopupView popupView = new PermissionPopView(this.activity, "必恣App需申请您的麦克风权限，以为您展示您当前收听音乐的实时音波动态图。", "以后再说", "允许", new RecordPermissionCallback(this));
                com.lxj.xpopup.core.PopupInfo options = new com.lxj.xpopup.core.PopupInfo();
                // The popup is destroyed on dismiss, shows without animation and ignores the back
                // key, so the user has to answer it.
                options.isDestroyOnDismiss = true;
                options.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.NoAnimation;
                options.isDismissOnBackPressed = false;
                com.lxj.xpopup.enums.PopupType position = com.lxj.xpopup.enums.PopupType.Center;
                // Settings take effect only once assigned before show() shows the popup; the position
                // value is never used.
                popupView.popupInfo = options;
                popupView.show();
            } else {
                PublishActivity.playAudio(this.activity);
            }
        }

        return Unit.INSTANCE;
    }
}
