package com.iqiyi.basepay.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.iqiyi.basepay.api.QYPayManager;

import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import app.imageloader.Logger;
import app.pay.pingback2.PayStats;

import org.velreren.android.video.pay.configuration.PayConfiguration;

public class CashierJump {
    /**
     * viptype values written into the vip cashier URI; VIP_ALL_VIPS doubles as the fallback when a
     * pid or cashier type is not recognised.
     */
    private static final String VIP_FUN = "13";
    private static final String VIP_DIAMOND = "4";
    private static final String VIP_BASIC = "56";
    private static final String VIP_ALL_VIPS = "1";
    /**
     * pid used for the all-VIP product when the country is CN. Elsewhere buildUriString uses
     * AC_OVERSEA_VIPS in its place, except when pid, viptype and vipCashierType are all blank.
     */
    private static final String BOSS_PAY_VIP = "a0226bd958843452";

    /**
     * Resolves a pid and a viptype for the vip cashier from the first non-blank of three inputs,
     * checked in order: pid, then viptype, then vipCashierType. When all three are blank it uses
     * BOSS_PAY_VIP with viptype 1. The two results, the raw vipCashierType and the other
     * configuration values then go into the query string.
     */
    public static String buildUriString(PayConfiguration configuration, String bizSubId) {
        String urlVipType;
        //VIP
        final String AC_OVERSEA_VIPS = "85533f3d09b4c4d3";
        final String AC_DIAMOND = "adb3376b039b970b";
        final String AC_FUN = "9e2af4a2e53fc841";
        //升级钻石
        final String AC_UPGRADE_DIAMOND = "94f865839c851009";

        final String AC_POWDER_BOSS_VIP = "a5be44ef5fa6645e";
        String aid;
        String pid = configuration.getPid();
        String pid1;
        String viptype = configuration.getVipType();
        String vipCashierType = configuration.getVipCashierType();

        boolean pidIsBlank = AppUtils.isBlank(pid);
        if (!pidIsBlank) {
            // A given pid wins, and only the two all-VIP pids are swapped to match the country.
            // For example, pid AC_OVERSEA_VIPS with country cn (compared ignoring case) becomes
            // BOSS_PAY_VIP, and BOSS_PAY_VIP outside CN becomes AC_OVERSEA_VIPS. Any other pid
            // passes through unchanged.
            pid1 = pid;
            //按地区在国内与海外会员pid之间切换
            if ("CN".equalsIgnoreCase(PayBaseInfoUtils.getCountry())) {
                if (AC_OVERSEA_VIPS.equals(pid1)) {
                    pid1 = BOSS_PAY_VIP;
                }
            } else if (BOSS_PAY_VIP.equals(pid1)) {
                pid1 = AC_OVERSEA_VIPS;
            }
            if (!AppUtils.isBlank(pid1)) {

                // Maps a known pid to its viptype; an unknown pid keeps its own value in the URI
                // and gets viptype VIP_ALL_VIPS.
                switch (pid1) {
                    case BOSS_PAY_VIP:
                        urlVipType = VIP_ALL_VIPS;
                        break;
                    case AC_OVERSEA_VIPS:
                        urlVipType = VIP_ALL_VIPS;
                        break;
                    case AC_DIAMOND:
                        urlVipType = VIP_DIAMOND;
                        break;
                    case AC_UPGRADE_DIAMOND:
                        urlVipType = VIP_DIAMOND;
                        break;
                    case AC_POWDER_BOSS_VIP:
                        urlVipType = VIP_BASIC;
                        break;
                    case AC_FUN:
                        urlVipType = VIP_FUN;
                        break;
                    default:
                        urlVipType = VIP_ALL_VIPS;
                        break;
                }

            } else {
                urlVipType = "";
            }
        } else if (!AppUtils.isBlank(viptype)) {
            // Compared ignoring case, so upgradediamond, upgradeDiamond or UPGRADEDIAMOND all
            // yield viptype VIP_DIAMOND and pid AC_UPGRADE_DIAMOND.
            if ("upgradediamond".equalsIgnoreCase(viptype)) {
                urlVipType = VIP_DIAMOND;
                pid1 = AC_UPGRADE_DIAMOND;
            } else {
                if (AppUtils.isBlank(viptype)) {
                    aid = "";
                } else {
                    String cvpType = viptype;
                    // This string switch is case-sensitive and only picks the pid; viptype itself
                    // goes into the URI unchanged. For example, viptype 4 gives pid AC_DIAMOND and
                    // viptype 4, while an unlisted value such as 99 gives an empty pid and viptype
                    // 99.
                    switch (cvpType) {
                        case "13":
                            aid = AC_FUN;
                            break;
                        case "4":
                            aid = AC_DIAMOND;
                            break;
                        case "upgradeDiamond":
                            aid = AC_UPGRADE_DIAMOND;
                            break;
                        case "56":
                            aid = AC_POWDER_BOSS_VIP;
                            break;
                        case "1":
                            // Same country rule as the pid branch: CN gets BOSS_PAY_VIP, and any
                            // other country gets AC_OVERSEA_VIPS.
                            if ("CN".equalsIgnoreCase(PayBaseInfoUtils.getCountry())) {
                                aid = BOSS_PAY_VIP;
                            } else {
                                aid = AC_OVERSEA_VIPS;
                            }
                            break;
                        case "upgradediamond":
                            aid = AC_UPGRADE_DIAMOND;
                            break;
                        default:
                            aid = "";
                            break;
                    }
                }
                //uri组合时用的vippid
                pid1 = aid;
                urlVipType = viptype;
            }


        } else if (AppUtils.isBlank(vipCashierType)) {
            // Reached only when pid, viptype and vipCashierType are all blank; this default does
            // not look at the country.
            pid1 = BOSS_PAY_VIP;
            urlVipType = "1";
        } else {
            if (!AppUtils.isBlank(vipCashierType)) {
                String cashierType = vipCashierType;
                // default shares the all-VIP group, so any unlisted cashier type gets
                // VIP_ALL_VIPS; Java allows the default label anywhere in a switch.
                switch (cashierType) {
                    case "allvips":
                    case "vip":
                    case "floatvip":
                    default:
                        urlVipType = VIP_ALL_VIPS;
                        break;
                    case "upgradediamond":
                    case "diamond":
                    case "floatdiamond":
                        urlVipType = VIP_DIAMOND;
                        break;
                    case "basic":
                    case "floatbasic":
                        urlVipType = VIP_BASIC;
                        break;
                    case "floatfun":
                    case "fun":
                        urlVipType = VIP_FUN;
                        break;
                }
            } else {
                urlVipType = "";
            }

            if (AppUtils.isBlank(vipCashierType)) {
                pid1 = "";
            } else {
                // Picks the pid from the same cashier type. For example, floatbasic gives viptype
                // VIP_BASIC and pid AC_POWDER_BOSS_VIP, while an unlisted type such as foo falls
                // into the default group and gets the country-based all-VIP pid. The last case
                // needs no break because nothing follows it.
                switch (vipCashierType) {
                    case "diamond":
                    case "floatdiamond":
                        pid1 = AC_DIAMOND;
                        break;
                    case "basic":
                    case "floatbasic":
                        pid1 = AC_POWDER_BOSS_VIP;
                        break;
                    case "floatvip":
                    case "vip":
                    case "allvips":
                    default:
                        if ("CN".equalsIgnoreCase(PayBaseInfoUtils.getCountry())) {
                            pid1 = BOSS_PAY_VIP;
                        } else {
                            pid1 = AC_OVERSEA_VIPS;
                        }
                        break;
                    case "floatfun":
                    case "fun":
                        pid1 = AC_FUN;
                        break;
                    case "upgradediamond":
                        pid1 = AC_UPGRADE_DIAMOND;
                }
            }

        }

        // Values are joined as they are, without URL encoding, and Java turns a null getter result
        // into the text null. diy_tag carries PayStats.getOrCreateDeviceId(), and biz_sub_id
        // carries the caller's id, for example 1 from toVipCashier or 6 from toAutoRenew.
        return "qypay://payment/order?pid=" + pid1 + "&" +
                "aid" + "=" + configuration.getAlbumId() + "&" +
                "fr" + "=" + configuration.getFr() + "&" +
                "fc" + "=" + configuration.getFc() + "&" +
                "fv" + "=" + configuration.getFv() + "&" +
                "test" + "=" + configuration.getTest() + "&" +
                "expCard" + "=" + configuration.getCouponCode() +

                //跳转到收银台的二级vip产品类型
                "&" + "viptype" + "=" + urlVipType +
                "&" + "vipCashierType" + "=" + vipCashierType +

                "&" + "autorenewtype" + "=" + configuration.getAutoRenewType() +
                "&" + "amount" + "=" + configuration.getAmount() +
                "&" + "vippayautorenew" + "=" + configuration.getVipPayAutoRenew() +
                "&" + "rseat" + "=" + configuration.getRseat() +
                "&" + "rpage" + "=" + configuration.getRpage() +
                "&" + "diy_tag" + "=" + PayStats.getOrCreateDeviceId() +
                "&" + "biz_sub_id" + "=" + bizSubId +
                "&" + "hideCancel" + "=" + configuration.getHideCancel() +
                "&" + "appoint"+"="+configuration.getIsAppoint();
    }


