/*
 * Routes a register request, given as JSON text, either to a built-in cashier screen or to the
 * host app. parseRegisterParams turns the JSON into RegisterParams. For the "101"/"qiyipay" pair,
 * handleRegisterUrl maps biz_sub_id to an internal cashier type, reads that type's options from
 * the description via AppUtils, builds a PayConfiguration and calls the matching CashierJump
 * method. Any other id and plugin pair is forwarded whole to the host's toRegisterPage. Blank
 * input or a parse failure stops with a logged error and opens nothing.
 */
package app.pay.register;

import android.content.Context;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.util.CashierJump;

import app.imageloader.Logger;
import app.util2.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.pay.configuration.PayConfiguration;

public class PayRegisterHandler {
    /**
     * The url argument is JSON object text, not a URL; the same raw string is passed on unchanged
     * to the host in the fallback branch.
     */
    public static void handleRegisterUrl(Context mContext, String url) {
        if(AppUtils.isBlank(url)){
            Logger.error("PayRegisteredTask","registered url is null");
            return;
        }
        // Null here means the text was not valid JSON or lacked a biz_params object.
        RegisterParams registerParams = parseRegisterParams(url);
        if (registerParams == null) {
            Logger.error("PayRegisteredTask", "registered url parse error");
            return;
        }
        String bizId = registerParams.bizId;
        String bizPlugin = registerParams.bizPlugin;
        // Both values must match exactly, case-sensitive; optString yields "" for missing keys, so
        // a request without biz_id or biz_plugin goes to the host branch.
        if ("101".equals(bizId) && "qiyipay".equals(bizPlugin)) {
            // A null context falls back to the one held by QYPayManager, so callers without an
            // Activity can still open a cashier; only this branch does so, and the host branch
            // receives the context exactly as passed, possibly null.
            if(mContext==null){
                mContext = QYPayManager.getInstance().mContext;
            }
            String bizSubId = registerParams.bizSubId;
            // The first switch turns the external sub id into an internal type from 0 to 11; "6"
            // gives 4 and leads to toAutoRenew, while "5", "15" or "" give -1 and end in the error
            // log. The default label sits mid-switch but runs only when no case string matches.
            int cashierType = -1;
            // bizSubId cannot be null here: parseRegisterParams returns an object only when
            // biz_params exists, and optString returns "" for a missing key.
            switch (bizSubId) {
                case "6":
                    cashierType = 4;
                    break;
                case "1":
                    cashierType = 0;
                    break;
                case "2":
                    cashierType = 1;
                    break;
                case "3":
                    cashierType = 2;
                    break;
                case "4":
                    cashierType = 3;
                    break;
                default:
                    cashierType = -1;
                    break;
                case "10":
                    cashierType = 5;
                    break;
                case "11":
                    cashierType = 6;
                    break;
                case "12":
                    cashierType = 7;
                    break;
                case "13":
                    cashierType = 8;
                    break;
                case "14":
                    cashierType = 9;
                    break;
                case "16":
                    cashierType = 10;
                    break;
                case "17":
                    cashierType = 11;
                    break;
            }
            // Each case reads only its own parameter names from the description string, so a
            // parameter meant for another case is ignored.
            switch (cashierType){
                // Type 0 (sub id "1") opens the full VIP cashier and carries the widest option
                // set, including coupon, amount, auto-renew and appoint.
                case 0: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setPackageName(AppUtils.getUrlParam(desc,"packageName"))
                            .setVipCashierType(AppUtils.getUrlParam(desc,"vipCashierType"))
                            .setVipType(AppUtils.getUrlParam(desc,"viptype"))
                            .setPid(AppUtils.getUrlParam(desc,"pid"))
                            .setAlbumId(AppUtils.getUrlParam(desc,"albumId"))
                            .setFr(AppUtils.getUrlParam(desc,"fr"))
                            .setFc(AppUtils.getUrlParam(desc,"fc"))
                            .setFv(AppUtils.getUrlParam(desc,"fv"))
                            .setTest(AppUtils.getUrlParam(desc,"test"))
                            .setCouponCode(AppUtils.getUrlParam(desc,"couponCode"))
                            .setAmount(AppUtils.getUrlParam(desc,"amount"))
                            .setVipPayAutoRenew(AppUtils.getUrlParam(desc,"vipPayAutoRenew"))
                            .setIsAppoint(AppUtils.getUrlParam(desc,"appoint"))
                            .build();
                    CashierJump.toVipCashier(mContext,configuration);
                    break;

                }
                // Type 1 (sub id "2") opens the single-purchase cashier with a small subset of the
                // VIP options.
                case 1: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setPackageName(AppUtils.getUrlParam(desc,"packageName"))
                            .setSingleCashierType(AppUtils.getUrlParam(desc,"singleCashierType"))
                            .setPid(AppUtils.getUrlParam(desc,"pid"))
                            .setAlbumId(AppUtils.getUrlParam(desc,"albumId"))
                            .setFr(AppUtils.getUrlParam(desc,"fr"))
                            .setFc(AppUtils.getUrlParam(desc,"fc"))
                            .build();
                    CashierJump.toSingleCashier(mContext,configuration);
                    break;
                }
                // Types 2 and 3 (sub ids "3" and "4") both open the common cashier with a null
                // second argument; only type 2 sends partner_order_no and only type 3 sends
                // needRechargeQD.
                case 2: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setPartnerOrderNo(AppUtils.getUrlParam(desc,"partner_order_no"))
                            .setPartner(AppUtils.getUrlParam(desc,"partner"))
                            .setCommonCashierType(AppUtils.getUrlParam(desc,"commonCashierType"))
                            .setRpage(AppUtils.getUrlParam(desc,"rpage"))
                            .setRseat(AppUtils.getUrlParam(desc,"rseat"))
                            .setBlock(AppUtils.getUrlParam(desc,"block"))
                            .setIsSupportDarkMode(AppUtils.getUrlParam(desc,"isSupportDarkMode"))
                            .build();
                    CashierJump.toCommonCashier(mContext,null, configuration);
                    break;
                }
                case 3: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setPartner(AppUtils.getUrlParam(desc,"partner"))
                            .setCommonCashierType(AppUtils.getUrlParam(desc,"commonCashierType"))
                            .setNeedRechargeQD(AppUtils.getUrlParam(desc,"needRechargeQD"))
                            .setRpage(AppUtils.getUrlParam(desc,"rpage"))
                            .setRseat(AppUtils.getUrlParam(desc,"rseat"))
                            .setBlock(AppUtils.getUrlParam(desc,"block"))
                            .setIsSupportDarkMode(AppUtils.getUrlParam(desc,"isSupportDarkMode"))
                            .build();
                    CashierJump.toCommonCashier(mContext,null, configuration);
                    break;
                }
                // Type 4 (sub id "6") needs only the auto-renew type and whether to hide cancel.
                case 4: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setAutoRenewType(AppUtils.getUrlParam(desc,"autorenewtype"))
                            .setHideCancel(AppUtils.getUrlParam(desc,"hideCancel"))
                            .build();
                    CashierJump.toAutoRenew(mContext,configuration);
                    break;
                }
                // Type 5 (sub id "10") goes to the VIP result page for an existing orderCode
                // rather than to a cashier.
                case 5: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setOrderCode(AppUtils.getUrlParam(desc,"orderCode"))
                            .setIsShowPop(AppUtils.getUrlParam(desc,"isShowPop"))
                            .setIsToResultPage(AppUtils.getUrlParam(desc,"isToResultPage"))
                            .build();
                    CashierJump.toVipPayResultPage(mContext,configuration);
                    break;
                }
                // Types 6 and 7 (sub ids "11" and "12") share toUpgradeSingleCashier; type 6
                // starts from a movie pid and VIP options, type 7 from an orderCode.
                case 6: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setUpgradeSingleCashierType(AppUtils.getUrlParam(desc,"upgradeSingleCashierType"))
                            .setMoviePid(AppUtils.getUrlParam(desc,"moviePid"))
                            .setVipType(AppUtils.getUrlParam(desc,"viptype"))
                            .setFc(AppUtils.getUrlParam(desc,"fc"))
                            .setFv(AppUtils.getUrlParam(desc,"fv"))
                            .setAlbumId(AppUtils.getUrlParam(desc,"albumId"))
                            .setFrom(AppUtils.getUrlParam(desc,"from"))
                            .setsupportVipDiscount(AppUtils.getUrlParam(desc,"supportVipDiscount"))
                            .build();
                    CashierJump.toUpgradeSingleCashier(mContext,configuration);
                    break;
                }
                case 7: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setUpgradeSingleCashierType(AppUtils.getUrlParam(desc,"upgradeSingleCashierType"))
                            .setOrderCode(AppUtils.getUrlParam(desc,"orderCode"))
                            .build();
                    CashierJump.toUpgradeSingleCashier(mContext,configuration);
                    break;
                }
                case 8:
                    break;
                // Type 9 (sub id "14") opens the multi-member page keyed by pageType, from and
                // viptype.
                case 9: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setPageType(AppUtils.getUrlParam(desc,"pageType"))
                            .setFrom(AppUtils.getUrlParam(desc,"from"))
                            .setVipType(AppUtils.getUrlParam(desc,"viptype"))
                            .build();
                    CashierJump.toMultiMember(mContext,configuration);
                    break;
                }
                // Type 10 (sub id "16") opens the floating VIP cashier; its options mirror type 0
                // minus packageName, couponCode and appoint.
                case 10: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setVipCashierType(AppUtils.getUrlParam(desc,"vipCashierType"))
                            .setVipType(AppUtils.getUrlParam(desc,"viptype"))
                            .setPid(AppUtils.getUrlParam(desc,"pid"))
                            .setAlbumId(AppUtils.getUrlParam(desc,"albumId"))
                            .setFr(AppUtils.getUrlParam(desc,"fr"))
                            .setFc(AppUtils.getUrlParam(desc,"fc"))
                            .setFv(AppUtils.getUrlParam(desc,"fv"))
                            .setTest(AppUtils.getUrlParam(desc,"test"))
                            .setAmount(AppUtils.getUrlParam(desc,"amount"))
                            .setVipPayAutoRenew(AppUtils.getUrlParam(desc,"vipPayAutoRenew"))
                            .build();
                    CashierJump.toFloatVipCashier(mContext,configuration);
                    break;
                }
                // Type 11 (sub id "17") opens the pre-request cashier with page type, album,
                // select-all and fc values.
                case 11: {
                    String desc = AppUtils.getDescription(registerParams);
                    PayConfiguration configuration = new PayConfiguration.Builder()
                            .setPageType(AppUtils.getUrlParam(desc,"pageType"))
                            .setAlbumId(AppUtils.getUrlParam(desc,"albumId"))
                            .setSelectAll(AppUtils.getUrlParam(desc,"selectall"))
                            .setFc(AppUtils.getUrlParam(desc,"fc"))
                            .build();
                    CashierJump.toPreRequestCashier(mContext,configuration);
                    break;
                }
                // Reached only for -1, an unknown sub id; no screen is opened.
                default:Logger.error("PayRegisteredTask","bizSubId无效！");
            }

        }
        else{
            // Other id and plugin pairs are delegated with the original JSON text and the plugin
            // name; without a host interface nothing opens.
            if(QYPayManager.getInstance().getIQYPayBaseInterface() != null) {
                QYPayManager.getInstance().getIQYPayBaseInterface().toRegisterPage(mContext,url,bizPlugin);
            }
            else{
                Logger.error("PayBaseInfoUtils","toRegisterPage failed");
            }
        }

    }
    /**
     * Returns null for blank text, invalid JSON, or JSON without a biz_params object; otherwise
     * every field is non-null because optString gives "" for missing keys. Example:
     * {"biz_id":"101","biz_plugin":"qiyipay","biz_params":{"biz_sub_id":"1"}} yields bizSubId "1"
     * and bizParams "".
     */
    public static RegisterParams parseRegisterParams(String url){
        if (!AppUtils.isBlank(url)) {
            try {
                JSONObject json = new JSONObject(url);
                RegisterParams registerParams = new RegisterParams();
                registerParams.bizId = json.optString("biz_id");
                registerParams.bizPlugin = json.optString("biz_plugin");
                // biz_params must be a nested JSON object; if it is a string or absent,
                // optJSONObject returns null and the whole result is discarded.
                JSONObject customParams = json.optJSONObject("biz_params");
                if(customParams!=null){
                    registerParams.bizSubId = customParams.optString("biz_sub_id");
                    // The nested object's own biz_params key fills bizParams, a second level that
                    // reuses the outer key's name.
                    registerParams.bizParams = customParams.optString("biz_params");
                } else {
                    registerParams = null;
                }
                return registerParams;
            } catch (JSONException e) {
               // Malformed JSON is only logged; control falls through to return null, which
               // handleRegisterUrl reports as a parse error.
               Logger.error("PayRegisteredUtils", "", e);
            }
        }
        return null;
    }
}
