/*
 * Callback for a WeChat share image loaded by URL. On success it moves to the share thread and
 * passes the bitmap to WeChatShareHandler.prepareImage; on failure it logs, dismisses the passport
 * helper's dialog and reports the share failed through notifyShareFailed.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.ImageLoadCallback;
import app.lite.ui.PassportUtils;
import app.share2.ShareBizHelper;
import app.share.sina.log.LogUtil;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class WeiXinImageCallback implements ImageLoadCallback {

    public final WeChatShareHandler owner;
    public final Context context;
    public final ShareBean shareBean;

    @Override
    public void onImageFailed(String url) {
        LogUtil.log("ShareWeiXin---> ", "load iamge error");
        PassportUtils.dismissDialog();
        WeChatShareHandler.notifyShareFailed(owner, shareBean);
    }

    public WeiXinImageCallback(WeChatShareHandler owner, Context context, ShareBean shareBean) {
        this.owner = owner;
        this.context = context;
        this.shareBean = shareBean;
    }

    @Override
    public void onImageReady(String url, final Bitmap image) {
        // Preparation runs on the share thread rather than on whichever thread delivers this
        // callback.
        ShareBizHelper.runOnShareThread(new Runnable() {
            @Override
            public void run() {
                WeChatShareHandler.prepareImage(owner, context, shareBean, image);
            }
        });
    }
}
