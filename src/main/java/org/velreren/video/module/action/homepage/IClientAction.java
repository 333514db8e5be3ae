/*
 * Defines integer action codes as public static final ints in a final class. The class is marked
 * @Keep so that shrinking tools neither strip nor rename it. These are compile-time constants, so
 * callers copy the numbers into their own bytecode, and a changed value only takes effect in
 * modules rebuilt against it. Every value lies either between 99 and 230 or between 1000 and 1152,
 * and each value appears once. The declarations are not in numeric order, so a new number has to
 * be checked against the whole list, not just the neighbouring lines.
 */
package org.velreren.video.module.action.homepage;

import androidx.annotation.Keep;

@Keep
public final class IClientAction {

    /**
     * 99 is the lowest code in the class; the lower band starts here.
     */
    public static final int ACTION_GET_MAINACTIVITY = 99;

    /**
     * 查看当前是否设置了播放器的逗币皮肤
     */
    public static final int ACTION_GET_DUBI_SKIN_INFO = 100;

    /**
     * 展示离线缓存清除界面
     * 已经弃用
     */
    @Deprecated
    public static final int ACTION_SHOW_OFFLINE_CLEAN_UI = 101;

    /**
     * 全局气泡相关扩展接口：通知全局气泡展示
     */
    public static final int ACTION_NOTIFY_GLOBAL_BUBBLE_SHOW = 102;

    /**
     * 全局气泡相关扩展接口：通知全局气泡隐藏
     */
    public static final int ACTION_NOTIFY_GLOBAL_BUBBLE_HIDE = 103;

    /**
     * 全局气泡相关扩展接口：设置聊天互动与评论气泡的开关
     */
    public static final int ACTION_SET_GLOBAL_BUBBLE_CHAT_COMMENT_SWITCH = 104;

    /**
     * 105 and 106 differ only by START versus CANCEL in their names, but they are separate codes
     * and each must be matched on its own.
     */
    public static final int ACTION_START_TRAFFIC_ALARM = 105;

    public static final int ACTION_CANCEL_TRAFFIC_ALARM = 106;

    /**
     * Deprecated codes keep their values. Reusing 107, or any other deprecated number, for a new
     * action would make old and new senders indistinguishable.
     */
    @Deprecated
    public static final int ACTION_INIT_TIMESTAMP_CHANGED = 107;

    @Deprecated
    public static final int ACTION_INIT_LOCAL_SITE_CHANGED = 108;

    @Deprecated
    public static final int ACTION_INIT_TIMESTAMP_LOCAL_SITE_CHANGED = 109;

    /**
     * 111 follows 109 directly; no constant in this class takes 110.
     */
    @Deprecated
    public static final int ACTION_PLAYER_SEARCH_EPISODE_PLAY = 111;

    @Deprecated
    public static final int ACTION_PLAYER_MOVIE_TICKET = 112;

    public static final int ACTION_PLAYER_TO_APPSTORE = 113;

    public static final int ACTION_PLAYER_TO_GAME_CENTER = 114;

    public static final int ACTION_PLAYER_KEEP_APP_TO_BACKGROUND = 115;

    /**
     * 116 through 118 are all deprecated. No constant takes 119, and the run resumes at 120.
     */
    @Deprecated
    public static final int ACTION_PLUGIN_NOTIFYAPPDOWNLOADSTATUS = 116;

    @Deprecated
    public static final int ACTION_PLUGIN_HANDLEWALLETRESULT = 117;

    @Deprecated
    public static final int ACTION_PLUGIN_HANDLELOGINDATASYNC = 118;

    @Deprecated
    public static final int ACTION_PLUGIN_LOGIN = 120;

    @Deprecated
    public static final int ACTION_PLUGIN_REGISTER = 121;

    @Deprecated
    public static final int ACTION_PLUGIN_LOGINANDBAIDUBIND = 122;

    @Deprecated
    public static final int ACTION_PLUGIN_LAUNCHUERINFOEDITOR = 123;

