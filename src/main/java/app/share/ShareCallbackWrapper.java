/*
 * Wraps a share item listener so a click first reaches the optional inner callback and then
 * dismisses the popup. The popup is read from the Ref holder at click time, so it can be stored
 * there after this wrapper is built. It must be set before any click.
 */
package app.share;

import com.iqiyi.beat.share.SharePopView;
import com.lxj.xpopup.core.BasePopupView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * 分享点击的回调
 */
public final class ShareCallbackWrapper implements SharePopView.OnShareItemClickListener {

    public final SharePopView.OnShareItemClickListener callback;
    public final Ref.ObjectRef popupRef;

    public ShareCallbackWrapper(SharePopView.OnShareItemClickListener callback, Ref.ObjectRef popupRef) {
        this.callback = callback;
        this.popupRef = popupRef;
    }

    @Override
    public void onItemClick(SharePlatform sharePlat) {
        Intrinsics.checkNotNullParameter(sharePlat, "sharePlat");
        if (this.callback != null) {
            this.callback.onItemClick(sharePlat);
        }
        ((BasePopupView)this.popupRef.element).dismiss();
    }
}
