/*
 * Receives the boolean result of the camera permission request that UserDataFragment.onCapture
 * makes through RxPermissions. Only a denial has an effect. It builds a PermissionPopView that
 * explains why the camera is needed and wires a CameraAction as the popup's controller, so the
 * popup's dismiss path leads back into onCapture. The popup's PopupInfo destroys it on dismiss,
 * uses no animation and ignores the back key. The popup is shown only when the fragment still has
 * a context.
 */
package app.user;

import android.content.Context;

import com.iqiyi.beat.player.PermissionPopView;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupType;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPermissionCallback<T> implements Consumer {
    public final UserDataFragment fragment;

    public CameraPermissionCallback(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override
    public void accept(Object granted) {
        // The emitted value is cast to Boolean, and a true result ends the method here.
        if (!((Boolean) granted).booleanValue()) {
            UserDataFragment userDataFragment = this.fragment;
            int resultBase = UserDataFragment.resultBase;
            userDataFragment.getContext();
            // These settings take effect only if a popup is built below, where they are attached
            // to it.
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.popupAnimation = PopupAnimation.NoAnimation;
            popupInfo.isDismissOnBackPressed = Boolean.FALSE;
            Context context = userDataFragment.getContext();
            BasePopupView basePopupView;
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, "it");
                CameraAction cameraAction = new CameraAction(userDataFragment);
                // The CameraAction controller is the popup's link back to the fragment; the two
                // labels and the explanation text are passed along with it.
                basePopupView = new PermissionPopView(context, "我们申请访问您的相机权限是为了帮助您使用摄像头来获取相关图片信息，以能够顺利享受我们的某些特定服务，如拍摄图片用来更换头像以及其他使用场景。请您放心，无论如何，我们仅会在您的授权范围内访问您的相机权限。", "以后再说", "允许", cameraAction);
            } else {
                basePopupView = null;
            }
            if (basePopupView instanceof CenterPopupView) {
                PopupType popupType = PopupType.Center;
            } else if (basePopupView instanceof BottomPopupView) {
                PopupType popupType = PopupType.Bottom;
            } else if (basePopupView instanceof AttachPopupView) {
                PopupType popupType = PopupType.AttachView;
            } else if (basePopupView instanceof ImageViewerPopupView) {
                PopupType popupType = PopupType.ImageViewer;
            } else if (basePopupView instanceof PositionPopupView) {
                PopupType popupType = PopupType.Position;
            }
            // With no context basePopupView is null and nothing is shown.
            if (basePopupView != null) {
                // The settings built above are attached before show is called.
                basePopupView.popupInfo = popupInfo;
                basePopupView.show();
            }
        }
    }
}
