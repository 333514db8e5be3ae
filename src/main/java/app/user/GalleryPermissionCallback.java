/*
 * Receives the boolean result of the READ_EXTERNAL_STORAGE request that
 * UserDataFragment.onOpenAlbum makes through RxPermissions. Only a denial has an effect. It builds
 * a PermissionPopView that explains why album access is needed and wires a GalleryAction as its
 * controller, so dismissing the popup calls onOpenAlbum again. The PopupInfo destroys the popup on
 * dismiss, uses no animation and ignores the back key. The popup is shown only when the fragment
 * still has a context.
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

public final class GalleryPermissionCallback<T> implements Consumer {
    public final UserDataFragment fragment;

    public GalleryPermissionCallback(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override
    public void accept(Object granted) {
        // The emitted value is cast to Boolean, and a true result falls through without doing
        // anything.
        if (!((Boolean) granted).booleanValue()) {
            UserDataFragment userDataFragment = this.fragment;
            int resultBase = UserDataFragment.resultBase;
            userDataFragment.getContext();
            // These settings reach the popup only through the assignment just before show.
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.popupAnimation = PopupAnimation.NoAnimation;
            popupInfo.isDismissOnBackPressed = Boolean.FALSE;
            Context context = userDataFragment.getContext();
            BasePopupView basePopupView;
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, "it");
                GalleryAction galleryAction = new GalleryAction(userDataFragment);
                // GalleryAction is the controller, so this popup's dismiss path reruns the album
                // permission check in the fragment.
                basePopupView = new PermissionPopView(context, "我们申请访问您的相册权限是为了帮助您获取相关图片信息，以能够顺利享受我们的某些特定服务，如上传图片用来更换头像以及其他使用场景。请您放心，无论如何，我们仅会在您的授权范围内访问您的相册权限。", "以后再说", "允许", galleryAction);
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
            // Nothing is shown when the fragment had no context and no popup was built.
            if (basePopupView == null) {
                return;
            }
            // The PopupInfo is attached before show so the popup uses the no-animation and
            // no-back-dismiss settings.
            basePopupView.popupInfo = popupInfo;
            basePopupView.show();
        }
    }
}
