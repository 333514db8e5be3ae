/*
 * Runs once the share dialog has closed, whatever closed it. It stops the spring reveal, reports a
 * close and sets result 1 if no back, cancel or share path has already handled it, and passes the
 * result to the one-shot callbacks held by ShareResultTransfer.INSTANCE. It then resets the
 * presenter's three close flags. BackKeyListener and SharePopWindow.onClick set those flags before
 * dismissing, and this class reads them.
 */
package app.share.popup;

import android.app.Activity;
import android.content.DialogInterface;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;

import app.share2.ShareBizHelper;
import share.ui.anim.SpringRevealAnimator;
import share.listener.ShareEventListener;
import app.share.presenter.SharePresenter;
import app.share.ui.ShareResultTransfer;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.share.bean.ShareParams;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final SharePopWindow popup;

    public DismissListener(SharePopWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels the delayed icon reveal and detaches every spring listener, so no animation
        // callback touches the panel's views after the dialog is gone.
        SpringRevealAnimator animator = popup.animator;
        if (animator != null) {
            animator.container.removeCallbacks(animator.layoutRunnable);
            SpringChain springChain = animator.springChain;
            if (springChain != null) {
                for (Spring spring : springChain.getAllSprings()) {
                    spring.removeAllListeners();
                }
            }
        }
        SharePopWindow window = popup;
        ShareEventListener presenter = window.presenter;
        Activity activity = window.activity;
        ShareBean bean = window.shareBean;
        // Holds the code given to dismissWithResult, which is 4 for back and 2 for cancel. It
        // stays -1 if dismissWithResult never ran.
        int result = window.dismissResult;
        SharePresenter sharePresenter = (SharePresenter) presenter;
        ShareResultTransfer transfer = ShareResultTransfer.INSTANCE;
        // 未通过返回键、取消按钮或分享操作关闭时，补报关闭事件
        if (!sharePresenter.dismissedByBack && !sharePresenter.dismissedByCancel && !sharePresenter.shareStarted) {
            ShareBizHelper.reportShare(bean, 4, null);
            // In this case the callback below receives 1, whatever dismissResult held.
            result = 1;
            ShareBizHelper.finishSharePanel(activity);
            ShareBizHelper.markShareFinished();
        }
        ShareBean.IntCallback resultListener = transfer.bitmapCallback;
        // Each of the three callbacks is called at most once and then cleared, so a later dismiss
        // cannot fire it again.
        if (resultListener != null) {
            resultListener.onResult(result);
            transfer.bitmapCallback = null;
        }
        ShareBean.OnDismissListener dismissListener = transfer.copyCallback;
        if (dismissListener != null) {
            dismissListener.onDismiss();
            transfer.copyCallback = null;
        }
        ShareParams.IOnDismissListener paramsDismissListener = transfer.dismissListener;
        if (paramsDismissListener != null) {
            paramsDismissListener.onDismiss();
            transfer.dismissListener = null;
        }
        // The bean, result JSON, callbacks and extra data are cleared here only when no share
        // started. After a share has started they stay set in the transfer object.
        if (!sharePresenter.shareStarted) {
            transfer.shareBean = null;
            transfer.resultExJson = null;
            transfer.moduleCallback = null;
            transfer.resultListener = null;
            transfer.extra = null;
        }
        // The flags are reset last, after every check above has read them, so the next panel
        // starts with all three false.
        sharePresenter.dismissedByCancel = false;
        sharePresenter.dismissedByBack = false;
        sharePresenter.shareStarted = false;
    }
}
