/*
 * A share channel that puts a launcher shortcut for the shared content on the home screen.
 * canShare reads name, image URL and intent data from the bean's shortcut bundle into fields, and
 * share, which depends on those fields, loads the image or the local icon and ends in
 * createShortcut. That method pins the shortcut through ShortcutManager on API 26 and up, or
 * broadcasts the legacy install intent below that, then schedules ShortcutCheckTask to confirm the
 * result.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.beat.R;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;

import app.image.loader3.ImageLoaderFacade;
import app.share2.ShareBizHelper;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.share.util.ShareUtils;

/**
 * the share-panel is used to creat a shortcut on launcher.
 */
public class ShortcutShareHandler extends ShareChannel {

    /**
     * Shortcut label and id; filled by canShare from the bundle, the bean title or a default
     * string.
     */
    public String shortcutName;
    public String shortcutImageUrl;
    /**
     * URI string the shortcut opens with ACTION_VIEW; share only proceeds when it is non-empty.
     */
    public String shortcutIntentData;
    public boolean hasIntentData;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public ShortcutShareHandler() {
        hasIntentData = false;
    }

    @Override
    public boolean canShare(Context context, ShareBean shareBean) {
        Bundle bundle = shareBean.shortcutBundle;
        if (null != bundle) {
            shortcutName = bundle.getString("shortcut_name");
            shortcutImageUrl = bundle.getString("shortcut_img_url");
            shortcutIntentData = bundle.getString("shortcut_intent_data");

            // Name falls back in order: bundle "shortcut_name", then shareBean.title, then the
            // default resource string; e.g. an empty name with title "Movie" gives "Movie".
            shortcutName = TextUtils.isEmpty(shortcutName) ? shareBean.title : shortcutName;
            shortcutName = TextUtils.isEmpty(shortcutName) ? context.getString(R.string.share_shortcut_default_name) : shortcutName;

            // Only this line sets hasIntentData, which is what lets share go ahead.
            if (!TextUtils.isEmpty(shortcutIntentData)) {
                hasIntentData = true;
            } else {
                LogUtil.log("ShareShortcut----->", "intentData is null");
            }
        } else {
            LogUtil.log("ShareShortcut----->", "shortcut bundle is null");
        }

        // Returns true in every case; missing data is handled in share instead, which ends the
        // panel when hasIntentData is false.
        return true;
    }

    @Override
    public void share(Context context, ShareBean shareBean) {
        LogUtil.log("ShareShortcut----->", "enter share");
        if (hasIntentData) {
            // With an image URL the loaded picture becomes the icon; without one the bean's icon
            // resource is used on the share thread.
            if (!TextUtils.isEmpty(shortcutImageUrl)) {
                ImageLoaderFacade.loadImage(context, shortcutImageUrl, true, new ShortcutImageCallback(this, context, shareBean));
            } else {
                ShareBizHelper.runOnShareThread(new ShortcutIconTask(this, context, shareBean));
            }
        } else {
            ShareBizHelper.finishSharePanel(context);
            ShareBizHelper.markShareFinished();
            if (LogUtil.isDebug()) ToastHelper.showToast(QyContext.getAppContext(), "传入参数有问题,请修改");
            LogUtil.log("ShareShortcut----->", "some args is not suitable");
        }
    }

    /**
     * Creat a shortcut on launcher.
     */
    public static void createShortcut(ShortcutShareHandler owner, Context context, String intentData, String label, Bitmap bitmap) {
        // The bitmap is compressed with a limit of 300.0 and decoded back, so the icon placed in
        // the ShortcutInfo or broadcast is the compressed version.
        byte[] bb = ShareUtils.compressBitmap(bitmap, 300.0);
        bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
        Intent shortcutIntent = new Intent();
        shortcutIntent.setData(Uri.parse(intentData));
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager scm = context.getSystemService(ShortcutManager.class);
            if (scm != null && scm.isRequestPinShortcutSupported()) {
                // The label doubles as the shortcut id, which PinnedShortcutTask later matches
                // against getPinnedShortcuts.
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, label)
                        .setIcon(Icon.createWithBitmap(bitmap))
                        .setShortLabel(label)
                        .setIntent(shortcutIntent)
                        .build();
                try {
                    // requestPinShortcut can throw IllegalStateException, for example when the app
                    // is not in the foreground; it is logged and the check below still runs.
                    scm.requestPinShortcut(pinShortcutInfo, null);
                } catch (IllegalStateException e) {
                    LogUtil.log("ShareShortcut----->", "not create shortcut , exception is " + e);
                }
            } else {
                LogUtil.log("ShareShortcut----->", "scm is null or isRequestPinShortcutSupported return false");
            }
        } else {
            // Legacy launcher broadcast for older versions; "duplicate" false asks the launcher
            // not to add a second copy.
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            context.sendBroadcast(addShortcutIntent);
        }
        // The context must be an Activity; any other Context fails this cast.
        Activity activity = (Activity) context;
        WeakReference activityRef = new WeakReference<>(activity);
        // The activity is held weakly so the 800 ms delayed check does not keep a closed activity
        // alive.
        mainHandler.postDelayed(new ShortcutCheckTask(owner, activityRef), 800);
    }
}
