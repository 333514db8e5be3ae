/*
 * Image-loader listener for the shortcut image URL. A loaded bitmap is, on the share thread,
 * scaled to 48 dp square, covered by the app's shortcut logo scaled the same way, flattened into
 * one bitmap and passed to createShortcut; a status callback falls back to ShortcutIconTask and
 * the bean's icon resource.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.iqiyi.beat.R;

import app.image.loader3.AbstractImageLoader;
import app.share2.ShareBizHelper;
import app.share.util.ShareUtils;
import display.compat.DensityUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShortcutImageCallback implements AbstractImageLoader.ImageLoadListener {

    public final ShortcutShareHandler owner;
    public final Context context;
    public final ShareBean shareBean;

    @Override
    public void onStatus(int code) {
        // Any status code takes the fallback; the code itself is not inspected.
        ShareBizHelper.runOnShareThread(new ShortcutIconTask(owner, context, shareBean));
    }

    public ShortcutImageCallback(ShortcutShareHandler owner, Context context, ShareBean shareBean) {
        this.owner = owner;
        this.context = context;
        this.shareBean = shareBean;
    }

    @Override
    public void onLoaded(final Bitmap image, String url) {
        ShareBizHelper.runOnShareThread(new Runnable() {
            @Override
            public void run() {
                Bitmap other = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_iqiyi_shortcut_logo);
                // Both layers are scaled to the same 48 dp width and height so the logo is drawn
                // over the full image area.
                final Bitmap mainBm = ShareUtils.scaleBitmap(image,
                        DensityUtils.dpToPxWithContext(context, 48.0F), DensityUtils.dpToPxWithContext(context, 48.0F));
                final Bitmap logoBm = ShareUtils.scaleBitmap(other, DensityUtils.dpToPxWithContext(context, 48.0F), DensityUtils.dpToPxWithContext(context, 48.0F));
                // the logo layer is drawn over the loaded image
                final Drawable[] drawableArray = {new BitmapDrawable(context.getResources(), mainBm), new BitmapDrawable(context.getResources(), logoBm)};
                Drawable drawable = new LayerDrawable(drawableArray);
                // The output bitmap takes its size from the layered drawable, which reports the
                // largest of its layers' intrinsic sizes.
                int oldW = drawable.getIntrinsicWidth();
                int oldH = drawable.getIntrinsicHeight();
                // ARGB_8888 keeps transparency whenever the combined drawable is not fully opaque;
                // RGB_565 is used only for an opaque result.
                Bitmap newbmp = Bitmap.createBitmap(oldW, oldH,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newbmp);
                // Without bounds the drawable would draw nothing; setting them to the full bitmap
                // size makes both layers fill the canvas.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                ShortcutShareHandler.createShortcut(owner, context, owner.shortcutIntentData, owner.shortcutName, newbmp);
            }
        });
    }
}
