/*
 * Handles the back key on the share dialog. On the key's release it marks the presenter as closed
 * by back, reports code 3 through ShareBizHelper.reportShare, closes the window with result 4,
 * calls the panel-finishing helpers and consumes the event.
 */
package app.share.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.share2.ShareBizHelper;
import share.listener.ShareEventListener;
import app.share.presenter.SharePresenter;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final SharePopWindow popup;

    public BackKeyListener(SharePopWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the ACTION_UP half of a press runs the close path, so it runs once per press. Other
        // keys and the DOWN event return false, which leaves them to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            SharePopWindow window = this.popup;
            ShareEventListener presenter = window.presenter;
            Activity activity = window.activity;
            ShareBean bean = window.shareBean;
            SharePresenter sharePresenter = (SharePresenter) presenter;
            // The flag is set before the dialog closes so that DismissListener sees it and skips
            // its own close report.
            sharePresenter.dismissedByBack = true;
            ShareBizHelper.reportShare(bean, 3, null);
            ((SharePopWindow) sharePresenter.view).dismissWithResult(4);
            ShareBizHelper.finishSharePanel(activity);
            ShareBizHelper.markShareFinished();
            return true;
        }
        return false;
    }
}
