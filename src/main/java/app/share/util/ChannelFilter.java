package app.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decides which share channels the panel offers and whether a channel's client can take the
 * share.
 */
public final class ChannelFilter {

    private ChannelFilter() {
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * Whether the installed WeChat can share to the moments timeline.
     */
    public static boolean isWeChatTimelineSupported(Context context) {
        if (!isWeChatInstalled(context)) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        return api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    public static boolean isTimelineSupported(Context context) {
        return isWeChatTimelineSupported(context);
    }

    /**
     * The Weibo SDK share works below Android 7.0 (API 24) only.
     */
    public static boolean isWeiboSdkSupported(Context context) {
        return Build.VERSION.SDK_INT < 24;
    }

    /**
     * Whether the channel's client is there to take the share: WeChat for "wechat", QQ for "qq",
     * Weibo for "xlwb" and Alipay for "zfb"; other channels are always available.
     */
    public static boolean isChannelAvailable(Context context, String channel) {
        if ("wechat".equals(channel)) {
            return isWeChatInstalled(context);
        } else if ("qq".equals(channel)) {
            return isInstalled(context, "com.tencent.mobileqq");
        } else if ("xlwb".equals(channel)) {
            return isInstalled(context, "com.sina.weibo");
        } else if ("zfb".equals(channel)) {
            return isInstalled(context, "com.eg.android.AlipayGphone");
        }
        return true;
    }

    /**
     * The channels in their order, each once, without the ones named in the filter (a
     * comma-separated list such as "qq,xlwb").
     */
    public static List<String> filterChannels(Context context, String filter, List<String> channels) {
        List<String> excluded = TextUtils.isEmpty(filter) ? new ArrayList<String>() : Arrays.asList(filter.split(","));
        List<String> result = new ArrayList<>();
        if (channels == null) {
            return result;
        }
        for (String channel : channels) {
            if (channel != null && !excluded.contains(channel) && !result.contains(channel)) {
                result.add(channel);
            }
        }
        return result;
    }
}
