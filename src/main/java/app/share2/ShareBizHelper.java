/*
 * Static helpers for the share flow. They build an encrypted query parameter that carries user and
 * device identifiers, hand share work to a named thread, close the share panel, classify share
 * channels and sources, and report share outcomes. reportShare is the main path: it gets a page
 * from resolvePage, picks a block, maps the result code to an action type, then sends either
 * pingbacks built from a legacy extra map or a statistics event, plus an optional extra pingback.
 * reportShare also writes the resolved rpage, block and rseat back into the ShareBean, so later
 * readers of that bean see them. Public static fields hold process-wide share state, which
 * markShareFinished reads and sets.
 */
package app.share2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.velreren.share.SharePanelActivity;

import app.common.text.util.BundleFactory;
import app.util5.StringUtils;
import app.share2.util.MainThreadHandler;
import app.share.util.ShareUtils;

import app.share.listener.ConfigHolder;
import app.share.sina.log.LogUtil;
import app.ui.widgets.ToastHelper;
import app.lite.ui.PassportUtils;
import app.deviceid.DeviceIdManager;
import app.message.delivery.DeliveryManager;
import app.message.delivery.PingbackBuilder;
import app.message.delivery.PingbackManager;
import app.pingback4.ActPingback;
import app.pingback4.ActV5Pingback;
import app.module.service.user.IUserService;
import app.statistics.StatisticsEvent;
import app.device.util.DeviceUtils;
import app.jobs.ThreadUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.module.v2.ModuleManager;

public class ShareBizHelper {

    private static final String LOG_TAG = "ShareBizHelper----> ";

    public static long lastShareTime;
    /**
     * Set to true by markShareFinished; nothing in this class ever sets it back to false.
     */
    public static boolean shareFinished;
    /**
     * This class only reads this flag; while it is false, markShareFinished does not notify the
     * player module.
     */
    public static boolean playerReady;
    public static String shareSource;
    public static boolean sharePending;

