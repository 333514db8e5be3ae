/*
 * Acts as the PayBridge for a PayCashierFragment: launchPay fetches cashier order info and returns
 * it through onOrderResult, and signParams builds a signed QR code URL. The constructor registers
 * the presenter with the fragment through setPresenter. Results reach the fragment only while the
 * view field is non-null. The status string passed along is "" on success, "ShowDataNull" on
 * missing data, or PayUtils' error message on failure.
 */
package app.garranix.pay.presenter;

import android.app.Activity;

import app.cashier.model.CashierInfo;
import app.cashier.model.CashierWrapper;
import app.pay.callback.PayBridge;
import app.pay.callback.PayStateMarker;
import app.pay.info.PayBaseInfoUtils;
import app.pay.callback2.PayRequest;
import app.pay.request.OrderRequests;
import app.theme.PaySigner;
import app.theme.PayUtils;
import app.util2.AppUtils;
import app.common.text.util.BundleFactory;
import cashier.result.PayCashierFragment;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

import java.util.HashMap;

public class QrCodePresenter implements PayBridge {

    public PayStateMarker view;

    public QrCodePresenter(PayStateMarker view) {
        this.view = view;
        ((PayCashierFragment) view).setPresenter(this);//绑定view和presenter
    }

    /*========== QrCodePresenter ==========*/

    @Override
    public void launchPay(Activity activity, PayRequest request) {
        // The request is built wholly from the PayRequest.
        Request cashierRequest = OrderRequests.buildCashierRequest(request);
        //"time start"
        long nanos = System.nanoTime();
        cashierRequest.enqueue(new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                CashierWrapper data = (CashierWrapper) o;
                String time = AppUtils.elapsedMillis(nanos);
                // The field is read when the response arrives, so clearing view before then drops
                // the result.
                PayStateMarker view = QrCodePresenter.this.view;
                if (view != null) {
                    // A null wrapper or a payload that is not a CashierInfo yields a null info
                    // with status "ShowDataNull".
                    if (data != null && data.data instanceof CashierInfo) {
                        ((PayCashierFragment)view).onOrderResult((CashierInfo) data.data, time, "", null);
                    } else {
                        ((PayCashierFragment)view).onOrderResult(null, time, "ShowDataNull", null);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                //"time end"
                String time = AppUtils.elapsedMillis(nanos);
                PayStateMarker view = QrCodePresenter.this.view;
                if (view != null) {
                    // Only the failure path passes the exception as the fourth argument.
                    String status = PayUtils.errorMessage(e);
                    ((PayCashierFragment)view).onOrderResult(null, time, status, e);
                }
            }
        });
    }

    @Override
    public String signParams(String partner, String order) {
        // The signature covers partner, partner_order_no, dfp and width; P00001 is appended to the
        // URL but is not in the signed map.
        HashMap<String, String> map = BundleFactory.createParamMap("partner", partner,
                "partner_order_no", order);
        String dfp = PayBaseInfoUtils.getDfp();
        map.put("dfp", dfp);
        // width is fixed at "384" and the same string goes into both the map and the URL, so the
        // signed and sent values agree.
        String width = "384";
        map.put("width", width);
        String sign = PaySigner.signParams(map, "YOUR_SIGN_KEY");

        StringBuilder builder = new StringBuilder();
        // Query order: partner, partner_order_no, dfp, P00001, width; e.g. partner "p1" and order
        // "o9" give "...partner=p1&partner_order_no=o9&dfp=...&P00001=...&width=384" before the
        // signature.
        builder.append("https://pay.cashier.example/").append("cashier/gen_qr_code?");
        builder.append("partner=").append(partner);
        builder.append("&");
        builder.append("partner_order_no=").append(order);
        builder.append("&");
        builder.append("dfp=").append(PayBaseInfoUtils.getDfp());
        builder.append("&");
        builder.append("P00001=").append(PayBaseInfoUtils.getUserAuthCookie());
        builder.append("&");
        builder.append("width=").append(width);
        return BundleFactory.appendAndBuild(builder, "&sign=", sign);
    }
}
