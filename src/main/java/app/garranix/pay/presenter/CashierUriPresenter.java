/*
 * Turns a cashier uri into a request for garranix cashier data and reports the outcome to the
 * bound page. Every path casts the view to CashierFragmentBase or BaseFragment, so the callback
 * given to the constructor must be such a fragment; construction also resets its state. handleUri
 * shows a verifying message, enqueues the uri request, and on completion dismisses dialogs and
 * calls onCashierResult or onCashierNotify with the elapsed time. Each completion then sends a
 * GpayPingback event, and failures also send a garranix load-failed event.
 */
package app.garranix.pay.presenter;

import android.net.Uri;

import com.iqiyi.beat.R;

import app.cashier.model.CashierWrapper;
import app.cashier.model.GarranixInfo;
import app.pay.callback.PayCashierCallback;
import app.pay.pingback2.ErrorClassifier;
import app.pay.pingback2.GpayPingback;
import app.pay.request.OrderRequests;
import app.theme.PayUtils;
import app.ui.base.BaseFragment;
import app.util2.AppUtils;
import cashier.result.CashierFragmentBase;
import cashier.tracking.GarranixCashierPingback;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

/**
 * Loads garranix cashier data from a uri and passes the result to the bound page.
 */
public class CashierUriPresenter {
    public PayCashierCallback view;

    /**
     * view must be a CashierFragmentBase; the constructor casts it at once.
     */
    public CashierUriPresenter(PayCashierCallback view) {
        this.view = view;
        ((CashierFragmentBase) view).resetState();
    }

    /*========== CashierUriPresenter ==========*/

    public void handleUri(Uri uri) {
        // A null uri notifies with three empty strings and returns, so no request and no pingback
        // follow.
        if (uri == null) {
            this.view.onCashierNotify("", "", "");
            return;
        }
        CashierFragmentBase view = (CashierFragmentBase) this.view;
        // The message appears only when the activity is ready, but both callbacks dismiss dialogs
        // either way.
        if (view.isActivityReady()) {
            view.showMessage(view.getString(R.string.pay_verifying_other));
        }
        //调用网络请求接口
        Request<CashierWrapper> request = OrderRequests.createFromUri(((CashierFragmentBase) this.view).getActivity(), uri);
        // Read before enqueueing so the callbacks can tag their pingbacks; either may be null when
        // the uri lacks the parameter.
        String partner = uri.getQueryParameter("partner");
        String cashierType = uri.getQueryParameter("cashierType");

        // elapsedMillis(start) turns this start mark into the time string passed to the view and
        // to both pingbacks.
        final long start = System.nanoTime();
        //方法请求，ResponseListener接口, 设置回调
        request.enqueue(new ResponseListener<CashierWrapper>() {
            @Override
            public void onSuccess(CashierWrapper data) {
                final String time = AppUtils.elapsedMillis(start);
                ((BaseFragment) CashierUriPresenter.this.view).dismissDialogs();
                String status;
                // Any payload that is not a GarranixInfo, a null one included, counts as wrong
                // data: "ReqErr"/"DataWrong" to the view plus a load-failed pingback.
                if (data.data instanceof GarranixInfo) {
                    GarranixInfo info = (GarranixInfo) data.data;
                    CashierUriPresenter.this.view.onCashierResult(false, info, time);
                    status = "";
                } else {
                    CashierUriPresenter.this.view.onCashierNotify(time, "ReqErr", "DataWrong");
                    GarranixCashierPingback.sendGarranixLoadFailed(partner);
                    status = "ShowDataNull";
                }
                // status is "" when a GarranixInfo arrived and "ShowDataNull" otherwise.
                GpayPingback.sendGpayEvent(cashierType, partner, status, time);
            }

            @Override
            public void onFailure(Exception e) {
                final String time = AppUtils.elapsedMillis(start);
                ((BaseFragment) CashierUriPresenter.this.view).dismissDialogs();
                // A transport failure reports "NetErr" with the classified error, while the
                // pingback status is PayUtils' error message for the same exception.
                CashierUriPresenter.this.view.onCashierNotify(time, "NetErr", ErrorClassifier.classifyError(e));
                GarranixCashierPingback.sendGarranixLoadFailed(partner);
                GpayPingback.sendGpayEvent(cashierType, partner, PayUtils.errorMessage(e), time);
            }
        });
    }
}
