/*
 * Fills the poster's sub image view. It uses the loaded bitmap, or a bundled default image when
 * the bitmap is null or the load fails. The chosen bitmap is also stored on the activity as
 * subImageBitmap.
 */
package app.share.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iqiyi.beat.R;
import com.velreren.share.model.SharePosterActivity;

import app.share.sina.log.LogUtil;

public class SubImageCallback implements ImageCallback {
    public final SharePosterActivity activity;
    public SubImageCallback(SharePosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // A null bitmap is treated like a failed load, except that nothing is logged.
        if (bitmap == null) {
            Resources res = activity.getResources();
            activity.subImageBitmap = BitmapFactory.decodeResource(res, R.drawable.share_poster_sub_default_img);
        } else {
            activity.subImageBitmap = bitmap;
        }
        activity.subImageView.setImageBitmap(activity.subImageBitmap);
    }

    @Override
    public void onError(String key) {
        Resources res = activity.getResources();
        activity.subImageBitmap = BitmapFactory.decodeResource(res, R.drawable.share_poster_sub_default_img);
        activity.subImageView.setImageBitmap(activity.subImageBitmap);
        // Logs the icon URL kept on the activity rather than the key passed in.
        LogUtil.log("SharePosterActivity--->", "load subImageurl ", activity.hotIcon, " error");
    }
}