    /**
     * 构建share参数
     */
    public static String buildFriendParam() {
        // Stays empty if any encryption step throws, so the method then returns only the "_frd="
        // prefix.
        String friendParam = "";
        IUserService userService = ModuleManager.getModule("passport", IUserService.class);
        String userId = userService.getUserId();
        Context appCtx = QyContext.getAppContext();
        String u2 = QyContext.getQiyiId(appCtx);
        String iqid2 = DeviceIdManager.getIqid(appCtx);
        String biqid2 = DeviceIdManager.getDeviceId(appCtx);
        // The unionid2 key is always sent as an empty string.
        String unionid2 = "";
        JSONObject frd = new JSONObject();
        try {
            frd.put("pu2", userId);
            frd.put("u2", u2);
            frd.put("iqid2", iqid2);
            frd.put("biqid2", biqid2);
            frd.put("unionid2", unionid2);
        } catch (JSONException e) {
            // On a JSON error the object keeps whatever keys were already put, and encryption
            // still runs on that partial content.
            LogUtil.log(LOG_TAG, e);
        }
        String content = frd.toString();
        //加密
        byte[] raw = new byte[0];
        try {
            // The key bytes come from getBytes() with the platform default charset; AES accepts
            // only 16, 24 or 32 byte keys, otherwise init throws InvalidKeyException and the catch
            // below handles it.
            raw = "YOUR_AES_KEY_16B".getBytes();
            SecretKeySpec key = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // CBC mode needs an IV of exactly 16 bytes, otherwise init throws
            // InvalidAlgorithmParameterException.
            IvParameterSpec ivParam = new IvParameterSpec("YOUR_AES_IV_16BY".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParam);
            // PKCS7 padding rounds the plaintext up to the next multiple of 16 bytes, for example
            // 100 JSON bytes become 112 cipher bytes, which Base64 turns into 152 characters.
            byte[] encrypted = cipher.doFinal(content.getBytes());
            String encryptedStr = "";
            // NO_WRAP keeps the Base64 text on one line with no newline; URL-encoding then escapes
            // '+', '/' and '=' so the value fits in a query string.
            encryptedStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            friendParam += URLEncoder.encode(encryptedStr, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            String tag = ShareUtils.TAG;
            PassportUtils.reportThrowable(e);
        } catch (NoSuchPaddingException e) {
            String tag = ShareUtils.TAG;
            PassportUtils.reportThrowable(e);
        } catch (InvalidAlgorithmParameterException e) {
            String tag = ShareUtils.TAG;
            PassportUtils.reportThrowable(e);
        } catch (InvalidKeyException e) {
            String tag = ShareUtils.TAG;
            PassportUtils.reportThrowable(e);
        } catch (BadPaddingException e) {
            String tag = ShareUtils.TAG;
            PassportUtils.reportThrowable(e);
        } catch (IllegalBlockSizeException e) {
            String tag = ShareUtils.TAG;
            PassportUtils.reportThrowable(e);
        } catch (UnsupportedEncodingException e) {
            String tag = ShareUtils.TAG;
            PassportUtils.reportThrowable(e);
        }
        // The result always starts with "_frd=", followed by the URL-encoded ciphertext or by
        // nothing on failure.
        friendParam = BundleFactory.concat("_frd=", friendParam);
        return friendParam;
    }


    /**
     * 分享线程执行
     */
    public static void runOnShareThread(Runnable runnable) {
        Handler mainHandler = MainThreadHandler.handler;
        // Dispatch goes only through ThreadUtils2.execute under the label "share".
        ThreadUtils2.execute(runnable, "share");
    }


    /**
     * 结束SharePanelActivity, 并释放持有的分享面板
     */
    public static void finishSharePanel(Context context) {
        // Only a SharePanelActivity is finished; any other context just falls through to clearing
        // the holder.
        if (context instanceof SharePanelActivity) {
            LogUtil.log(LOG_TAG, " finishSharePanelActivity ");
            ((Activity) context).finish();
        }
        // The static panel holder is cleared whatever the context is, so ShareHelper stops holding
        // the panel after this call.
        if (null != ShareHelper.sharePanelHolder) {
            ShareHelper.sharePanelHolder = null;
        }
    }


    /**
     * 返回上报时的rpage
     * shareBean中已设置rpage时直接使用
     * 播放器来源时按全屏/半屏及是否直播区分
     * 否则使用 special_playlist 或 undefinition_page
     */
    public static String resolvePage(ShareBean shareBean) {
        // shareBean must be non-null, since its fields are read directly.
        String page = "undefinition_page";
        // A caller-supplied rpage always wins and skips every lookup below.
        if (!StringUtils.isEmpty(shareBean.rpage)) {
            return shareBean.rpage;
        }
        final String videoType = shareBean.videoType;
        // The player branch is taken for videoType "1" or shareLocation "2202_3".
        if ("1".equals(videoType) || "2202_3".equals(shareBean.shareLocation) || "2202_3".equals(shareBean.shareLocation)) {
            boolean isFullScreen = shareBean.fullScreen;
            // Asks the player module with request code 815 whether playback is live; the reply is
            // cast and unboxed, so it must be a non-null Boolean.
            PlayerExBean _e = PlayerExBean.obtain(815);
            boolean isLive = (Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance()
                                                                                          .getPlayerModule()
                                                                                          .getDataFromModule(_e);
            // For example, fullScreen true with a live reply gives "live_full_ply", and fullScreen
            // false with a non-live reply gives "half_ply".
            if (isFullScreen) {
                page = isLive ? "live_full_ply" : "full_ply";
            } else {
                page = isLive ? "live_half_ply" : "half_ply";
            }
        } else if ("6".equals(videoType)) {
            page = "special_playlist";
        } else {
            page = "undefinition_page";
        }

        return page;
    }


    /**
     * Returns true only when directShare is set and platform is one of the nine listed keys; for
     * example, "qq" with directShare false gives false, and an unlisted key gives false.
     */
    public static boolean isDirectShareChannel(ShareBean shareBean) {
        final String shareItem = shareBean.platform;
        boolean isDirect = false;

        if (!shareBean.directShare) { // 关闭直接分享
            return isDirect;
        }

        if (ShareUtils.isEmpty(shareItem)) { // 空时
            return isDirect;
        }

        switch (shareItem) {
            case "xlwb":
            case "qq":
            case "qqsp":
            case "wechat":
            case "wechatpyq":
            case "zfb":
            case "link":
            case "poster":
            case "paopao":
                isDirect = true;
                break;
            default:
                break;
        }
        return isDirect;
    }


    /**
     * 判断是否可以使用口令分享
     */
    public static boolean isCommandShareAvailable(ShareBean shareBean) {
        // A share needs a platform before any command JSON is read.
        if (TextUtils.isEmpty(shareBean.platform)) {
            return false;
        }
        String commandJson = shareBean.commandJson;
        LogUtil.log(LOG_TAG, BundleFactory.concat("command Json is : ", commandJson));
        if (ShareUtils.isEmpty(commandJson)) {
            return false;
        }

        String command_url = null;
        String content = null;
        String business = null;
        try {
            // All three fields, command_url, command_content and business, must be non-empty; a
            // parse error is reported and counts as unavailable.
            JSONObject commandObject = new JSONObject(commandJson);
            command_url = DeviceUtils.optString(commandObject, "command_url");
            if (ShareUtils.isEmpty(command_url)) {
                LogUtil.log(LOG_TAG, " commman url is empty ,so return false");
                return false;
            }
            content = DeviceUtils.optString(commandObject, "command_content");
            if (ShareUtils.isEmpty(content)) {
                LogUtil.log(LOG_TAG, " dialogContent is empty ,so return false");
                return false;
            }
            business = DeviceUtils.optString(commandObject, "business");
            if (ShareUtils.isEmpty(business)) {
                LogUtil.log(LOG_TAG, " business is empty ,so return false");
                return false;
            }
        } catch (JSONException e) {
            PassportUtils.reportException(e);
            return false;
        }
        // The current platform must also appear in commandPlatforms; a null or empty list gives
        // false.
        List<String> columns = shareBean.commandPlatforms;
        if (DeviceUtils.isEmpty(columns)) {
            return false;
        }
        if (!columns.contains(shareBean.platform)) {
            return false;
        }
        // 增加微信好友和朋友圈是否安装了微信的判断
        if ("wechat".equals(shareBean.platform) || "wechatpyq".equals(shareBean.platform)) {
            return ShareUtils.isWechatInstalled(QyContext.getAppContext());
        } else {
            return true;
        }
    }

    /**
     * Returns true only for the five listed shareFrom values; a null, empty or unknown value gives
     * false.
     */
    public static boolean isFromPlayerSource(ShareBean shareBean) {
        final String share_from = shareBean.shareFrom;
        boolean isFromPlayer = false;
        if (TextUtils.isEmpty(share_from)) {
            return isFromPlayer;
        }

        switch (share_from) {
            case "from_full_player":
            case "from_half_player":
            case "from_hot_second":
            case "from_hot_feed":
            case "from_short_video":
                isFromPlayer = true;
                break;
        }
        return isFromPlayer;

    }

    /**
     * Puts the four values into a fresh PingbackBuilder unchanged and sends it right away.
     */
    public static void sendClickPingback(String t, String rpage, String block, String rseat) {
        PingbackBuilder builder = PingbackBuilder.obtain();
        builder.params.put("t", t);
        builder.params.put("block", block);
        builder.params.put("rpage", rpage);
        builder.params.put("rseat", rseat);
        builder.send();
    }


    /**
     * 上报分享
     *
     * @param shareBean
     * @param shareResult    分享结果码
     * @param shareChanelKey 分享渠道key
     */
    public static void reportShare(ShareBean shareBean, int shareResult, String shareChanelKey) {
        // While reporting is disabled, only the session callback gets the raw result and channel
        // key, and no page or block is resolved.
        if (!ConfigHolder.enabled) {
            if (null != ShareHelper.shareSession) {
                ShareHelper.shareSession.onCompleted(shareResult, shareChanelKey);
            }
            return;
        }
        String clickChannel = shareChanelKey;
        StatisticsEvent se = new StatisticsEvent();
        final String page = resolvePage(shareBean);
        // The toast shows only in debug builds, as a hint that the caller passed no rpage.
        if (LogUtil.isDebug() && (StringUtils.isEmpty(page) || "undefinition_page".equals(page))) {
            ToastHelper.showToast(QyContext.getAppContext(), "需要传递 rpage 值给分享");
        }

        se.rpage = page;

        // Writing the page back means a later resolvePage call on the same bean returns it
        // directly.
        shareBean.rpage = page;

        // set block
        String block;
        // An explicit block wins; otherwise it is derived from the page. For example, "half_ply"
        // with shareFromType 2 gives "detail_paopao", and with 0 it gives "bofangqi1".
        if (!TextUtils.isEmpty(shareBean.block)) {
            block = shareBean.block;
        } else {
            switch (page) {
                case "full_ply":
                    block = "bofangqi2";
                    break;
                case "paopao_tab":
                case "half_ply":
                    final int share_from = shareBean.shareFromType;
                    switch (share_from) {
                        case 1:
                            block = "card_paopao";
                            break;
                        case 2:
                            block = "detail_paopao";
                            break;
                        default:
                            block = "bofangqi1";
                    }
                    break;
                case "live_half_ply":
                    block = "live_bofangqi1";
                    break;
                case "live_full_ply":
                    block = "live_bofangqi2";
                    break;
                case "special_playlist":
                case "webview":
                    block = "titlebar";
                    break;
                case "payrlt":
                    block = "60411_shw2";
                    break;
                case "vip_home.vip_expired":
                case "vip_home.vip_period":
                    block = "vip_hbfx";
                    break;
                case "category_home.cid_7": // 运动
                case "category_home.cid_22": // 体育
                case "category_home.cid_25": // 剧场
                case "category_home.8196": // 综艺榜单
                case "504091_findnew":
                    // For these category pages the block depends on sharePosition: 0, 1 and 2 map
                    // to the three names, and anything else maps to "undefinition_block".
                    switch (shareBean.sharePosition) {
                        case 0:
                            block = "sharepanel";
                            break;
                        case 1:
                            block = "sharere";
                            break;
                        case 2:
                            block = "fullscreen";
                            break;
                        default:
                            block = "undefinition_block";
                            break;
                    }
                    break;
                default:
                    block = "undefinition_block";
            }
        }
        se.block = block;
        // The bean keeps the derived block even when the event block is overridden below.
        shareBean.block = block;

        se.rseat = clickChannel;

        // Result 0 (panel shown) gives action "21" with event block "share_panel", 1 gives "20",
        // and 2 to 4 give "20" with rseat "share_cancel". Any other code returns without sending
        // anything, although rpage and block were already written into the bean.
        switch (shareResult) {
            case 0:
                se.block = "share_panel";
                se.t = "21";
                break;
            case 1:
                se.t = "20";
                break;
            case 2:
            case 3:
            case 4:
                se.rseat = "share_cancel";
                se.t = "20";
                break;
            default:
                return;
        }

        // Webview shares target the URL, and a click with shareLocation "21_2" reports the event
        // block "inpage".
        if ("webview".equals(se.rpage)) {
            se.target = shareBean.url;
            if ("20".equals(se.t) && "21_2".equals(shareBean.shareLocation)) {
                se.block = "inpage";
            }
        } else if ("special_playlist".equals(se.rpage)) {
            se.target = shareBean.playlistId;
        }

        // Video fields are attached for videoType "1" or for channelType 0 or 5.
        if ("1".equals(shareBean.videoType) || shareBean.channelType == 0 || shareBean.channelType == 5) {
            se.r = shareBean.tvid;
            se.c1 = shareBean.c1;
            se.position = String.valueOf(shareBean.position);
        }

        // After a cancel, the bean's rseat becomes "share_cancel" rather than the channel key.
        shareBean.rseat = se.rseat;
        se.bstp = shareBean.bstp;
        Bundle shareBundle = shareBean.extraBundle;
        // The legacy map path sends two pingbacks from that map and skips the statistics event and
        // reportShareStat entirely.
        if (shareBundle != null && shareBundle.containsKey("key_extra_pingback_legacy")) {
            String actionType = se.t;

            if (shareBundle != null) {
                Map extraPingback = (Map) shareBundle.getSerializable("key_extra_pingback_legacy");
                if (extraPingback != null) {
                    // The map gains term, r and aid entries before any of its entries are copied
                    // out.
                    extraPingback.put("term", device.util.DeviceUtils.collectTerminalParams(null));
                    extraPingback.put("r", shareBean.tvid);
                    extraPingback.put("aid", shareBean.aid);

                    // The pool may be empty, so a new instance is created; the fields are then set
                    // explicitly, because a pooled object may still hold values from an earlier
                    // use.
                    ActV5Pingback v5Pingback = ActV5Pingback.POOL.acquire();
                    if (v5Pingback == null) {
                        v5Pingback = new ActV5Pingback();
                    }
                    v5Pingback.enabled = true;
                    v5Pingback.persistent = true;
                    v5Pingback.priority = 0;
                    v5Pingback.timestamp = 0L;
                    v5Pingback.urgent = false;
                    v5Pingback.checked = false;

                    // Keys and values are cast to String, so any entry of another type throws
                    // ClassCastException.
                    for (Map.Entry entry : (Set<Map.Entry>) extraPingback.entrySet()) {
                        v5Pingback.addParam((String) entry.getKey(), (String) entry.getValue());
                    }
                    v5Pingback.rpage = shareBean.rpage;
                    v5Pingback.block = shareBean.block;
                    v5Pingback.rseat = shareBean.rseat;
                    v5Pingback.type = actionType;
                    v5Pingback.send();

                    // This second pingback uses the same action type, page, block, rseat and map
                    // as the one above.
                    PingbackManager.createActPingback(actionType, shareBean.rpage, shareBean.block, shareBean.rseat, extraPingback)
                                   .send();
                }
            }
        } else {
            Bundle bundle = shareBean.extraBundle;

            // Without the legacy map, the event carries tvid as qpid, the terminal params and aid.
            se.qpid = shareBean.tvid;
            se.term = device.util.DeviceUtils.collectTerminalParams(null);
            se.aid = shareBean.aid; //aid

            if (bundle != null) {
                se.eid = bundle.getString("eid");
                se.mcnt = bundle.getString("mcnt");
                bundle.getString("p2", "");

                // Only a successful share from "recommend" lets the bundle's rpage, block, c1,
                // position and bstp override the event; the bean keeps its own values.
                if (shareResult == 1) {
                    final String shareFrom = bundle.getString("share_from");
                    if ("recommend".equals(shareFrom)) {
                        bundle.getString("r_eventid");
                        bundle.getString("r_bkt");
                        bundle.getString("r_area");
                        bundle.getString("r_rank");
                        bundle.getString("r_ext");
                        bundle.getString("r_tvid");
                        bundle.getString("r_feedid");
                        bundle.getString("r_source");
                        bundle.getString("r_usract");
                        bundle.getString("r_type");
                        bundle.getString("c_rtype");
                        bundle.getString("r_aid");
                        bundle.getString("r_cid");
                        bundle.getString("r_tcid");

                        if (bundle.containsKey("rpage")) {
                            se.rpage = bundle.getString("rpage");
                        }
                        if (bundle.containsKey("block")) {
                            se.block = bundle.getString("block");
                        }
                        if (bundle.containsKey("c1")) {
                            se.c1 = bundle.getString("c1");
                        }
                        if (bundle.containsKey("position")) {
                            se.position = bundle.getString("position");
                        }
                        if (bundle.containsKey("bstp")) {
                            se.bstp = bundle.getString("bstp");
                        }
                    }
                    if (bundle.containsKey("isplay")) {
                        String isPlay = bundle.getString("isplay");
                    }
                }
            }


            final Context appCtx = QyContext.getAppContext();
            ShareHelper.getFingerPrintId();

            // 上报分享行为数据
            DeliveryManager.getInstance()
                           .deliver(appCtx, se);
            ShareHelper.reportShareStat(se.t, se.rpage, se.block, se.rseat, se);
        }


        // This check is separate from both branches above, so an extra ActPingback can be sent
        // alongside either the legacy pingbacks or the statistics event. It uses the bean's block,
        // not the event's "share_panel" or "inpage" override.
        if (shareBundle != null && shareBundle.getSerializable("key_extra_pingback") != null) {
            String actionType = se.t;
            Map extraPingback = (Map) shareBundle.getSerializable("key_extra_pingback");
            if (extraPingback != null) {
                ActPingback builder = ActPingback.obtain();
                for (Map.Entry entry : (Set<Map.Entry>) extraPingback.entrySet()) {
                    builder.addParam((String) entry.getKey(), (String) entry.getValue());
                }
                builder.rpage = shareBean.rpage;
                builder.block = shareBean.block;
                builder.rseat = shareBean.rseat;
                builder.type = actionType;
                builder.send();
            }
        }

    }

    /**
     * 标记分享完成，播放器就绪时通知播放器模块
     */
    public static void markShareFinished() {
        // The flag is never cleared here, so each later call sends the request again while
        // playerReady stays true.
        shareFinished = true;
        if (shareFinished && playerReady) {
            String tag = ShareUtils.TAG;
            // Request code 212 is sent to the player module only when both flags are true.
            final PlayerExBean _exBean = PlayerExBean.obtain(212);
            org.velreren.video.module.icommunication.ModuleManager.getInstance()
                                                              .getPlayerModule()
                                                              .sendDataToModule(_exBean);
        }
    }
}
