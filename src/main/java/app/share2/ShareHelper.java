package app.share2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.velreren.share.SharePanelActivity;
import com.velreren.share.wrapper.ShareQQActivity;
import com.velreren.share.wrapper.ShareSinaActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugin.exbean.PluginExBean;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

import app.image.ImageLoadCallback;
import net.jalvovia.Request;
import app.message.delivery.PingbackBuilder;
import app.share.callback.ShareResultCallback;
import app.share.popup.SharePopWindow;
import app.share.sina.image.ShareImplHolder;
import app.share.sina.log.LogUtil;
import app.share.ui.BitmapCallbackAdapter;
import app.share.ui.ImageCallback;
import app.share.ui.JsonResponseParser;
import app.share.ui.ShareResultTransfer;
import app.statistics.StatisticsEvent;
import net.jalvovia.ResponseListener;

/**
 * The share SDK's entry and the helpers its channels share.
 * <p>
 * {@link #share(Context, ShareParams)} turns the caller's ShareParams into a ShareBean and opens
 * SharePanelActivity with it: a bean with one platform goes straight to that platform's channel,
 * any other shows the share panel. The caller's listeners wait in ShareResultTransfer.
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper---> ";

    /** The share plugin the plugin center installs and the plugin module shares through. */
    public static final String SHARE_PLUGIN = "com.iqiyi.share";

    /** Told each share's result code and channel key (ShareBizHelper.reportShare, the channels). */
    public static ShareResultCallback shareSession;

    /** The share panel on screen; ShareDialogHelper sets it, finishing the panel drops it. */
    public static SharePopWindow sharePanelHolder;

    // ---------------------------------------------------------------- share

    /**
     * Shares what the params describe: to their platform when they name one, else through the
     * panel. A Context that is no Activity starts the panel in a new task.
     */
    public static void share(Context context, ShareParams params) {
        if (context == null || params == null) {
            return;
        }
        ShareBean shareBean = toShareBean(params);
        ShareResultTransfer transfer = ShareResultTransfer.INSTANCE;
        transfer.shareResultListener = params.getShareResultListener();
        transfer.itemClickListener = params.getShareItemClickListener();
        transfer.dismissListener = params.getDismissListener();
        LogUtil.log(TAG, "share ", shareBean.toString(), " to ", shareBean.singlePlatform);
        openSharePanel(context, shareBean);
    }

    /**
     * Starts the share panel (SharePanelActivity) on the bean; it shares to the bean's single
     * platform at once, or lets the user pick one.
     */
    public static void openSharePanel(Context context, ShareBean shareBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", shareBean);
        Intent intent = new Intent(context, SharePanelActivity.class);
        intent.putExtra("bundle", bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The ShareBean the panel and the channels read, filled from the caller's params.
     */
    public static ShareBean toShareBean(ShareParams params) {
        ShareBean shareBean = new ShareBean();
        shareBean.title = params.getTitle();
        shareBean.des = params.getDescription();
        shareBean.url = params.getUrl();
        shareBean.bitmapUrl = params.getImgUrl();
        shareBean.shareType = toShareType(params.getShareType());
        shareBean.imageData = params.getImageDatas();
        shareBean.emojiPath = params.getGifImagPath();
        shareBean.sinaDes = params.getSinaDes();
        shareBean.qqTitle = params.getQqTitle();
        shareBean.qqDes = params.getQqDes();
        shareBean.qzoneTitle = params.getQqZoneTitle();
        shareBean.qzoneDes = params.getQqZoneDes();
        shareBean.wxTitle = params.getWeChatTitle();
        shareBean.wxDes = params.getWeChatDes();
        shareBean.wechatCircleTitle = params.getWeChatPYQTitle();
        shareBean.panelTitle = params.getDialogTitle();
        shareBean.panelSubTitle = params.getDialogSubTitle();
        shareBean.logo = params.getLogoUrl();
        shareBean.customTitle = params.getChannelTitle();
        shareBean.customDes = params.getChannelDes();
        shareBean.customUrl = params.getChannelUrl();
        shareBean.channel = params.getChannel();
        shareBean.hasPaopao = params.isShowPaopao();
        shareBean.useNewTitle = params.isAddWeiboCommonTitle();
        shareBean.extraParam = params.getWbUrlSuffix();
        shareBean.miniAppBundle = params.getMiniAppBundle();
        if (params.getOrderPlatfroms() != null) {
            for (String channel : params.getOrderPlatfroms()) {
                String platform = toSharePlatform(channel);
                if (!TextUtils.isEmpty(platform)) {
                    shareBean.channels.add(platform);
                }
            }
        }
        String platform = toSharePlatform(params.getPlatfrom());
        shareBean.singlePlatform = platform;
        shareBean.platform = platform;
        return shareBean;
    }

    /**
     * The bean's share type for a ShareParams type: 0 video, 1 web page, 2 text, 3 image, 4 gif
     * (a local file), 5 mini program; anything else is a web page.
     */
    public static int toShareType(String shareType) {
        if (shareType == null) {
            return 1;
        }
        switch (shareType) {
            case ShareParams.VIDEO:
                return 0;
            case ShareParams.TEXT:
                return 2;
            case ShareParams.IMAGE:
                return 3;
            case ShareParams.GIF:
                return 4;
            case ShareParams.MINI_APP:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * The panel's platform key for a ShareParams channel ("sina" is "xlwb"); null for none.
     */
    public static String toSharePlatform(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        switch (channel) {
            case ShareParams.WECHAT:
                return "wechat";
            case ShareParams.WECHAT_PYQ:
                return "wechatpyq";
            case ShareParams.QQ:
                return "qq";
            case ShareParams.QQZONE:
                return "qqsp";
            case ShareParams.SINA:
                return "xlwb";
            case ShareParams.PAOPAO:
                return "paopao";
            case ShareParams.COPYLINK:
                return "link";
            default:
                return channel;
        }
    }

    /**
     * The ShareParams channel the caller's listeners know for a panel platform key: the reverse of
     * toSharePlatform. A null key gives null.
     */
    public static String toShareChannel(String platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case "wechat":
                return ShareParams.WECHAT;
            case "wechatpyq":
                return ShareParams.WECHAT_PYQ;
            case "qq":
                return ShareParams.QQ;
            case "qqsp":
                return ShareParams.QQZONE;
            case "xlwb":
                return ShareParams.SINA;
            case "paopao":
                return ShareParams.PAOPAO;
            case "link":
                return ShareParams.COPYLINK;
            default:
                return platform;
        }
    }

    // ---------------------------------------------------------------- plugin

    /**
     * Whether the channels that need the share plugin (QQ, Qzone, Weibo, Alipay) can share. With a
     * plugin center the answer is whether it has the share plugin installed; an app without a
     * plugin center carries those channels itself (com.velreren.share.wrapper).
     */
    public static boolean isPluginCenterAvailable() {
        ICommunication pluginCenter = ModuleManager.getInstance().getModule("plugincenter", true);
        if (pluginCenter == null) {
            return true;
        }
        PluginCenterExBean bean = PluginCenterExBean.obtain(100);
        bean.mPluginName = SHARE_PLUGIN;
        Object installed = pluginCenter.getDataFromModule(bean);
        return installed instanceof Boolean && (Boolean) installed;
    }

    /**
     * Hands the bean to the share plugin, which answers the callback with a PluginExBean whose
     * bundle holds "shareToast". An app without a plugin module shares through its own wrapper
     * activities, which report to ShareResultTransfer themselves.
     */
    public static void shareViaPlugin(Context context, ShareBean shareBean, Callback callback) {
        ICommunication pluginModule = ModuleManager.getInstance().getModule("plugins", true);
        if (pluginModule != null) {
            PluginExBean exBean = new PluginExBean(1024, SHARE_PLUGIN);
            exBean.getBundle().putParcelable("bean", shareBean);
            pluginModule.sendDataToModule(exBean, callback);
            return;
        }
        Class<?> wrapper;
        if ("xlwb".equals(shareBean.platform)) {
            wrapper = ShareSinaActivity.class;
        } else if ("qq".equals(shareBean.platform) || "qqsp".equals(shareBean.platform)) {
            wrapper = ShareQQActivity.class;
        } else {
            LogUtil.log(TAG, "no share plugin for ", shareBean.platform);
            ShareBizHelper.markShareFinished();
            ShareResultTransfer.INSTANCE.reportResult(2, true);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", shareBean);
        Intent intent = new Intent(context, wrapper);
        intent.putExtra("bundle", bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- files and images

    /**
     * Copies the file; false when it cannot be read or written.
     */
    public static boolean copyFile(File source, File dest) {
        if (source == null || dest == null || !source.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            LogUtil.log(TAG, "copy ", source.getPath(), " failed: ", e.getMessage());
            return false;
        }
    }

    /**
     * The content URI through which WeChat reads a file of this app (the manifest's FileProvider),
     * read access granted; the file path where no provider covers the file.
     */
    public static String getShareFileUri(Context context, File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } catch (IllegalArgumentException e) {
            return file.getAbsolutePath();
        }
    }

    /**
     * Loads the image at the URL for the poster and hands the bitmap, or the error, to callback.
     */
    public static void loadImage(Context context, String url, ImageCallback callback) {
        ImageLoadCallback loadCallback = new BitmapCallbackAdapter(callback);
        ShareImplHolder.impl.load(context, url, false, loadCallback);
    }

    /**
     * As loadImage; a null bitmap reaches the callback as loaded, which decides on a default.
     */
    public static void getBitmap(Context context, String url, ImageCallback callback) {
        loadImage(context, url, callback);
    }

    // ---------------------------------------------------------------- statistics

    /**
     * The device fingerprint the share statistics carry, from the fingerprint module.
     */
    public static String getFingerPrintId() {
        Object fingerPrint = ModuleManager.getInstance().getFingerPrintModule()
                .getDataFromModule(new FingerPrintExBean(104));
        return fingerPrint instanceof String ? (String) fingerPrint : "";
    }

    /**
     * Sends one share event: t is "20" for a click, "21" for a show, "22" for a step.
     */
    public static void reportShareEvent(String rpage, String block, String rseat, String t, String extra) {
        PingbackBuilder builder = PingbackBuilder.obtain();
        builder.params.put("t", t);
        builder.params.put("rpage", rpage);
        builder.params.put("block", block);
        builder.params.put("rseat", rseat);
        if (!TextUtils.isEmpty(extra)) {
            builder.params.put("s2", extra);
        }
        builder.send();
    }

    /**
     * Reports a share's result (1 success, 2 failed, 3 cancelled) for the channel shared to.
     */
    public static void reportShareResult(Context context, ShareBean shareBean, int result) {
        ShareBizHelper.reportShare(shareBean, result, ShareBizHelper.shareSource);
    }

    /**
     * Sends the share statistics of an event already delivered.
     */
    public static void reportShareStat(String t, String rpage, String block, String rseat, StatisticsEvent event) {
        PingbackBuilder builder = PingbackBuilder.obtain();
        builder.params.put("t", t);
        builder.params.put("rpage", rpage);
        builder.params.put("block", block);
        builder.params.put("rseat", rseat);
        if (event != null && !TextUtils.isEmpty(event.r)) {
            builder.params.put("r", event.r);
        }
        builder.send();
    }

    /**
     * Notes a share the platform confirmed, and tells the session.
     */
    public static void recordShareSuccess(Context context, ShareBean shareBean) {
        ShareBizHelper.lastShareTime = System.currentTimeMillis();
        if (shareSession != null) {
            shareSession.onCompleted(1, shareBean == null ? null : shareBean.platform);
        }
    }

    /**
     * Asks the share server which rewards sharing under rewardKey earns; the callback fills the
     * panel's reward views.
     */
    public static void requestRewardInfo(Activity activity, String rewardKey, ResponseListener callback) {
        Request.Builder<JSONObject> requestBuilder = new Request.Builder<>();
        requestBuilder.parser = new JsonResponseParser(null);
        requestBuilder.url = "http://api.example/common/share/reward?rewardKey=" + Uri.encode(rewardKey);
        requestBuilder.method = Request.Method.GET;
        requestBuilder.cacheEnabled = false;
        requestBuilder.responseType = JSONObject.class;
        requestBuilder.build().enqueue(callback);
    }
}
