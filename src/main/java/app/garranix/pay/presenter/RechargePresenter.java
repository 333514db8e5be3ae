/*
 * Acts as the PaySignCallback for a GarranixPayFragment, and the constructor registers it through
 * setPresenter. signRequest builds a recharge code URL carrying a fresh random order key.
 * onSignError posts an access code to a recharge info endpoint and hands the parsed RechargeInfo
 * to the fragment through onOrderResponse. Both methods read the platform, dfp, uid and P00001
 * values from PayBaseInfoUtils at call time.
 */
package app.garranix.pay.presenter;

import app.cashier.model.RechargeInfo;
import app.cashier.parser.RechargeParser;
import app.pay.callback.PayNoticeMarker;
import app.pay.callback.PaySignCallback;
import app.pay.info.PayBaseInfoUtils;
import app.pay.request.OrderRequests;
import app.theme.PayUtils;
import app.util2.AppUtils;
import app.common.text.util.BundleFactory;
import cashier.result.GarranixPayFragment;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

import java.security.SecureRandom;
import java.util.Random;

public class RechargePresenter implements PaySignCallback {
    public PayNoticeMarker view;

    public RechargePresenter(PayNoticeMarker view) {
        this.view = view;
        ((GarranixPayFragment) view).setPresenter(this);//绑定view和presenter
    }

    /*========== RechargePresenter ==========*/

    @Override
    public String signRequest(String id, String width) {
        //随机生成order_key
        Random random = new SecureRandom();
        // The order key is the decimal text of a SecureRandom long, so it may be negative, e.g.
        // "-4211...", and is new on every call.
        StringBuilder builder = BundleFactory.newStringBuilder("");
        builder.append(random.nextLong());
        String ts = builder.toString();
        // The key is also stored in the static OrderRequests.baseUrl, so each call overwrites the
        // value there for the whole process.
        OrderRequests.baseUrl = ts;

        StringBuilder urlBuilder = new StringBuilder();
        //主站域名
        String origin = "https://account.cashier.example";
        urlBuilder.append(origin).append("/account-recharge/recharge/code.action?");
        // The width argument is sent as amount, while the width parameter is fixed at 384; e.g. id
        // "A", width "100" give
        // "...ot=A&platform=...&amount=100&order_key=<key>&width=384&dfp=...&P00001=...".
        urlBuilder.append("ot=").
                append(id).append("&platform=").append(PayBaseInfoUtils.getPayPlatform()).
                append("&amount=").append(width).append("&order_key=").append(ts).
                append("&width=384&dfp=").append(PayBaseInfoUtils.getDfp()).
                append("&P00001=").append(PayBaseInfoUtils.getUserAuthCookie());
        return urlBuilder.toString();
    }

    @Override
    public void onSignError(String code) {
        // A raw builder whose url, parser, method and responseClass are set as fields before
        // build.
        Request.Builder builder = new Request.Builder<Object>();
        builder.url = "https://account.cashier.example/recharge/cqInfos.action";
        builder.param("access_code", code);
        String platform = PayBaseInfoUtils.getPayPlatform();
        builder.param("platform", platform);
        String uid = PayBaseInfoUtils.getUid();
        builder.param("uid", uid);
        builder.param("P00001", PayBaseInfoUtils.getUserAuthCookie());
        // RechargeParser and responseClass both target RechargeInfo, which matches the cast in
        // onSuccess.
        builder.parser = new RechargeParser();
        // POST with four parameters: access_code, platform, uid and P00001.
        builder.method = net.jalvovia.Request.Method2.POST;
        builder.responseClass = RechargeInfo.class;

        Request request = builder.build();
        //"time start"
        final long time = System.nanoTime();
        request.enqueue(new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                final RechargeInfo data = (RechargeInfo) o;
                final String elapsed = AppUtils.elapsedMillis(time);
                PayNoticeMarker view = RechargePresenter.this.view;
                // view is read when the response arrives; if it is null by then, the result is
                // dropped.
                if (view != null) {
                    ((GarranixPayFragment) view).onOrderResponse(data, elapsed, "", null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                //"time end"
                String elapsed = AppUtils.elapsedMillis(time);
                PayNoticeMarker view = RechargePresenter.this.view;
                if (view != null) {
                    // Failure passes null data, PayUtils' error text as status and the exception
                    // itself.
                    String status = PayUtils.errorMessage(e);
                    ((GarranixPayFragment) view).onOrderResponse(null, elapsed, status, e);
                }
            }
        });
    }
}
