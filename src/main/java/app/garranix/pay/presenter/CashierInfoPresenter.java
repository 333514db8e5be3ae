/*
 * Requests marketing info for one cashier order and passes it to the callback only when the
 * response code is "SUC00000". requestOrderInfo checks the network, then builds a parameter map
 * from user, platform and client values, the partner and cashier type read from the uri, and the
 * order id taken from the callback. It signs that map and enqueues a request carrying the same
 * values plus the signature. The fields must be set, as the constructor does, before the call;
 * failures are only logged, so the callback hears nothing on error or on a non-success code.
 */
package app.garranix.pay.presenter;

import android.app.Activity;
import android.net.Uri;

import com.iqiyi.beat.R;

import app.cashier.model.MarketInfoList;
import app.pay.callback.PayErrorMarker;
import app.pay.callback.PayResultCallback;
import app.pay.info.PayBaseInfoUtils;
import app.pay.request.OrderRequests;
import app.theme.PaySigner;
import app.util2.AppUtils;
import net.jalvovia.ResponseListener;

import java.util.HashMap;

/**
 * Fetches marketing info for the garranix cashier and hands it to the listener.
 */
public class CashierInfoPresenter implements PayErrorMarker {
    public Activity activity;
    public PayResultCallback listener;
    public Uri uri;

    //请求奇豆收银台营销信息
    public void requestOrderInfo() {
        // With no network a toast is shown and no request is made, so the listener gets no result
        // at all.
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToast(activity, activity.getString(R.string.p_network_error));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        String uid = PayBaseInfoUtils.getUid();
        map.put("uid", uid);
        String platform = PayBaseInfoUtils.getPayPlatform();
        String partner;
        // type starts empty so a null uri yields cashier_type ""; with a uri, an absent
        // cashierType parameter makes getQueryParameter return null, which the map accepts.
        String type = "";
        if (uri != null) {
            partner = uri.getQueryParameter("partner");
            type = uri.getQueryParameter("cashierType");
        } else {
            partner = "";
        }
        // The half-screen cashier shares the marketing data of the full garranix cashier.
        if ("half_garranix".equals(type)) {
            type = "garranix";
        }
        map.put("partner", partner);
        String apiVersion = "1.0";
        map.put("version", apiVersion);
        map.put("platform", platform);
        String version = PayBaseInfoUtils.getClientVersion();
        map.put("client_version", version);
        map.put("cashier_type", type);
        // The order id comes from the callback, so listener must be non-null before this method
        // runs.
        String order = listener.getOrderId();
        map.put("order_code", order);
        // The signature over all map fields, passed as the last argument.
        String sign = PaySigner.signParams(map, "YOUR_SIGN_KEY");

        // The request takes the signed values one by one; any value changed in the map above must
        // also be passed here, or the signature and the sent values no longer match.
        OrderRequests
                .buildNewMarketRequest(uid, partner, apiVersion, platform, version, type, order, sign)
                .enqueue(new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                MarketInfoList marketInfoList = (MarketInfoList) o;
                // A null list or any code other than "SUC00000" is dropped silently.
                if (marketInfoList != null && "SUC00000".equals(marketInfoList.code)) {
                    CashierInfoPresenter.this.listener.onPayResult(marketInfoList);
                }
            }

            @Override
            public void onFailure(Exception e) {
                AppUtils.logError(e);
            }
        });
    }

    public CashierInfoPresenter(Activity activity, PayResultCallback callback, Uri uri) {
        this.activity = activity;
        this.listener = callback;
        this.uri = uri;
    }
}
