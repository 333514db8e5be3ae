/*
 * Parses display settings for the wx, qqweb, qqsdk, wbweb and wbsdk channels out of a JSON object
 * and stores them on the shared PassportConfigHolder config. The checks then answer show-or-hide
 * for the QQ and Weibo channels from that same shared config. parseChannels must run before the
 * checks for the server settings to take effect. Until then, or for any channel never supplied,
 * every check reports the channel as shown.
 */
package app.passport.model;

import app.authcheck.PassportHelper;
import app.passport.sdk.core.login.holder.PassportConfigHolder;

import org.json.JSONObject;

/**
 * 认证通道配置
 */
public class AuthChannelConfig {
    /** 微信配置 */
    public ChannelConfig wx;
    /** QQ网页授权配置 */
    public ChannelConfig qqWeb;
    /** QQ SDK配置 */
    public ChannelConfig qqSdk;
    /** 微博网页授权配置 */
    public ChannelConfig wbWeb;
    /** 微博SDK配置 */
    public ChannelConfig wbSdk;

    /**
     * 解析认证通道配置
     *
     * 属性说明:
     * - show: 展示开关，1=展示
     * - action: 可点击开关
     * - msg: 提示文案
     * - msg1~msg2: 网页通道的附加文案
     */
    public static void parseChannels(JSONObject jsonObj) {
        // Each key is read on its own, and when its lookup yields null the config stored earlier
        // for that channel is kept rather than cleared, so a partial payload updates only the
        // channels it names.
        JSONObject object;

        // QQ网页授权
        object = PassportHelper.optJsonObject(jsonObj, "qqweb");
        if (object != null) {
            ChannelConfig channel = new ChannelConfig();
            // Missing numeric fields read as 0 through optInt, so a channel object such as
            // {"msg":"x"} is stored with show 0 and later reported as hidden.
            channel.show = object.optInt("show");
            channel.action = object.optInt("action");
            channel.msg = object.optString("msg");
            // Only the two web channels read msg1 and msg2; the sdk and wx entries leave them
            // null.
            channel.msg1 = object.optString("msg1");
            channel.msg2 = object.optString("msg2");

            // A fresh ChannelConfig replaces the whole previous entry, so fields absent from this
            // payload do not survive from an earlier parse.
            PassportConfigHolder.instance.config.qqWeb = channel;
        }

        // QQ SDK
        object = PassportHelper.optJsonObject(jsonObj, "qqsdk");
        if (object != null) {
            ChannelConfig channel = new ChannelConfig();
            channel.show = object.optInt("show");
            channel.action = object.optInt("action");
            channel.msg = object.optString("msg");

            PassportConfigHolder.instance.config.qqSdk = channel;
        }

        // 微信
        object = PassportHelper.optJsonObject(jsonObj, "wx");
        if (object != null) {
            ChannelConfig channel = new ChannelConfig();
            channel.show = object.optInt("show");
            channel.action = object.optInt("action");
            channel.msg = object.optString("msg");

            PassportConfigHolder.instance.config.wx = channel;
        }

        // 微博网页授权
        object = PassportHelper.optJsonObject(jsonObj, "wbweb");
        if (object != null) {
            ChannelConfig channel = new ChannelConfig();
            channel.show = object.optInt("show");
            channel.action = object.optInt("action");
            channel.msg = object.optString("msg");
            channel.msg1 = object.optString("msg1");
            channel.msg2 = object.optString("msg2");

            PassportConfigHolder.instance.config.wbWeb = channel;
        }

        // 微博SDK
        object = PassportHelper.optJsonObject(jsonObj, "wbsdk");
        if (object != null) {
            ChannelConfig channel = new ChannelConfig();
            channel.show = object.optInt("show");
            channel.action = object.optInt("action");
            channel.msg = object.optString("msg");

            PassportConfigHolder.instance.config.wbSdk = channel;
        }
    }

    /**
     * 检查QQ SDK是否启用
     */
    public static boolean isQqSdkEnabled() {
        ChannelConfig channel = PassportConfigHolder.instance.config.qqSdk;
        // Null means no config was parsed for this channel, which counts as shown; otherwise only
        // show equal to 1 counts, so 0 or 2 both hide it.
        return channel == null || channel.show == 1;
    }

    /**
     * 检查QQ网页授权是否启用
     */
    public static boolean isQqWebEnabled() {
        ChannelConfig channel = PassportConfigHolder.instance.config.qqWeb;
        return channel == null || channel.show == 1;
    }

    /**
     * 检查微博SDK是否启用
     */
    public static boolean isWbSdkEnabled() {
        ChannelConfig channel = PassportConfigHolder.instance.config.wbSdk;
        return channel == null || channel.show == 1;
    }

    /**
     * 检查微博网页授权是否启用
     */
    public static boolean isWbWebEnabled() {
        ChannelConfig channel = PassportConfigHolder.instance.config.wbWeb;
        return channel == null || channel.show == 1;
    }

    /**
     * 认证通道配置
     */
    public static class ChannelConfig {
        /** 展示开关(1=展示) */
        public int show;
        /** 可点击开关 */
        public int action;
        /** 提示文案 */
        public String msg;
        /** 附加文案前半部分 */
        public String msg1;
        /** 附加文案后半部分 */
        public String msg2;
    }
}
