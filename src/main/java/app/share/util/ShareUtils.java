package app.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collection;
import java.util.Locale;

import app.lite.ui.PassportUtils;
import app.pingback.WebViewLauncher;
import app.share.sina.config.ShareConfig;
import app.share.sina.log.LogUtil;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/**
 * Helpers of the share channels: text and URL checks, which share apps are installed, bitmap
 * decoding, scaling and compression for the share SDKs, the share cache folder, and the share
 * panel's platform names.
 */
public final class ShareUtils {

    public static final String TAG = "ShareUtils";

    /**
     * The package of the main app; other packages built from the same code use the alternate
     * WeChat app id.
     */
    public static final String mainPackageName = "com.iqiyi.beat";

    /**
     * The share source the debug page shows; empty unless a caller sets it.
     */
    public static String shareSource = "";

    /**
     * Text shared when a share has none of its own; empty unless a caller sets it.
     */
    public static String defaultText = "";

    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_WEIBO = "com.sina.weibo";
    private static final String PACKAGE_ALIPAY = "com.eg.android.AlipayGphone";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ShareUtils() {
    }

    // ---------------------------------------------------------------- text

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyString(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Empty, or the text "null" that a missing server value sometimes turns into.
     */
    public static boolean isInvalid(String text) {
        return isEmpty(text) || "null".equalsIgnoreCase(text.trim());
    }

    // ---------------------------------------------------------------- URLs and files

    public static boolean isNetworkUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isHttpUrl(String url) {
        return isNetworkUrl(url);
    }

    public static boolean isValidUrl(String url) {
        return isNetworkUrl(url);
    }

    public static boolean fileExists(String path) {
        return !isEmpty(path) && new File(path).isFile();
    }

    public static boolean isLocalFile(String path) {
        return fileExists(path);
    }

    /**
     * A network address of a picture file (jpg, jpeg, png, gif, webp, bmp), query ignored.
     */
    public static boolean isImageUrl(String url) {
        if (!isNetworkUrl(url)) {
            return false;
        }
        String path = Uri.parse(url.trim()).getPath();
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }

    public static boolean isSupportedImage(String url) {
        return isImageUrl(url);
    }

    /**
     * A picture the share SDKs can take: a network address or a local file that exists.
     */
    public static boolean isImageUrlValid(String url) {
        return isNetworkUrl(url) || fileExists(url);
    }

    public static boolean isValidPath(String path) {
        return isImageUrlValid(path);
    }

    /**
     * A link share needs a page to open; its picture may be missing (the default one is used),
     * but when given it must be usable.
     */
    public static boolean checkShareContent(String url, String bitmapUrl) {
        return isNetworkUrl(url) && (isEmpty(bitmapUrl) || isImageUrlValid(bitmapUrl));
    }

    /**
     * Adds the query to the URL with "?" or "&amp;"; an empty query or URL leaves it unchanged.
     */
    public static String appendQuery(String url, String query) {
        if (isEmpty(url) || isEmpty(query)) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String appendParam(String url, String param) {
        return appendQuery(url, param);
    }

    /**
     * A unique transaction id for a WeChat request: the type followed by the current time.
     */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- device and apps

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * On tablets the share row has room to keep the gap after its last item.
     */
    public static boolean hasSpaceAfterLast(Context context) {
        return context != null && isTablet(context);
    }

    /**
     * Whether the system has animations turned off (animator duration scale 0); the share panel
     * then shows at once instead of animating in.
     */
    public static boolean isAnimationDisabled() {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        float scale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale == 0f;
    }

    public static boolean isAnimationEnabled() {
        return !isAnimationDisabled();
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_WECHAT);
    }

    public static boolean isWechatInstalled(Context context) {
        return isWeChatInstalled(context);
    }

    public static boolean isQqInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_QQ);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_WEIBO);
    }

    public static boolean isSinaInstalled(Context context) {
        return isWeiboInstalled(context);
    }

    public static boolean isAlipayInstalled(Context context) {
        return isPackageInstalled(context, PACKAGE_ALIPAY);
    }

    /**
     * Whether an app that opens "line://" links is installed.
     */
    public static boolean isLineInstalled(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * The WeChat app id is registered for the main app's package; other packages use the
     * alternate id.
     */
    public static boolean useAlternateAppId(Context context) {
        return context != null && !mainPackageName.equals(context.getPackageName());
    }

    /**
     * Outside the main app's package the configured WeChat app id does not match, so the share
     * registers without one.
     */
    public static boolean shouldClearAppId(Context context) {
        return useAlternateAppId(context);
    }

    /**
     * A mini-program share needs the mini-program data and a WeChat that supports mini programs.
     */
    public static boolean supportsMiniApp(Context context, ShareBean shareBean) {
        if (context == null || shareBean == null || shareBean.miniAppBundle == null || !isWeChatInstalled(context)) {
            return false;
        }
        String appId = shouldClearAppId(context) ? "" : ShareConfig.wxAppId;
        return WXAPIFactory.createWXAPI(context, appId, false).getWXAppSupportAPI() >= Build.MINIPROGRAM_SUPPORTED_SDK_INT;
    }

    private static Context appContext() {
        return org.velreren.context.QyContext.getAppContext();
    }

    // ---------------------------------------------------------------- bitmaps

    public static Bitmap decodeBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeBytes(byte[] data) {
        return decodeBitmap(data);
    }

    public static Bitmap readBitmap(String path) {
        return isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap scaled to the given size (at least one pixel each way); null stays null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        if (bitmap == null) {
            return null;
        }
        int w = Math.max(1, (int) width);
        int h = Math.max(1, (int) height);
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The bitmap as JPEG bytes of at most {@code maxKb} kilobytes where the quality can get it
     * there: the quality drops in steps of 10 down to 10.
     */
    public static byte[] compressBitmap(Bitmap bitmap, double maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024.0 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The bitmap (or, when it is missing, the fallback drawable resource) as full-quality JPEG
     * bytes; with {@code recycle} the bitmap is recycled afterwards.
     */
    public static byte[] compress(Context context, int fallbackResId, Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), fallbackResId);
        }
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- share cache folder

    /**
     * Finds (and creates) the folder shared pictures and files are written to, off the main
     * thread, then hands it to the callback on the main thread: onSuccess with the folder, or
     * onFail when it cannot be made.
     */
    public static void getShareCacheDir(final Context context, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File base = context.getExternalCacheDir();
                if (base == null) {
                    base = context.getCacheDir();
                }
                final File dir = new File(base, "share");
                final boolean ready = dir.isDirectory() || dir.mkdirs();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ready) {
                            callback.onSuccess(dir);
                        } else {
                            callback.onFail(null);
                        }
                    }
                });
            }
        }, "share-cache-dir").start();
    }

    public static void getCacheDirAsync(Context context, Callback callback) {
        getShareCacheDir(context, callback);
    }

    public static void prepareFile(Context context, Callback callback) {
        getShareCacheDir(context, callback);
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Shows the loading dialog with the text; it is closed with PassportUtils.dismissDialog.
     */
    public static void showLoading(Activity activity, String text) {
        if (isActivityAlive(activity)) {
            PassportUtils.showTipsDialog(activity, 0, text, 1);
        }
    }

    public static void showLoadingDialog(Activity activity, String text) {
        showLoading(activity, text);
    }

    // ---------------------------------------------------------------- platforms

    /**
     * The name the share panel shows for the bean's platform; the platform key itself when the
     * panel has no name for it.
     */
    public static CharSequence getPlatformName(Context context, ShareBean shareBean) {
        String platform = shareBean == null ? null : shareBean.platform;
        if (platform == null) {
            return "";
        }
        int resId;
        switch (platform) {
            case "wechat":
                resId = R.string.sns_title_weixin_friends;
                break;
            case "wechatpyq":
                resId = R.string.sns_title_weixin_friendsquan;
                break;
            case "qq":
                resId = R.string.sns_title_qq;
                break;
            case "qqsp":
                resId = R.string.sns_title_qzone;
                break;
            case "xlwb":
                resId = R.string.sns_title_weibo;
                break;
            case "zfb":
                resId = R.string.sns_title_zhifubao;
                break;
            case "paopao":
                resId = R.string.sns_title_paopao;
                break;
            case "link":
                resId = R.string.sns_title_link;
                break;
            case "shortcut":
                resId = R.string.sns_title_shortcut;
                break;
            case "poster":
                resId = R.string.share_poster;
                break;
            case "chatroom":
                resId = R.string.share_chat_room;
                break;
            default:
                return platform;
        }
        return context.getString(resId);
    }

    /**
     * The platform name put into the "this channel is offline" tip.
     */
    public static CharSequence buildOfflineTip(Context context, ShareBean shareBean) {
        return getPlatformName(context, shareBean);
    }

    // ---------------------------------------------------------------- report

    /**
     * Opens the report page the bean carries ("key_report_url" in its extras) in the web
     * container. A bean without a report page opens nothing.
     */
    public static void shareDirectly(Context context, ShareBean shareBean) {
        Bundle extras = shareBean == null ? null : shareBean.extraBundle;
        String url = extras == null ? null : extras.getString("key_report_url");
        if (isEmpty(url)) {
            LogUtil.log("ShareReport--->", "no report page to open");
            return;
        }
        WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
        builder.loadUrl = url.trim();
        builder.isPortrait = true;
        builder.haveMoreOperationView = false;
        builder.entrancesClass = ShareUtils.class.getName() + ",ShareUtils";
        builder.firstEntrance = "mainapp";
        builder.secondEntrance = "appclient";
        WebViewLauncher.SingletonHolder.instance.launch(context, builder.build(), -1, false, -16, null, null);
    }

    /**
     * Waits for the login the report share asked for: once the user is signed in, the report
     * page opens; the optional callback then gets the same result.
     */
    public static class PassportCallback extends Callback {
        public final Context context;
        public final ShareBean shareBean;
        public final Callback next;

        public PassportCallback(Context context, ShareBean shareBean, Callback next) {
            this.context = context;
            this.shareBean = shareBean;
            this.next = next;
        }

        @Override
        public void onSuccess(Object result) {
            shareDirectly(context, shareBean);
            if (next != null) {
                next.onSuccess(result);
            }
        }

        @Override
        public void onFail(Object error) {
            if (next != null) {
                next.onFail(error);
            }
        }
    }
}
