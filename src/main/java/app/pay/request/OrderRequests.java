/*
 * Builds the POST requests the cashier sends to the pay server: the market info fetch, the cashier
 * info fetch, and the minor certification check used by the ID check views. Each method fills a
 * Request.Builder with parameters, a parser and a response class. The two methods that sign
 * compute the sign over a separate map of the same parameters, then add it as the sign parameter.
 * Nothing is sent here; callers enqueue the returned request, as ConfirmClick and PartTextWatcher
 * do.
 */
package app.pay.request;

import android.app.Activity;
import android.net.Uri;

import app.cashier.model.CashierWrapper;
import app.cashier.model.CheckStatusResult;
import app.cashier.model.MarketInfoList;
import app.cashier.parser.CashierParser;
import app.cashier.parser.CheckStatusParser;
import app.cashier.parser.MarketInfoParser;
import app.pay.info.PayBaseInfoUtils;
import app.pay.callback2.PayRequest;
import app.theme.PaySigner;

import net.jalvovia.Priority;
import net.jalvovia.Request;

import java.util.HashMap;
import java.util.Map;

public class OrderRequests {

    public static String baseUrl = "";

    /**
     * Unlike the other two builders, this one computes no sign; the caller passes one, and it is
     * sent unchanged as the sign parameter.
     */
    public static Request<MarketInfoList> buildNewMarketRequest(String uid, String partner, String version, String platform, String clientVersion, String cashierType, String orderCode, String sign) {
        Request.Builder<MarketInfoList> builder = new Request.Builder<>();
        builder.url = "https://pay.example/cashier/newMarket";
        builder.param("uid", uid);
        builder.param("partner", partner);
        builder.param("version", version);
        builder.param("platform", platform);
        builder.param("client_version", clientVersion);
        builder.param("cashier_type", cashierType);
        builder.param("order_code", orderCode);
        builder.param("sign", sign);
        // Same timeout, retry and priority settings as buildCashierRequest; buildMinorCertRequest
        // sets none of these.
        builder.readTimeout = 10000;
        builder.connectTimeout = 10000;
        builder.retryCount = 10000;
        builder.priority = Priority.IMMEDIATE;
        builder.parser = new MarketInfoParser();
        builder.method = Request.Method.POST;
        builder.responseClass = MarketInfoList.class;
        builder.retryDelay = 1;
        return builder.build();
    }

    /**
     * Copies four query parameters from a cashier URI into a PayRequest and builds the cashier
     * info request from it. needRechargeQD is read with that capitalization and sent as
     * need_recharge_qd. A parameter missing from the URI comes back from getQueryParameter as null
     * and is passed on as null.
     */
    public static Request<CashierWrapper> createFromUri(Activity activity, Uri uri) {
        // 生成请求
        PayRequest payRequest = new PayRequest();
        payRequest.partnerOrderNo = uri.getQueryParameter("partner_order_no");
        payRequest.partner = uri.getQueryParameter("partner");
        payRequest.needRechargeQd = uri.getQueryParameter("needRechargeQD");
        payRequest.cashierType = uri.getQueryParameter("cashierType");

        // create request
        Request<CashierWrapper> request = OrderRequests.buildCashierRequest(payRequest);
        return request;
    }

