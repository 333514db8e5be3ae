/*
 * Writes a bitmap into the share cache directory as a JPEG. If the file exists afterwards, it
 * points the bean's imageUrl at that file and launches the share; otherwise the share is reported
 * as failed. The loading dialog is dismissed on every path.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

import app.share.sina.log.LogUtil;
import app.share.ui.ShareResultTransfer;
import app.share.util.ShareUtils;
import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import app.text.StringConcat;

public class QqSaveImageCallback extends Callback {
    public final QqShareHandler shareHandler;
    public final Context context;
    public final Bitmap bitmap;
    public final ShareBean shareBean;

    public QqSaveImageCallback(QqShareHandler handler, Context context, Bitmap bitmap, ShareBean shareBean) {
        this.shareHandler = handler;
        this.context = context;
        this.bitmap = bitmap;
        this.shareBean = shareBean;
    }

    @Override
    public void onSuccess(Object o) {
        File file = (File) o;
        // The millisecond timestamp in the file name keeps successive shares from reusing one
        // path.
        String absolutePath = new File(file, System.currentTimeMillis() + "_share_temp.jpg").getAbsolutePath();
        DeviceUtils.saveBitmapAsJpeg(absolutePath, bitmap);
        // Whether the file exists, not the save call, decides success.
        if (ShareUtils.fileExists(absolutePath)) {
            shareBean.imageUrl = absolutePath;
            // The bean is also stored on ShareResultTransfer before the launch.
            ShareResultTransfer.INSTANCE.shareBean = shareBean;
            PassportUtils.dismissDialog();
            shareHandler.launchShareActivity(context, shareBean, new QqShareHandler.QqShareCallback(context, shareBean));
        } else {
            shareHandler.showShareFailure();
            PassportUtils.dismissDialog();
            LogUtil.log("ShareQQ----> ", StringConcat.concat("file save to ", absolutePath, " failed"));
        }
    }

    @Override
    public void onFail(Object o) {
        shareHandler.showShareFailure();
        String tag = ShareUtils.TAG;
        PassportUtils.dismissDialog();
    }
}