    @Deprecated
    public static final int ACTION_PLUGIN_LAUNCHSMSLOGIN = 124;

    /**
     * 125 to 128 form a run of codes that are not deprecated, in a stretch where most neighbours
     * from 120 to 131 are.
     */
    public static final int ACTION_PLUGIN_GETCOMMONINFO = 125;

    public static final int ACTION_PLUGIN_GET_SWITCH_INFO = 126;

    public static final int ACTION_PLUGIN_GET_PLAY_SO_PATH = 127;

    public static final int ACTION_PLUGIN_UPDATEPLUGINPKGANDVERSION = 128;

    @Deprecated
    public static final int ACTION_PLUGIN_START_PAOPAO = 129;

    @Deprecated
    public static final int ACTION_PLUGIN_OPENPAYMENTPLATFORM = 130;

    @Deprecated
    public static final int ACTION_PLUGIN_ONPLUGINCALLBACK = 131;

    /**
     * 132 shares its INITLOGIN_REQ name stem with 173 and 1121, but all three values differ, so a
     * receiver has to match each one separately.
     */
    public static final int ACTION_PLUGIN_INITLOGIN_REQ = 132;

    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_SETTING = 133;

    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_DOWNLOADUI = 134;

    public static final int ACTION_PLUGIN_ENTER_SEARCH_BY_IPCBEAN = 135;

    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_LOCAL_VIDEO = 136;

    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_FEED_BACK = 137;

    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_REGISTER_BY_IPCBEAN = 138;

    @Deprecated
    public static final int ACTION_PLUGIN_ENTER_LOGIN_BY_IPCBEAN = 139;

    public static final int ACTION_PLUGIN_ENTER_SEARCH_BY_PLUGINDELIVERDATA = 140;

    public static final int ACTION_PLUGIN_ENTER_PLAYER_FROM_PLUGIN = 141;

    public static final int ACTION_PLUGIN_PUT_PAY_RECORD = 142;

    @Deprecated
    public static final int ACTION_PLUGIN_PLAYER_LOCAL_VIDEO = 143;

    @Deprecated
    public static final int ACTION_PLUGIN_PLAYER_LOCAL_VIDEO_BY_DOWNLOAD_OBJECT = 144;

    @Deprecated
    public static final int ACTION_PLUGIN_CREATE_POP_WINDOW = 145;

    @Deprecated
    public static final int ACTION_PLUGIN_CONTINUEINSTALLPLUGIN = 146;

    @Deprecated
    public static final int ACTION_PLUGIN_OPEN_FORUMPAGE = 147;

    @Deprecated
    public static final int ACTION_PLUGIN_OPEN_ACTIVE_PAGE = 148;

    /**
     * Apart from 140 to 142, 149 is the only code between 140 and 151 that is not deprecated.
     */
    public static final int ACTION_PLUGIN_POPINSTALLGAME = 149;

    @Deprecated
    public static final int ACTION_PLUGIN_OPEN_PLAYER_BY_AID = 150;

    @Deprecated
    public static final int ACTION_PLUGIN_APPDOWNLOADSTATUS_BY_JSON = 151;

    /**
     * 152 and 153 close the run that began at 120.
     */
    public static final int ACTION_PLUGIN_IS_SHOW_GAMECENTER = 152;

    public static final int ACTION_PLUGIN_GET_IPCDATA4APPSTORE = 153;