    public static Request buildCashierRequest(PayRequest payRequest) {
        // gpad_platform_status is 1 on a device that PayBaseInfoUtils reports as big, and 0
        // otherwise.
        String spec = PayBaseInfoUtils.isBigDevice() ? "1" : "0";

        // 添加参数
        // 签名所需的参数
        Map<String, String> map = new HashMap<>();
        // The sign covers only this map, so every parameter added to the builder below must also
        // be added here with the same key and value, or it is left out of the sign.
        map.put("partner_order_no", payRequest.partnerOrderNo);
        map.put("partner", payRequest.partner);
        map.put("version", "2.0");
        map.put("platform", PayBaseInfoUtils.getPayPlatform());
        map.put("need_recharge_qd", payRequest.needRechargeQd);
        map.put("authcookie", PayBaseInfoUtils.getUserAuthCookie());
        map.put("dfp", PayBaseInfoUtils.getDfp());
        map.put("qiyi_id", PayBaseInfoUtils.getQiyiId());
        // device_id and qiyi_id both carry getQiyiId().
        map.put("device_id", PayBaseInfoUtils.getQiyiId());
        map.put("client_version", PayBaseInfoUtils.getClientVersion());
        map.put("plugin_version", "unknown");
        map.put("client_code", PayBaseInfoUtils.getClientCode());
        map.put("android_id", PayBaseInfoUtils.getAndroidId());
        map.put("agenttype", PayBaseInfoUtils.getAgentType());
        map.put("ptid", PayBaseInfoUtils.getPtid());
        map.put("authType", "1");
        map.put("gpad_platform_status", spec);
        map.put("cashier_version", "1.2");

        // PaySigner computes the sign from all eighteen map entries; the sign is then sent as its
        // own parameter and is not part of the signed map.
        String sign = PaySigner.signParams(map, "YOUR_SIGN_KEY");

        // 生成请求
        Request.Builder<CashierWrapper> builder = new Request.Builder<>();
        builder.url = "https://pay.example/cashier/info?";
        builder.param("partner_order_no", payRequest.partnerOrderNo);
        builder.param("partner", payRequest.partner);
        builder.param("version", "2.0");
        builder.param("platform", PayBaseInfoUtils.getPayPlatform());
        builder.param("need_recharge_qd", payRequest.needRechargeQd);
        builder.param("authcookie", PayBaseInfoUtils.getUserAuthCookie());
        builder.param("dfp", PayBaseInfoUtils.getDfp());
        builder.param("qiyi_id", PayBaseInfoUtils.getQiyiId());
        builder.param("device_id", PayBaseInfoUtils.getQiyiId());
        builder.param("client_version", PayBaseInfoUtils.getClientVersion());
        builder.param("plugin_version", "unknown");
        builder.param("client_code", PayBaseInfoUtils.getClientCode());
        builder.param("android_id", PayBaseInfoUtils.getAndroidId());
        builder.param("agenttype", PayBaseInfoUtils.getAgentType());
        builder.param("ptid", PayBaseInfoUtils.getPtid());
        builder.param("authType", "1");
        builder.param("gpad_platform_status", spec);
        builder.param("cashier_version", "1.2");
        builder.param("sign", sign);
        builder.readTimeout = 10000;
        builder.connectTimeout = 10000;
        builder.retryCount = 10000;
        builder.priority = Priority.IMMEDIATE;
        builder.parser = new CashierParser();
        builder.method = Request.Method.POST;
        builder.responseClass = CashierWrapper.class;
        Request<CashierWrapper> request = builder.build();

        return request;
    }

    /**
     * Builds the minor certification check. ConfirmClick calls it with checkType 1, the typed name
     * and the ID number; PartTextWatcher calls it with checkType 2, an empty name and the joined
     * partial fields as idno. Note that the name comes before the ID number in the argument list.
     */
    public static Request buildMinorCertRequest(
            String checkType, String idname, String idno) {
        // 签名所需的参数
        Map<String, String> map = new HashMap<>();
        map.put("userId", PayBaseInfoUtils.getUid());
        map.put("checkType", checkType);
        map.put("idNo", idno);
        map.put("idName", idname);
        map.put("dfp", PayBaseInfoUtils.getDfp());
        map.put("qiyi_id", PayBaseInfoUtils.getQiyiId());
        map.put("device_id", PayBaseInfoUtils.getQiyiId());
        map.put("client_version", PayBaseInfoUtils.getClientVersion());
        map.put("plugin_version", "unknown");
        map.put("client_code", PayBaseInfoUtils.getClientCode());
        map.put("android_id", PayBaseInfoUtils.getAndroidId());
        // The sign is computed over the eleven map entries, which are exactly the keys sent below.
        // As with buildCashierRequest, a new parameter must go into both.
        String sign = PaySigner.signParams(map, "YOUR_SIGN_KEY");

        // 生成请求
        Request.Builder<CheckStatusResult> builder = new Request.Builder<>();
        builder.url = "https://pay.example/cashier/minorCertCheck";
        builder.param("userId", PayBaseInfoUtils.getUid());
        builder.param("checkType", checkType);
        builder.param("idNo", idno);
        builder.param("idName", idname);
        builder.param("qiyi_id", PayBaseInfoUtils.getQiyiId());
        builder.param("device_id", PayBaseInfoUtils.getQiyiId());
        builder.param("dfp", PayBaseInfoUtils.getDfp());
        builder.param("client_version", PayBaseInfoUtils.getClientVersion());
        builder.param("plugin_version", "unknown");
        builder.param("client_code", PayBaseInfoUtils.getClientCode());
        builder.param("android_id", PayBaseInfoUtils.getAndroidId());
        builder.param("sign", sign);
        // No timeouts, retry count or priority are set here. The reply is parsed by
        // CheckStatusParser into the CheckStatusResult that both check callbacks read.
        builder.parser = new CheckStatusParser();
        builder.method = Request.Method.POST;
        builder.responseClass = CheckStatusResult.class;
        Request<CheckStatusResult> request = builder.build();

        return request;
    }
}