    /**
     * Uses the configured pid unchanged, with no country swap, and adds partner, fromtype and
     * singleCashierType.
     */
    public static String buildSingleCashierUri(PayConfiguration configuration, String bizSubId) {
        return "qypay://payment/order?pid=" + configuration.getPid() + "&" +
                "aid" + "=" + configuration.getAlbumId() + "&" +
                "fr" + "=" + configuration.getFr() + "&" +
                "fc" + "=" + configuration.getFc() + "&" +
                "partner" + "=" + configuration.getPartner() + "&" +
                "fromtype" + "=" + configuration.getFromtype() + "&" +
                "diy_tag" + "=" + PayStats.getOrCreateDeviceId() +
                "&" + "singleCashierType" + "=" + configuration.getSingleCashierType();
    }


    /**
     * Keyed by the partner order number rather than a pid. toCommonCashier calls it only when
     * partner is non-blank, and passes an empty biz_sub_id.
     */
    public static String buildCommonCashierUri(PayConfiguration configuration, String bizSubId) {
        return "qypay://payment/order?partner_order_no=" + configuration.getPartnerOrderNo() +
                "&" + "partner" + "=" + configuration.getPartner() +
                "&" + "fromtype" + "=" + configuration.getFromtype() +
                "&" + "needRechargeQD" + "=" + configuration.getNeedRechargeQD() +
                "&" + "rpage" + "=" + configuration.getRpage() +
                "&" + "block" + "=" + configuration.getBlock() +
                "&" + "rseat" + "=" + configuration.getRseat() +
                "&" + "cashierType" + "=" + configuration.getCommonCashierType() +
                "&" + "diy_tag" + "=" + PayStats.getOrCreateDeviceId() +
                "&" + "biz_sub_id" + "=" + bizSubId +
                "&" + "isSupportDarkMode" + "=" + configuration.getIsSupportDarkMode();
    }

