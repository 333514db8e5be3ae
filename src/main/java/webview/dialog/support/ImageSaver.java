/*
 * Image-load listener that logs each load status as an error and saves each loaded bitmap to the
 * device's image store under a time-stamped name.
 */
package webview.dialog.support;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.velreren.context.QyContext;

import app.debuglog.DebugLog;
import app.image.loader3.AbstractImageLoader.ImageLoadListener;

public class ImageSaver implements ImageLoadListener {
    public ImageSaver(WebViewOptimizeConfig instance) {
    }

    @Override
    public void onStatus(int loadStatus) {
        DebugLog.error("QYWebDependentDelegateImp", loadStatus + "");
    }

    @Override
    public void onLoaded(Bitmap bmp, String bgColor) {
        // The name is the literal WEBVIEW, then yyyyMMdd_HHmmss of the current time, then .jpg, so
        // two saves in the same second share a name.
        MediaStore.Images.Media.insertImage(QyContext.getAppContext().getContentResolver(), bmp,
                new SimpleDateFormat("'WEBVIEW'_yyyyMMdd_HHmmss", Locale.CHINA).format(new Date())
                        + ".jpg", null);
    }
}