    //Download Module
    public static final int ACTION_PLAYER_DOWNLOAD_APP = 154;
    /**
     * 155 and 156 continue the group started by 154 under the Download Module marker; no constant
     * takes 157.
     */
    public static final int ACTION_PLAYER_JUMP_TO_OUTSITE_WEBVIEW = 155;
    public static final int ACTION_PLAYER_COMMON_DOWNLOAD = 156;
    /**
     * 获取下载模块的并发错误信息
     */
    public static final int ACTION_DOWNLOAD_GET_CONCURRENT_ERROR_INFO = 158;
    /**
     * From 159 to 172 every code is deprecated except 170 and 171.
     */
    @Deprecated
    public static final int ACTION_DOWNLOAD_OPEN_COMMON_WEBVIEW = 159;
    @Deprecated
    public static final int ACTION_DOWNLOAD_GET_PLAYER_VVSTAT = 160;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLAY_VIDEO = 161;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLAY_LOCAL_VIDEO = 162;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PANEL_EVENT = 163;
    @Deprecated
    public static final int ACTION_DOWNLOAD_IS_DOWNLOAD_PANEL_SHOW = 164;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_ROUTER = 165;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_TRANSFER = 166;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_READER = 167;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_LAUNCH_COMIC = 168;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_READER_VERSION = 169;
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_READER_RECORD = 170;
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_COMIC_RECORD = 171;
    @Deprecated
    public static final int ACTION_DOWNLOAD_PLUGIN_GET_ROUTER_RECORD = 172;

    /**
     * 173 ends the numerically ordered run. 174 and 175 come after it, and from here on
     * declaration order no longer follows value order.
     */
    public static final int ACTION_INITLOGIN_REQ = 173;
    @Deprecated
    public static final int ACTION_DOWNLOAD_JUMP_TO_DOWNLOAD_ADD_ACTIVITY = 174;

    @Deprecated
    public static final int ACTION_JUMP_TO_MY_POINT_PAGE = 175;


    /**
     * 1053 is declared here, far from the rest of the 1050 to 1059 codes near the end of the
     * class; none of those values collides with it.
     */
    public static final int ACTION_GET_MOVIE_AWARD_PAGE_URL = 1053;

    /**
     * From here the lower band is declared in no fixed order (216, 227, 228, 229, 230, 226 and so
     * on), so check the whole class before picking a new number.
     */
    @Deprecated
    public static final int ACTION_IS_RN_ENABLE = 216;

    /**
     * 227 and 228 differ only by the WITH_CALLBACK suffix, yet they are separate codes.
     */
    public static final int ACTION_GET_ACCOUNT_CLOSE_TIPS_WITH_CALLBACK = 227;

    /**
     * 获取注销账号的提示内容
     */
    public static final int ACTION_GET_ACCOUNT_CLOSE_TIPS = 228;

    public static final int ACTION_REGISTER_INIT_PROXY_RESP = 229;

    public static final int ACTION_EXIT_OR_RESTART_APP = 230;

    /**
     * 226 is declared after 230 but is numerically below it; no constant takes 225.
     */
    public static final int ACTION_CLEAR_REGISTER_PARAMS = 226;

    /**
     * 222 to 224 are all deprecated.
     */
    @Deprecated
    public static final int ACTION_HAS_NEW_MESSSGE = 223;

    @Deprecated
    public static final int ACTION_UPDATE_STATUS_BAR = 224;

    @Deprecated
    public static final int ACTION_PRIORITY_POP_HANDLE_PAUSE = 222;



    /**
     * *************************************************************************************************************
     *                              客户端提供的ACTION，模块间通讯使用
     *                              客户端提供的ACTION，模块间通讯使用
     *                              客户端提供的ACTION，模块间通讯使用
     * *************************************************************************************************************
     */
    @Deprecated
    public static final int ACTION_PLAYER_REGISTER_OBSERVER_FOR_PLUGIN = 1000;
    /**
     * Together with 1000 above, this group runs from 1000 to 1008. 1000 through 1005 and 1007 are
     * deprecated, while 1006 and 1008 are not.
     */
    @Deprecated
    public static final int ACTION_PLAYER_LANUCH_PLUGIN_WITH_INTENT = 1001;
    @Deprecated
    public static final int ACTION_PLAYER_LANUCH_PLUGIN_WITH_SCHEME = 1002;
    @Deprecated
    public static final int ACTION_PLAYER_DOWNLOAD_WITH_ROUTER = 1003;
    @Deprecated
    public static final int ACTION_PLAYER_AD_REGISTER_PLUGIN = 1004;
    @Deprecated
    public static final int ACTION_PLAYER_TO_SHOW = 1005;
    /**
     * To show Game Center MainActivity.
     */
    public static final int ACTION_PLAYER_TO_GAME_CENTER_MAIN = 1006;
    @Deprecated
    public static final int ACTION_PLAYER_DO_WITH_FW_DOWNLOAD_UTILS = 1007;
    public static final int ACTION_PLAYER_SHOW_DOWNLOAD_STATISTICS = 1008;