    /**
     * Builds the URI for the result page of an existing order from its orderCode;
     * toVipPayResultPage passes biz_sub_id 10.
     */
    public static String buildPayResultUri(PayConfiguration configuration, String bizSubId) {
        return "qypay://payment/order?orderCode=" + configuration.getOrderCode() +
                "&" + "isShowPop" + "=" + configuration.getIsShowPop() +
                "&" + "diy_tag" + "=" + PayStats.getOrCreateDeviceId() +
                "&" + "biz_sub_id" + "=" + bizSubId +
                "&" + "isToResultPage" + "=" + configuration.getIsToResultPage();
    }

    /**
     * Combines moviePid with viptype, the discount flag and orderCode; toUpgradeSingleCashier
     * passes an empty biz_sub_id.
     */
    public static String buildUpgradeSingleCashierUri(PayConfiguration configuration, String bizSubId) {
        return "qypay://payment/order?moviePid=" + configuration.getMoviePid() +
                "&" + "viptype" + "=" + configuration.getVipType() +
                "&" + "from" + "=" + configuration.getFrom() +
                "&" + "supportVipDiscount" + "=" + configuration.getsupportVipDiscount() +
                "&" + "fc" + "=" + configuration.getFc() +
                "&" + "fv" + "=" + configuration.getFv() +
                "&" + "aid" + "=" + configuration.getAlbumId() +
                "&" + "orderCode" + "=" + configuration.getOrderCode() +
                "&" + "fromtype" + "=" + configuration.getFromtype() +
                "&" + "diy_tag" + "=" + PayStats.getOrCreateDeviceId() +
                "&" + "biz_sub_id" + "=" + bizSubId +
                "&" + "upgradeSingleCashierType" + "=" + configuration.getUpgradeSingleCashierType();
    }

