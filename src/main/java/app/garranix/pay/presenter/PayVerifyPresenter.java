/*
 * Re-fetches cashier info for the uri given at construction each time a dismissal is reported.
 * onDismiss builds a request from the uri, shows a verifying message, and on response dismisses
 * dialogs and either binds the CashierInfo into the fragment or reports an error with a reason
 * code. Every outcome ends in exactly one GpayPingback event with the elapsed time. The view must
 * be a CashierFragment, since the constructor and every callback cast it.
 */
package app.garranix.pay.presenter;

import android.net.Uri;

import com.iqiyi.beat.R;

import app.cashier.model.CashierInfo;
import app.cashier.model.CashierWrapper;
import app.pay.callback.DismissListener;
import app.pay.callback.PayEventMarker;
import app.pay.pingback2.ErrorClassifier;
import app.pay.pingback2.GpayPingback;
import app.pay.request.OrderRequests;
import app.theme.PayUtils;
import app.ui.base.BaseFragment;
import app.util2.AppUtils;
import cashier.result.CashierFragment;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

public class PayVerifyPresenter implements DismissListener {
    public PayEventMarker view;
    public Uri uri;

    /**
     * Stores view and uri, then calls onPayCallbackEmpty on the fragment straight away.
     */
    public PayVerifyPresenter(PayEventMarker view, Uri uri) {
        this.view = view;
        this.uri = uri;
        ((CashierFragment) view).onPayCallbackEmpty();
    }

    @Override
    public void onDismiss() {
        // uri must be non-null here; it is used both to build the request and for the query
        // parameters below.
        Request<CashierWrapper> request = OrderRequests.createFromUri(((CashierFragment) view).getActivity(), uri);
        CashierFragment fragment = (CashierFragment) view;
        if (fragment.isActivityReady()) {
            fragment.showMessage(fragment.getString(R.string.pay_verifying_other));
        }

        String partner = uri.getQueryParameter("partner");
        String ptype = uri.getQueryParameter("cashierType");
        uri.getQueryParameter("rpage");

        //"time start"
        final long start = System.nanoTime();
        request.enqueue(new ResponseListener<CashierWrapper>() {
            @Override
            public void onSuccess(CashierWrapper data) {
                final String time = AppUtils.elapsedMillis(start);
                String status;
                //get http data finished
                ((BaseFragment) view).dismissDialogs();

                // A null wrapper or a payload that is not a CashierInfo reports "EmptyData", and
                // the pingback status becomes "ShowDataNull".
                if (data != null && data.data instanceof CashierInfo) {
                    final CashierInfo order = (CashierInfo) data.data;
                    // A server-side failure passes the server's message and code to the view and
                    // uses that code as the pingback status; the return skips the shared pingback
                    // below so only one event is sent.
                    if (!"SUC00000".equals(order.resultCode)) {
                        ((CashierFragment) view).onGetDataError(order.message, time, "ReqErr", order.resultCode);
                        GpayPingback.sendGpayEvent(ptype, partner, order.resultCode, time);
                        return;
                    }
                    ((CashierFragment) view).bindCashierInfo(false, order, time);//绑定在UI
                    status = "";
                } else {
                    ((CashierFragment) view).onGetDataError(null, time, "ReqErr", "EmptyData");
                    status = "ShowDataNull";
                }

                GpayPingback.sendGpayEvent(ptype, partner, status, time);
            }

            // Transport failure: "NetErr" with the classified error to the view, PayUtils' error
            // message as the pingback status.
            @Override
            public void onFailure(Exception e) {
                //"time end"
                String time = AppUtils.elapsedMillis(start);
                ((BaseFragment) view).dismissDialogs();
                ((CashierFragment) view).onGetDataError(null, time, "NetErr", ErrorClassifier.classifyError(e));
                GpayPingback.sendGpayEvent(ptype, partner, PayUtils.errorMessage(e), time);
            }
        });
    }

}