    /**
     * 跳转到应用商店应用详情页
     */
    public static final int ACTION_START_APP_STORE_DETAIL_PAGE = 218;

    /**
     * 217 and 218 hold consecutive values, and only 217 is deprecated.
     */
    @Deprecated
    public static final int ACTION_START_GAME_CENTER_DETAIL_PAGE = 217;

    public static final int ACTION_SWITCH_APP_LANGUAGE = 219;

    /**
     * 1011 to 1013 follow the 1000 group; no constant takes 1009 or 1010.
     */
    public static final int ACTION_SHOW_TIPS_JOIN_ACTION = 1011;
    public static final int ACTION_DISMISS_TIPS_JOIN_ACTION = 1012;
    public static final int ACTION_DISMISS_TIPS_JOIN_ACTION_POPUP = 1013;
    /**
     * 209 is distinct from 154, 190 and 1063, which carry similar DOWNLOAD_APP names, so sender
     * and receiver must agree on the exact number.
     */
    public static final int ACTION_DOWNLOAD_APP = 209;
    /**
     * 获取气泡助手的帮助类
     */
    public static final int ACTION_GET_TIPS_HELPER = 1062;

    /**
     * 208 and 209 are declared in reverse order, and 203 and 204 come after them.
     */
    public static final int ACTION_REQUEST_INIT = 208;

    /**
     * Auto upgrade operation
     */
    public static final int ACTION_AUTO_UPGRADE = 203;

    public static final int ACTION_CLICK_HOMEKEY = 204;



    /**
     * No constant takes 205, which lies between 204 and 206.
     */
    @Deprecated
    public static final int ACTION_IS_PLUGIN_PROCESS = 206;

    @Deprecated
    public static final int ACTION_JUMP_TO_WFINANCE = 207;

    public static final int ACTION_SET_SCREEN_ON = 202;

    public static final int ACTION_ADD_PAOPAO_STAR = 201;

    @Deprecated
    public static final int ACTION_ADAPT_PASSPORT_SDK = 212;

    /**
     * 215 and 214 are declared in descending order, with 212 just above them; no constant takes
     * 213.
     */
    public static final int ACTION_BIND_QIMO_SERVICE = 215;

    public static final int ACTION_SWITCH_PPS_MODE = 214;

    /**
     * 1127 is declared among codes near 200, but it fills the gap between 1126 and 1128 further
     * down.
     */
    public static final int ACTION_SET_AD_STATUS = 1127;


    @Deprecated
    public static final int ACTION_START_PLUGIN = 220;

    public static final int ACTION_UPDATE_WIDGET = 1150;

    public static final int ACTION_GET_APP_START_UP_TICKETS = 180;

    public static final int ACTION_GET_NETWORK_LOG = 197;

    /**
     * 1149 and 1150 are declared a few lines apart here, just below 1151 and 1152 at the end of
     * the class.
     */
    public static final int ACTION_GET_POP_LOG = 1149;

    public static final int ACTION_GET_AD_LOG = 1049;

    @Deprecated
    public static final int ACTION_QYREACT_START_BIZ = 196;

    @Deprecated
    public static final int ACTION_MYMAIN_OPEN_MESSAGE = 191;

    public static final int ACTION_MYMAIN_DOWNLOAD_APP = 190;

    public static final int ACTION_MANUAL_UPDATE = 184;

    @Deprecated
    public static final int ACTION_SERVICE_ORDER_CHANGE = 183;

