package app.share.sina;

import android.content.Context;
import android.graphics.Bitmap;

import com.velreren.share.wrapper.ShareSinaActivity;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.image.ImageLoadCallback;

/**
 * 首先分享到新浪，需要先获取分享的图片，需要一个回调
 */
public class SinaShareCallback implements ImageLoadCallback
{
    /**
     * Target of compressAndShare on both outcomes, so a share is always attempted whether or not the image
     * loads.
     */
    public final ShareSinaActivity shareActivity;

    public final ShareBean shareBean;

    public final Context context;

    public SinaShareCallback(ShareSinaActivity shareActivity, Context context,
                             ShareBean shareBean) {
        this.shareActivity = shareActivity;
        this.context = context;
        this.shareBean = shareBean;
    }

    /**
     * The image URL is ignored here; only the bitmap is passed on.
     */
    @Override
    public void onImageReady(String imageUrl, Bitmap bitmap) {
        shareActivity.compressAndShare(context, shareBean, bitmap);
    }

    @Override
    public void onImageFailed(String imageUrl) {
        // On failure the share still runs with a null bitmap, so compressAndShare has to accept a share
        // without an image.
        shareActivity.compressAndShare(context, shareBean, null);
    }
}
