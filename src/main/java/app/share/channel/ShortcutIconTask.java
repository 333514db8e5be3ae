/*
 * Builds the shortcut from the bean's local icon resource: it loads the drawable, turns it into a
 * bitmap and calls createShortcut with the owner's intent data and name. It runs on the share
 * thread when no image URL is given or when the image loader reports a status instead of a bitmap.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.share.util.ShareUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShortcutIconTask implements Runnable {

    public final ShortcutShareHandler owner;
    public final Context context;
    public final ShareBean shareBean;

    @Override
    public void run() {
        int position = shareBean.iconResId;
        Drawable iconDrawable = context.getResources().getDrawable(position, null);
        Bitmap iconBitmap = ShareUtils.drawableToBitmap(iconDrawable);
        ShortcutShareHandler.createShortcut(owner, context, owner.shortcutIntentData, owner.shortcutName, iconBitmap);
    }

    public ShortcutIconTask(ShortcutShareHandler owner, Context context, ShareBean shareBean) {
        this.owner = owner;
        this.context = context;
        this.shareBean = shareBean;
    }
}