    //多成员功能
    public static String buildMultiMemberUri(PayConfiguration configuration, String bizSubId) {
        // Built from pageType, viptype and from; toMultiMember passes biz_sub_id 14.
        return "qypay://payment/order?pageType=" + configuration.getPageType() +
                "&" + "viptype" + "=" + configuration.getVipType() +
                "&" + "diy_tag" + "=" + PayStats.getOrCreateDeviceId() +
                "&" + "biz_sub_id" + "=" + bizSubId +
                "&" + "from" + "=" + configuration.getFrom();
    }

    /**
     * Needs pageType and albumId, which toPreRequestCashier checks before calling; selectall and
     * fc are copied as given.
     */
    public static String buildPreRequestCashierUri(PayConfiguration configuration, String bizSubId) {
        return "qypay://payment/order?pageType=" + configuration.getPageType() +
                "&" + "aid" + "=" + configuration.getAlbumId() +
                "&" + "selectall" + "=" + configuration.getSelectAll() +
                "&" + "fc" + "=" + configuration.getFc() +
                "&" + "diy_tag" + "=" + PayStats.getOrCreateDeviceId() + "&"
                + "biz_sub_id" + "=" + bizSubId;
    }

    /**
     * Opens the vip cashier activity with buildUriString and biz_sub_id 6. Request code -1 means
     * the caller gets no result.
     */
    public static void toAutoRenew(Context context, PayConfiguration configuration) {
        Logger.info("paycashierjump", "toAutoRenew");
        Fragment fragment = null;
        startCashierActivity("com.iqiyi.vipcashier.activity.PhonePayActivity", context, fragment, buildUriString(configuration, "6"), -1);
    }

    //公共收银台
    public static void toCommonCashier(Context context, PayConfiguration configuration) {
        // Delegates with a null fragment, so the activity is started through the context.
        Logger.info("paycashierjump", "toCommonCashier");
        Fragment fragment = null;
        toCommonCashier(context, fragment, configuration);
    }

    //公共收银台，支持fragment跳转
    public static void toCommonCashier(Context context, Fragment fragment, PayConfiguration configuration) {
        // Falls back to the context from QYPayManager when none is given, and a blank partner only
        // shows a toast. fromtype is used as the request code, so a negative value is raised to 0
        // to make the start ask for a result: -3 becomes 0, while 5 stays 5.
        Logger.info("paycashierjump", "toCommonCashier");
        if (context == null) {
            context = QYPayManager.getInstance().getmContext();
        }
        if (!AppUtils.isBlank(configuration.getPartner())) {
            int fromtype = configuration.getFromtype();
            if (fromtype < 0) {
                fromtype = 0;
            }
            startCashierActivity("com.iqiyi.commoncashier.activity.QYCommonPayActivity", context, fragment, buildCommonCashierUri(configuration, ""), fromtype);
        } else {
            AppUtils.showToast(context, "请检查输入参数是否正常");
        }

    }

    //单产品收银台
    public static void toSingleCashier(Context context, PayConfiguration configuration) {
        // Opens the single-product cashier with the raw pid and biz_sub_id 2; fromtype, raised to
        // at least 0, is the request code.
        Logger.info("paycashierjump", "toSingleCashier");
        if (context == null) {
            context = QYPayManager.getInstance().getmContext();
        }
        Fragment fragment = null;
        int fromtype = configuration.getFromtype();
        if (fromtype < 0) {
            fromtype = 0;
        }
        startCashierActivity("com.iqiyi.vipcashier.activity.SinglePayActivity", context, fragment, buildSingleCashierUri(configuration, "2"), fromtype);
    }

    /**
     * Same URI as toAutoRenew, but with biz_sub_id 1.
     */
    public static void toVipCashier(Context context, PayConfiguration configuration) {
        Logger.info("paycashierjump", "toVipCashier");
        Fragment fragment = null;
        startCashierActivity("com.iqiyi.vipcashier.activity.PhonePayActivity", context, fragment, buildUriString(configuration, "1"), -1);
    }