    /**
     * 179, 178 and 176 continue the descending order; no constant takes 177.
     */
    public static final int ACTION_SWITCH_REGION = 179;

    @Deprecated
    public static final int ACTION_INIT_HOME_PAGE = 178;

    public static final int ACTION_JUMP_TO_MAINACTIVITY = 176;




    /**
     * 1090 directly precedes 1091, which is declared further down; no constant takes any value
     * from 1070 to 1089.
     */
    public static final int ACTION_IS_VIP_MENU = 1090;

    @Deprecated
    public static final int ACTION_SHOW_BILL_BOARDWEBVIEW = 186;

    @Deprecated
    public static final int ACTION_JUMP_TO_SCAN = 187;

    @Deprecated
    public static final int ACTION_RESET_PAOPAO_MESSAGE = 188;

    @Deprecated
    public static final int ACTION_OPEN_CATEGORY_RECOMMEND_PAGE = 189;

    /**
     * 获取 VR 插件的开关
     */
    public static final int ACTION_OBTAIN_VR_PLUGIN_SWITCH = 192;

    public static final int ACTION_BACK_TO_MAINACTIVITY = 194;

    /**
     * The two DOWNLOAD_REWARD_POPUP codes, 1102 and 1099, are not adjacent; 1100 and 1101 lie
     * between them and have unrelated names.
     */
    public static final int ACTION_CLOSE_DOWNLOAD_REWARD_POPUP = 1102;
    public static final int ACTION_REGISTER_DOWNLOAD_REWARD_POPUP = 1099;

    public static final int ACTION_NOTIFY_CUPID_HAS_INIT = 1100;
    public static final int ACTION_DIAGNOSE_LOG = 1101;

    /**
     * From 1098 down to 1091, each declaration is one lower than the one before it.
     */
    public static final int ACTION_IS_SHOWING_LICENSE = 1098;

    /**
     * 查看处于首页还是闪屏页
     */
    public static final int ACTION_IS_SPLASH_PAGE = 1097;

    /**
     * 展示导航栏
     */
    public static final int ACTION_SHOW_NAVIGATION_BAR = 1096;

    public static final int ACTION_GET_BOTTOM_NAVI_UI_SCREEN_SHOOT = 1095;

    public static final int ACTION_SHOW_MAIN_CONTENT = 1094;

    public static final int ACTION_GET_PHONE_INDEX_UI_SCREEN_SHOOT = 1093;

    public static final int ACTION_DELIVER_DEEPLINK_QOS = 1092;

    public static final int ACTION_NOTIFY_YOUTH_MODEL_CHANGE = 1091;

    /**
     * 1069 down to 1063 continue the descending pattern; 1062 is declared earlier, after 209.
     */
    public static final int ACTION_IS_TEENS_MODE = 1069;

    public static final int ACTION_RESET_LIMITATION_TIME = 1068;

    public static final int ACTION_UPDATE_REST_LIMITATION_TYPE = 1067;

    public static final int ACTION_GET_REST_LIMITATION_TIME = 1066;

    public static final int ACTION_IS_TEENS_LIMITATION_DURATION = 1065;

    public static final int ACTION_CREATE_NOTIFICATION_FOR_APP = 1064;

    public static final int ACTION_DOWNLOAD_APP_NEW = 1063;

    public static final int ACTION_OPEN_MAIN_ACTIVITY = 1061;

    public static final int ACTION_MAIN_ACTIVITY_EXISTS = 1060;

    /**
     * These 1050s are listed in mixed order: 1057, 1058, 1056, 1055, 1054, 1059, 1052, then 1050.
     * No constant takes 1051, and 1053 is declared far above.
     */
    public static final int ACTION_GET_MOVIE_AWARD_BUTTON_NAME = 1057;
    public static final int ACTION_GET_MOVIE_AWARD_BUTTON_URL = 1058;
    public static final int ACTION_GET_MOVIE_AWARD_COUPON_SUBTITLE = 1056;
    public static final int ACTION_GET_MOVIE_AWARD_COUPON_TITLE = 1055;
    public static final int ACTION_GET_MOVIE_AWARD_COUPON_ICON = 1054;
    public static final int ACTION_GET_MOVIE_AWARD_VIP_GROWTH_VALUE = 1059;
    public static final int ACTION_GET_MOVIE_AWARD_AD_BANNER = 1052;

