package app.share.channel;

import android.content.Context;

import java.io.File;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

import app.share2.ShareHelper;

/**
 * Runs after the share cache directory is resolved. It copies the local image into that directory
 * under the same file name, then, if the copy succeeded, points the bean at it before launching.
 */
public class QqFileCopyCallback extends Callback {
    public final QqShareHandler handler;
    public final ShareBean shareBean;
    public final Context context;

    public QqFileCopyCallback(QqShareHandler handler, ShareBean shareBean, Context context) {
        this.handler = handler;
        this.shareBean = shareBean;
        this.context = context;
    }

    @Override
    public void onSuccess(Object o) {
        File file = (File) o;
        File origin = new File(shareBean.localImagePath);
        File dest = new File(file,origin.getName());
        // The path is swapped only when the copy succeeds.
        if (ShareHelper.copyFile(origin,dest)) {
            shareBean.localImagePath = dest.getPath();
        }
        handler.launchShareActivity(context, shareBean, new QqShareHandler.QqShareCallback(context, shareBean));
    }
}
