/*
 * Holds share settings as public static fields that any caller can read or reassign at runtime:
 * WeChat and Sina Weibo credentials, the Weibo redirect address and permission scope, a default
 * share icon and fallback image address, an on/off switch for sharing, and a QQ app id.
 */
package app.share.sina.config;

import com.iqiyi.beat.R;

/**
 * 分享配置
 */
public class ShareConfig
{
    /*============================= 微信相关配置 ===================================*/

    public static String wxAppId = "YOUR_WX_APP_ID";

    public static String wxAppSecret = "";

    /*============================= 新浪相关配置 ===================================*/

    public static String sinaAppKey = "";

    public static String sinaRedirectUrl = "https://api.weibo.com/oauth2/default.html";

    /**
     * The scopes form one comma-separated string with no spaces, so a new scope needs its own
     * leading comma.
     */
    public static String sinaScope = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog" + "," + "invitation_write";

    /**
     * 分享默认图标
     */
    public static int defaultShareIcon = R.drawable.share_df_logo;

    public static String defaultShareImageUrl =
            "http://pic.example/common/20151208" +
                    "/87b50785390941e58c30b681d82d76b9.png";

    /**
     * 是否可以分享，默认可以分享
     */
    public static boolean shareEnabled = true;

    /*============================= QQ相关配置 ===================================*/

    /**
     * QQ open platform app id; empty until the host sets it.
     */
    public static String qqAppId = "";
}