    public static final int ACTION_GET_MOVIE_AWARD_AD_LOGO = 1050;

    public static final int ACTION_REQUEST_FUSION_SWITCH = 1048;

    public static final int ACTION_IS_LOCKSCREEN_READY = 1047;

    @Deprecated
    public static final int ACTION_GAMECENTER_TRANSFER = 1046;

    @Deprecated
    public static final int ACTION_APPSTORE_TRANSFER = 1045;

    /**
     * 1044 to 1046, together with 1040, are deprecated, while 1041 to 1043, 1047 and 1048 are not.
     */
    @Deprecated
    public static final int ACTION_IS_DLAN_MODEL = 1044;

    public static final int ACTION_HIDEN_QIMO_ICON = 1043;

    public static final int ACTION_SHOW_QIMO_ICON = 1042;

    public static final int ACTION_EXIT_PLAY_UI = 1041;

    @Deprecated
    public static final int ACTION_SUPPORT_H265 = 1040;

    /**
     * 1036 to 1039 are declared out of order (1036, 1038, 1037, 1039). 1036 is a different code
     * from 1060, whose name differs only by an underscore and a trailing S.
     */
    public static final int ACTION_MAINACTIVITY_EXIST = 1036;
    public static final int ACTION_SEND_CUSTOM_SERVICE_CHANGED = 1038;
    public static final int ACTION_NOTIFY_LUANCH_PINGBACK = 1037;
    public static final int ACTION_SHARE_AWARD_INTRODUCTION_URL = 1039;
    @Deprecated
    public static final int ACTION_OPEN_PLUGIN_H5 = 1035;
    @Deprecated
    public static final int ACTION_SEND_PINGBACK_FOR_PLUGINOFFLINE = 1034;
    @Deprecated
    public static final int ACTION_GET_PLUGIN_LIST_URL = 1033;
    @Deprecated
    public static final int ACTION_GET_CARDV3_ACTION_FINDER = 1032;
    public static final int ACTION_SEARCH_DEBUG = 1031;
    /**
     * 1028 is followed in value by 1031; no constant takes 1026, 1027, 1029 or 1030.
     */
    @Deprecated
    public static final int ACTION_GET_CARD_CLICK_LISTENER = 1028;

    /**
     * 1022 is declared apart from the 1014 to 1025 run below it, which skips from 1021 to 1023.
     */
    public static final int ACTION_LANDSCAPE_VR_BUY_DISPLAY = 1022;

    public static final int ACTION_OBTAIN_CAST_OFFLINE_VIDEO_ENABLE = 1014;

    public static final int ACTION_CHECK_NEW_VERSION_APP_UPDATE = 1015;

    public static final int ACTION_START_NEW_VERSION_APP_UPDATE = 1016;

    public static final int ACTION_OBTAIN_CAST_AD_INFO_ABOVE_DEVICE_LIST = 1017;

    public static final int ACTION_PORTRAIT_SHARE_AWARD_URL = 1018;

    public static final int ACTION_PORTRAIT_SHARE_AWARD_IMG = 1019;

    public static final int ACTION_PORTRAIT_SHARE_AWARD_TITLE = 1020;

    public static final int ACTION_PORTRAIT_SHARE_AWARD_IS_VALID = 1021;

    public static final int ACTION_PORTRAIT_SHARE_POPUP_WINDOW_IMG = 1023;


    public static final int ACTION_PORTRAIT_SHARE_ACTIVE_TIME = 1024;

    public static final int ACTION_OBTAIN_MOVIE_HALL_ENTRANCE_SWITCH = 1025;

