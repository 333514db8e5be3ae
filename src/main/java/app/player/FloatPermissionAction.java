/*
 * Handles the two buttons of a floating-window permission popup, keeping the context, beat list
 * and index to pass on. cancel shows a second explanation popup whose buttons go to a
 * FloatRetryAction built from the same three values. dismiss runs the overlay-permission flow,
 * whose onStart callback shows the floating view for the beat at index.
 */
package app.player;

import android.content.Context;

import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.player.PermissionPopView;
import com.iqiyi.beat.player.floatview.FloatActivity;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

import app.player.floating.ActionListener;
import app.util.AppUtils;

public final class FloatPermissionAction implements PopupController {
    public final Context context;
    public final List beatList;
    public final int index;

    public FloatPermissionAction(Context context, List dataArray, int index) {
        this.context = context;
        this.beatList = dataArray;
        this.index = index;
    }

    @Override
    public void cancel() {
        Context context = this.context;
        List beatList = this.beatList;
        int index = this.index;

        // Throws before any popup is built if context or beatList is null; index is a primitive
        // and is never checked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this, "$this$showFloatAgain");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(beatList, "beatList");

        com.lxj.xpopup.core.PopupInfo failPopOption = new com.lxj.xpopup.core.PopupInfo();
        // The popup is destroyed when dismissed and shows without animation. Back does not close
        // it, so the user must pick one of its two buttons.
        failPopOption.isDestroyOnDismiss = true;
        failPopOption.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.NoAnimation;
        failPopOption.isDismissOnBackPressed = false;

        // Gives the retry popup the same beat list and index, so a later permission request opens
        // the same beat.
        FloatRetryAction actionFloatAgain = new FloatRetryAction(context, beatList, index);
        BasePopupView retryPopup = new PermissionPopView(
                context,
                "我们申请访问您的悬浮窗权限是为了帮助您在APP内的任何页面快速查看当前正在试听的beat以及相应的详情和购买入口。请您放心，无论如何，我们仅会在您的授权范围内访问您的悬浮窗权限。",
                "以后再说",
                "允许",
                actionFloatAgain);

        retryPopup.popupInfo = failPopOption;
        com.lxj.xpopup.enums.PopupType popupPosition = com.lxj.xpopup.enums.PopupType.Center;

        // The popup options must be assigned before show() is called, so the new popup uses them.
        retryPopup.show();
    }

    @Override
    public void dismiss() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void onStart() {
                BeatDetailActivity.Companion companion = BeatDetailActivity.Companion;
                AppUtils.showFloatView(companion, context, beatList, index);
            }

            @Override
            public void onStop() {

            }
        };
        // The float view is shown only from onStart; onStop does nothing.
        FloatActivity.runWithOverlayPermission(context, actionListener);
    }
}
