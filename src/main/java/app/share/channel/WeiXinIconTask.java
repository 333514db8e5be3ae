/*
 * Loads the local image at shareBean.imagePath as a bitmap and hands it to
 * WeChatShareHandler.prepareImage; when readBitmap returns null it logs and reports the share as
 * failed through notifyShareFailed. The owner, bean and context are passed on unchanged.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import app.share.sina.log.LogUtil;
import app.share.util.ShareUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class WeiXinIconTask implements Runnable {

    public final WeChatShareHandler owner;
    public final ShareBean shareBean;
    public final Context context;

    @Override
    public void run() {
        Bitmap imageBitmap = ShareUtils.readBitmap(shareBean.imagePath);
        if (imageBitmap != null) {
            WeChatShareHandler.prepareImage(owner, context, shareBean, imageBitmap);
        } else {
            LogUtil.log("ShareWeiXin---> ", "bitmap is null");
            WeChatShareHandler.notifyShareFailed(owner, shareBean);
        }
    }

    public WeiXinIconTask(WeChatShareHandler owner, ShareBean shareBean, Context context) {
        this.owner = owner;
        this.shareBean = shareBean;
        this.context = context;
    }
}
