/*
 * Copies the share link to the system clipboard as this channel's share action and reports success
 * or failure. canShare always accepts and only prepares linkUrl, which share then reads. The copy
 * is forced onto the main thread, and the panel is closed and the share marked finished at once,
 * whatever the copy's outcome.
 */
package app.share.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.iqiyi.beat.R;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;

import app.share2.ShareBizHelper;
import app.share2.ShareHelper;
import app.share.callback.ShareResultCallback;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.ui.ShareResultTransfer;
import app.share2.util.MainThreadHandler;
import app.share.util.ShareUtils;

public class LinkShareHandler extends ShareChannel {


    @Override
    public boolean canShare(Context context, ShareBean shareBean) {
        boolean isLegalType = true;
        String url = shareBean.url;
        // As in the other channels, the tracking query is skipped when useRawUrl is set.
        String shareUrl = shareBean.useRawUrl ? url : ShareUtils.appendQuery(url, "p1=2_22_222&social_platform=link");
        shareBean.linkUrl = shareUrl;
        return isLegalType;
    }

    @Override
    public void share(Context context, ShareBean shareBean) {
        LogUtil.log("ShareLink---->", "enter share");
        String tag = ShareUtils.TAG;
        String linkUrl = shareBean.linkUrl;
        // Clipboard work runs on the main thread. When called off it, the copy is posted and may
        // complete after the panel below has already been closed.
        boolean isUiThread = (Looper.getMainLooper() == Looper.myLooper());
        if (isUiThread) {
            copyToClipboard(context, shareBean, linkUrl);
        } else {
            MainThreadHandler.handler.post(() -> {
                copyToClipboard(context, shareBean, linkUrl);
            });
        }
        ShareBizHelper.finishSharePanel(context);
        ShareBizHelper.markShareFinished();
    }


    public final void copyToClipboard(Context context, ShareBean shareBean, String linkUrl) {
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // linkUrl is used both as the plain text and as the HTML form of the clip.
        ClipData clip = ClipData.newHtmlText("Html Text", linkUrl, linkUrl);
        if (myClipboard != null) {
            myClipboard.setPrimaryClip(clip);
            // Success is judged by the clipboard holding a clip after the write, not by the write
            // call itself.
            if (myClipboard.hasPrimaryClip()) {
                // The toast and the session callback depend on showCopySuccess, but result 1 is
                // reported either way.
                if (shareBean.showCopySuccess) {
                    ToastHelper.showToast(QyContext.getAppContext(), context.getString(R.string.copy_success));
                    ShareResultCallback shareSession = ShareHelper.shareSession;
                    if (shareSession != null) {
                        shareSession.onCompleted(5, "share_link");
                    }
                }
                ShareResultTransfer.INSTANCE.reportResult(1, true);
            } else {
                showCopyFailure(context, shareBean);
            }
        } else {
            showCopyFailure(context, shareBean);
        }
    }

    /**
     * Shared failure path for a missing clipboard service and an empty clip afterwards: the toast
     * obeys showCopyFailure, and result 2 is always sent.
     */
    public final void showCopyFailure(Context context, ShareBean shareBean) {
        if (shareBean.showCopyFailure) {
            ToastHelper.showToast(QyContext.getAppContext(), context.getString(R.string.copy_failed));
        }
        ShareResultTransfer.INSTANCE.reportResult(2, true);

    }

}
