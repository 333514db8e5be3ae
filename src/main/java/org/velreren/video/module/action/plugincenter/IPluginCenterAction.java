/*
 * Holds integer action codes, from 100 to 154, that name plugin-center requests by number. The
 * class has no logic, so any dispatcher must compare an incoming code against these constants.
 * Each one is a compile-time constant, so callers inline its value and must be recompiled if a
 * number changes.
 */
package org.velreren.video.module.action.plugincenter;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming the class, so the constants stay reachable
 * by name in a release build.
 */
@Keep
public final class IPluginCenterAction {
    /**
     * Codes 100 through 133 run without gaps. A new code must not reuse any number already taken
     * in this class, because nothing here checks for duplicates.
     */
    public static final int ACTION_PLUGINCENTER_IS_PLUGIN_INSTALLED = 100;
    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_PACKAGE_SIZE = 101;
    /**
     * This code is deprecated but still defined, so the number 102 stays taken. A separate
     * register code, 117, is paired with unregister code 118 further down.
     */
    @Deprecated
    public static final int ACTION_PLUGINCENTER_REGISTER_PLUGIN_OBSERVER = 102;
    public static final int ACTION_PLUGINCENTER_IS_PLUGIN_OFFLINE = 103;
    public static final int ACTION_PLUGINCENTER_DOWNLOAD_PLUGIN = 104;
    public static final int ACTION_PLUGINCENTER_START_PLUGIN = 105;
    public static final int ACTION_IS_PLUGIN_IN_AUDIT = 106;
    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_CUR_STATE = 107;
    @Deprecated
    public static final int ACTION_NOTIFY_PLUGIN_PAY_SUCCESS = 108;
    public static final int ACTION_GO_TO_PLUGIN_BY_SCHEME = 109;
    public static final int ACTION_GO_TO_PLUGIN_BY_REG = 110;
    @Deprecated
    public static final int ACTION_GET_SP_FROM_BASELINE = 111;
    @Deprecated
    public static final int ACTION_SAVE_SP_TO_BASELINE = 112;
    @Deprecated
    public static final int ACTION_INVOKE_PLUGIN_INSTALL_DIALOG = 113;
    @Deprecated
    public static final int ACTION_GET_DEBUG_FROM_BASELINE = 114;

    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_VERSION = 115;
    public static final int ACTION_PLUGINCENTER_GO_DETAIL_PAGE = 116;
    public static final int ACTION_REGISTER_PLUGIN_OBSERVER = 117;
    public static final int ACTION_UNREGISTER_PLUGIN_OBSERVER = 118;
    public static final int ACTION_PLUGIN_LAUNCH_MAIN = 119;

    public static final int ACTION_GET_PLUGIN_LIB_PATH = 120;
    public static final int ACTION_GET_PLUGIN_LIST = 121;
    public static final int ACTION_GET_PLUGIN_FEEDBACK_MESSAGE = 122;
    public static final int ACTION_GET_FEEDBACK_ENABLED_PLUGIN_LIST = 123;
    public static final int ACTION_PING_CDN = 124;
    public static final int ACTION_IS_CUSTOM_SERVICE_DISABLED = 125;
    public static final int ACTION_SET_CUSTOM_SERVICE_STATE = 126;
    public static final int ACTION_INVOKE_BY_REG = 127;
    public static final int ACTION_FW_DOWNLOAD_STATUS_CALLBACK = 128;
    public static final int ACTION_FW_DOWNLOAD_ALLDATA_CALLBACK = 129;
    public static final int ACTION_GET_PLUGIN_GRAY_VERSION = 130;
    public static final int ACTION_GET_FEEDBACK_ATTACHINFO = 131;
    /**
     * 已废弃
     */
    @Deprecated
    public static final int ACTION_SHARE_VIA_PLUGIN = 132;
    /**
     * The numbers 134 through 140 are not assigned in this class.
     */
    public static final int ACTION_GET_PLUGIN_ONLINE_INSTANCE = 133;

    /**
     * 已废弃
     */
    @Deprecated
    public static final int ACTION_DOWNLOAD_GAME_VIA_FW = 142;
    /**
     * 已废弃
     */
    @Deprecated
    public static final int ACTION_APPSTORE_TRANSFER = 143;
    /**
     * 已废弃
     */
    @Deprecated
    public static final int ACTION_GAMECENTER_TRANSFER = 144;
    /**
     * 已废弃
     */
    @Deprecated
    public static final int ACTION_GOTO_ISHOW_PAGE = 141;

    /**
     * Numbering resumes at 145 after the deprecated block above. That block declares 142, 143 and
     * 144 before 141, so source order does not match numeric order.
     */
    public static final int ACTION_SET_FLAG_FORCE_REFETCH_PLUGIN_LIST = 145;
    public static final int ACTION_GET_CUSTOM_SERVICE_ORDER_IDS = 146;
    public static final int ACTION_START_PREDOWNLOAD_PLUGIN = 147;
    public static final int ACTION_FETCH_PLUGIN_LIST = 148;
    public static final int ACTION_KILL_PLUGIN_PROCESS = 149;
    public static final int ACTION_IS_PLUGIN_RUNNING = 150;



    /**
     * 卸载插件
     */
    public static final int ACTION_PLUGIN_CENTER_UNINSTALL_PLUGIN = 151;
    /**
     * Codes 151 through 154 continue the sequence, and 154 is the highest value defined here.
     */
    public static final int ACTION_GET_PLUGIN_LOG = 152;
    public static final int ACTION_GET_PLUGIN_CI_INFO = 153;
    /*
     * 查询指定挂载的插件是否已经完成了onCreate，如果已完成会在返回值中带回来
     */
    public static final int ACTION_GET_PLUGIN_IS_PLUGIN_INIT_OKAY = 154;
}
