/*
 * Continues a network-image share once the image loader answers. A loaded bitmap is passed on,
 * through the share cache directory lookup, to QqSaveImageCallback to be saved. A load failure
 * ends the share with a failure toast and result, and it removes the loading dialog that was shown
 * when the load began.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.share.sina.log.LogUtil;
import app.share.util.ShareUtils;
import app.image.ImageLoadCallback;
import app.lite.ui.PassportUtils;

public class QqImageLoadCallback implements ImageLoadCallback {
    public final QqShareHandler handler;
    public final Context context;
    public final ShareBean shareBean;

    public QqImageLoadCallback(QqShareHandler handler, Context context, ShareBean shareBean) {
        this.handler = handler;
        this.context = context;
        this.shareBean = shareBean;
    }

    @Override
    public void onImageReady(String url, Bitmap bitmap) {
        ShareUtils.getShareCacheDir(context, new QqSaveImageCallback(handler, context, bitmap, shareBean));
    }

    @Override
    public void onImageFailed(String url) {
        handler.showShareFailure();
        String tag = ShareUtils.TAG;
        PassportUtils.dismissDialog();
        LogUtil.log("ShareQQ----> ", " image shareType ,load image from net is error");
    }
}
