/*
 * Passes a selected channel item's type key, together with the window's activity and share bean,
 * to SharePresenter.onPlatformClick. This is the same path a tap on a channel takes.
 */
package app.share.popup;

import android.app.Activity;

import share.ui.horizontal.ShareHorizontalAdapter;
import share.listener.ShareEventListener;
import share.model.ShareItem;
import app.share.presenter.SharePresenter;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShareItemSelectListener implements ShareHorizontalAdapter.OnItemClickListener2 {
    public final SharePopWindow popup;

    public ShareItemSelectListener(SharePopWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(ShareItem item) {
        String type = item.type;
        SharePopWindow window = popup;
        // The window's presenter is read at click time, not at construction, so it must already be
        // a SharePresenter when the item is chosen.
        ShareEventListener presenter = window.presenter;
        Activity activity = window.activity;
        ShareBean bean = window.shareBean;
        ((SharePresenter) presenter).onPlatformClick(activity, bean, type);
    }
}
