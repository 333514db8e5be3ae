/*
 * Receives the cashier data response for a pay activity and chooses the screen the activity shows.
 * The loading dialog is dismissed on every outcome first. Failures, null payloads and unknown
 * payload types close the activity; CashierInfo opens CashierFragment. GarranixInfo of type
 * "garranix" opens either a phone-pay fragment or a recharge fragment, depending on the URI's
 * fromtype. The cashier and recharge fragments receive the original URI as "uri_data" alongside
 * the serialized info.
 */
package cashier.callback;

import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.commoncashier.activity.QYCommonPayActivity;

import net.jalvovia.ResponseListener;
import app.util2.AppUtils;
import app.theme.PayUtils;
import cashier.result.CashierFragment;
import cashier.result.GarraNixPhonePayFragment;
import cashier.result.RechargeFragment;
import app.cashier.model.CashierInfo;
import app.cashier.model.CashierWrapper;
import app.cashier.model.GarranixInfo;

/**
 * 收银台数据接口回调
 */
public class PayResultCallback implements ResponseListener {
    public final QYCommonPayActivity activity;
    public final Uri uri;

    public PayResultCallback(QYCommonPayActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onFailure(Exception e) {
        activity.loadingDialog.dismiss();
        QYCommonPayActivity.closeActivity(activity);
    }

    @Override
    public void onSuccess(Object response) {
        // A null response casts to null and is caught by the check below; a response of another
        // class throws ClassCastException here.
        final CashierWrapper result = (CashierWrapper) response;
        activity.loadingDialog.dismiss();
        if (result == null || result.data == null) {
            QYCommonPayActivity.closeActivity(activity);
            return;
        }
        // The payload's runtime type picks the screen: CashierInfo opens the generic cashier,
        // GarranixInfo opens the garranix recharge flow, and anything else closes.
        if (result.data instanceof CashierInfo) {
            CashierInfo cashierInfo = (CashierInfo) result.data;
            // The back stack is cleared before the cashier fragment is shown; the phone-channel
            // branch below skips this step.
            activity.clearBackStack();
            activity.setTransparentBackground();
            CashierFragment frag = new CashierFragment();
            Bundle args = new Bundle();
            args.putString("uri_data", uri.toString());
            args.putSerializable("arg_cashier_info", cashierInfo);
            frag.setArguments(args);
            activity.showFragment(frag, true);
        } else if (result.data instanceof GarranixInfo) {
            final GarranixInfo garranixInfo = (GarranixInfo) result.data;
            if ("garranix".equals(garranixInfo.cashierType)) {
                if (isPhoneChannel(uri)) {
                    // The phone-pay fragment is built only from the URI; the garranix info is not
                    // passed on this path.
                    activity.showFragment(GarraNixPhonePayFragment.newInstance(uri), true);
                } else {
                    activity.clearBackStack();
                    RechargeFragment frag = new RechargeFragment();
                    Bundle args = new Bundle();
                    args.putString("uri_data", uri.toString());
                    args.putSerializable("arg_recharge_info", garranixInfo);
                    frag.setArguments(args);
                    activity.showFragment(frag, true);
                }

            } else {
                //其它兜底情况
                AppUtils.showToast(activity, "网络数据获取异常！");
                // An unexpected cashierType shows a toast and calls finish directly instead of
                // closeActivity.
                activity.finish();
            }
        } else {
            //兜底处理
            QYCommonPayActivity.closeActivity(activity);
        }
    }

    // 判断 uri 的 fromtype 是否为 1012
    private static boolean isPhoneChannel(Uri uri) {
        if (uri == null) {
            return false;
        }
        // A missing or non-numeric fromtype parses to 0 and so does not count as the phone
        // channel; "fromtype=1012" gives true.
        int appId = PayUtils.parseIntOr(uri.getQueryParameter("fromtype"), 0);
        return appId == 1012;
    }
}