    // 单订单支付结果页（会员）
    public static void toVipPayResultPage(Context context, PayConfiguration configuration){
        // Opens the result page of one order in the vip cashier activity with biz_sub_id 10, and
        // asks for no result.
        Logger.info("paycashierjump", "toVipPayResultPage");
        Fragment fragment = null;
        startCashierActivity("com.iqiyi.vipcashier.activity.PhonePayActivity", context, fragment, buildPayResultUri(configuration, "10"), -1);
    }

    /**
     * Reuses buildUriString with biz_sub_id 16, but opens the single-pay activity instead of the
     * vip cashier one.
     */
    public static void toFloatVipCashier(Context context, PayConfiguration configuration) {
        Logger.info("paycashierjump", "toVipCashier");
        Fragment fragment = null;
        startCashierActivity("com.iqiyi.vipcashier.activity.SinglePayActivity", context, fragment,
                buildUriString(configuration, "16"), -1);
    }


    /**
     * Opens the upgrade flow in the single-pay activity with an empty biz_sub_id; a negative
     * fromtype is raised to 0 before it is used as the request code.
     */
    public static void toUpgradeSingleCashier(Context context, PayConfiguration configuration) {
        Logger.info("paycashierjump", "toUpgradeSingleCashier");
        if (context == null) {
            context = QYPayManager.getInstance().getmContext();
        }
        Fragment fragment = null;
        String bizSubId = "";
        int fromtype = configuration.getFromtype();
        if (fromtype < 0) {
            fromtype = 0;
        }
        startCashierActivity("com.iqiyi.vipcashier.activity.SinglePayActivity", context, fragment, buildUpgradeSingleCashierUri(configuration, bizSubId), fromtype);
    }

    //多成员功能
    public static void toMultiMember(Context context, PayConfiguration configuration) {
        // Opens the multi-member page in the single-pay activity with biz_sub_id 14, and asks for
        // no result.
        Logger.info("paycashierjump", "toMultiMember");
        if (context == null) {
            context = QYPayManager.getInstance().getmContext();
        }
        Fragment fragment = null;
        startCashierActivity("com.iqiyi.vipcashier.activity.SinglePayActivity", context, fragment, buildMultiMemberUri(configuration, "14"), -1);
    }

    public static void toPreRequestCashier(Context context, PayConfiguration configuration) {
        Logger.info("paycashierjump", "toPreRequestCashier");
        if (context == null) {
            context = QYPayManager.getInstance().getmContext();
        }
        Fragment fragment = null;
        String pageType = configuration.getPageType();
        String albumId = configuration.getAlbumId();
        // Both values are required; if either is blank, a toast is shown and nothing starts.
        if (AppUtils.isBlank(pageType) || AppUtils.isBlank(albumId)) {
            AppUtils.showToast(context, "请检查输入参数是否正常");
            return;
        }
        startCashierActivity("com.iqiyi.vipcashier.activity.SinglePayActivity", context, fragment, buildPreRequestCashierUri(configuration, "17"), -1);
    }


    /**
     * Shared launcher for every entry point. A null context is replaced by QYPayManager's context,
     * and if that is also null, as before init, the call returns without doing anything.
     */
    public static void startCashierActivity(String name, Context context, Fragment fragment, String cashierUri, int fromtype) {
        if (context == null) {
            context = QYPayManager.getInstance().getmContext();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Uses an explicit component in the context's own package, so name must be a class in this
        // app; the URI travels as the intent data.
        intent.setComponent(new ComponentName(context.getPackageName(), name));
        intent.setData(Uri.parse(cashierUri));
        // From an Activity, the start asks for a result with fromtype as the request code. When a
        // fragment is given, the start goes through it so the result reaches that fragment. On
        // Android, a negative code such as -1 starts the screen without delivering a result.
        if (context instanceof Activity) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, fromtype);
            } else {
                ((Activity) context).startActivityForResult(intent, fromtype);
            }
            return;
        }
        // Any other context has no task to add the screen to, so Android requires
        // FLAG_ACTIVITY_NEW_TASK, and no result comes back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