    /**
     * From 1110 the codes rise by one per declaration up to 1148, except that no constant takes
     * 1115 and 1127 is declared elsewhere.
     */
    public static final int ACTION_SHOW_PUSH_DIALOG_OTHER = 1110;

    public static final int ACTION_SHOW_PUSH_DIALOG_PLAYER = 1111;

    public static final int ACTION_IS_WORK_FRAGMENT = 1112;

    public static final int ACTION_GET_BD_TASK_FLAG = 1113;

    public static final int ACTION_SEND_IMAGE_ERROR = 1114;

    public static final int ACTION_GET_NETWORK_ABTEST = 1116;

    public static final int ACTION_SHOW_PUSH_DIALOG_ACTION = 1117;

    public static final int ACTION_SPEED_AD_IMG = 1118;

    public static final int ACTION_SPEED_AD_IMG_WEBP = 1119;

    public static final int ACTION_SPEED_AD_URL = 1120;

    /**
     * 1121 follows 1120 in sequence even though its name matches the lower-band 173 rather than
     * its neighbours.
     */
    public static final int ACTION_INITLOGIN_REQ_ONPLAY = 1121;

    public static final int ACTION_TRIGGER_NETWORK_DIAGNOSE = 1122;

    public static final int ACTION_PUSH_NOTIFICATION_PUSH_DATA = 1123;

    public static final int ACTION_PUSH_NOTIFICATION_SHOW_TOP_VIEW = 1124;

    public static final int ACTION_PUSH_NOTIFICATION_SHOW_BOTTOM_VIEW = 1125;

    public static final int ACTION_PUSH_NOTIFICATION_SHOW_VIDEO_VIEW = 1126;

    public static final int ACTION_DISCOVERY_TOP_MENU = 1128;

    public static final int ACTION_TRACK_STARTUP_TIME = 1129;

    public static final int ACTION_RESTORE_CONTAINER_LAYER_TYPE = 1130;

    public static final int ACTION_LOW_PLAY_VIDEO_VIEW = 1131;

    public static final int ACTION_PUSH_PIGNBACK = 1132;

    public static final int ACTION_ON_VERIFY_LIB_ITEM_FAILED = 1133;

    public static final int ACTION_LICENSE_POPUP_DIALOG = 1134;

    public static final int ACTION_NOTIFY_HIGH_SPEED_RAIL_MODEL_CHANGE = 1135;

    public static final int ACTION_IS_HIGH_SPEED_TRAIN_WIFI = 1136;

    public static final int ACTION_START_JSON_FUZZING = 1137;

    public static final int ACTION_HIGH_SPEED_TRAIN_CAN_SHOW_GUIDE_ENTRANCE = 1138;

    public static final int ACTION_HIGH_SPEED_TRAIN_HANDLE_VERIFY_PHONE = 1139;

    public static final int ACTION_SEND_HOTSPOT_PINGBACK_FROM_PUSH = 1140;

    public static final int ACTION_TRACK_AD_START_TIME = 1141;

    public static final int ACTION_TRACK_AD_FINISH_TIME = 1142;

    public static final int ACTION_THIRD_LAUNCHER_LICENSE_CONFIRM = 1143;

    public static final int ACTION_NOTIFY_SHOW_OPEN_OR_INSTALL_DIALOG = 1144;

    public static final int ACTION_NOTIFY_DISMISS_OPEN_OR_INSTALL_DIALOG = 1145;

    public static final int ACTION_SET_APP_WITHIN_PUSH_SHOW_RATE = 1146;

    public static final int ACTION_TRACK_MAIN_BUILD_CONTENT_TIME = 1147;

    public static final int ACTION_TRACK_LAUNCH_POINT = 1148;

    public static final int ACTION_MAIN_ACTIVITY_RUNNING = 1151;

    /**
     * 1152 is the highest value in the class, and it directly follows 1151.
     */
    public static final int ACTION_GET_FEIGE_SIGN               = 1152;

}
