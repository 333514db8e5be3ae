/*
 * Handler that reaches its target only through a WeakReference, so pending messages don't keep the
 * target alive, and it does nothing once the target has been collected. For a message with what
 * 10086, it treats itself as a QYLongImageView.ImageHandler and its target as a QYLongImageView.
 * It then refills the view's container with one ScaleImageView per bitmap from the message's list,
 * each scaled to fit the handler's width minus optional padding.
 */
package app.ui.image.handler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velreren.basecore.widget.longimage.QYLongImageView;
import org.velreren.basecore.widget.longimage.ScaleImageView;

public abstract class WeakRefHandler<T> extends Handler {
    /**
     * Cleared by the garbage collector once nothing else holds the target; after that,
     * handleMessage skips all work.
     */
    public WeakReference<T> ref;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        T t = this.ref.get();
        if (t != null) {
            // Assumes every instance is a ImageHandler whose target is a QYLongImageView; any
            // other type fails the cast.
            QYLongImageView.ImageHandler handler = (QYLongImageView.ImageHandler) this;
            QYLongImageView longImageView = (QYLongImageView) t;
            // After the super call, messages with any other what code are ignored.
            if (message.what == 10086) {
                ArrayList bitmaps = (ArrayList) message.obj;
                if (bitmaps != null) {
                    try {
                        // The previous set is cleared first, so each message replaces the images
                        // instead of adding to them.
                        longImageView.container.removeAllViews();
                        for (int i = 0; i < bitmaps.size(); i++) {
                            ScaleImageView imageView = new ScaleImageView(longImageView.getContext());
                            float bitmapWidth = ((Bitmap) bitmaps.get(i)).getWidth();
                            int padding;
                            if (longImageView.needPadding) {
                                Context context = longImageView.getContext();
                                // 20dp converted to pixels
                                padding = (int) ((context != null ? context.getResources() : Resources.getSystem())
                                        .getDisplayMetrics().density * 20.0F + 0.5F);
                            } else {
                                padding = 0;
                            }
                            // The bitmap is scaled to fit the available width. With handler.width
                            // 1080, padding 60 (20dp at density 3.0) and a bitmap 510px wide,
                            // scale is 2.0, so a bitmap 1000px tall gets a row 2000px high.
                            float scale = (handler.width - padding) / bitmapWidth;
                            // -1 is MATCH_PARENT for the width; the height is the scaled bitmap
                            // height cut down to an int.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                                    (int) (((Bitmap) bitmaps.get(i)).getHeight() * scale));
                            // The scale goes into the view's own matrix, which setImageMatrix then
                            // installs on the view.
                            imageView.matrix.postScale(scale, scale);
                            imageView.setImageMatrix(imageView.matrix);
                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap((Bitmap) bitmaps.get(i));
                            longImageView.container.addView(imageView);
                        }
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the views are removed first, then every bitmap in the
                        // list is recycled.
                        longImageView.container.removeAllViews();
                        for (Bitmap bitmap : (ArrayList<Bitmap>) bitmaps) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
        }
    }

    public WeakRefHandler(T t) {
        this.ref = new WeakReference<>(t);
    }
}
