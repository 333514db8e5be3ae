package cashier.result;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.dialog.CommonDialog;
import app.pay.callback2.PayRequest;
import app.pay.cashier.flow.PayFlowController;
import app.pay.interceptor.PayManager;
import app.pay.pingback2.OrderInfo;
import app.pay.pingback2.PayStats;
import app.paytype.model.PayItem;
import app.theme.PayUtils;
import app.ui.base.BaseFragment;
import app.util2.AppUtils;

/**
 * Base of the cashier pages hosted by QYCommonPayActivity: the page parameters of the cashier
 * URI, the pay manager of the page, the statistics every page sends, the loading and timeout
 * dialogs, and how a page hands a payment result on (to its result page) or closes the cashier
 * with a result for the caller.
 */
public class PayResultFragment extends BaseFragment {

    /** The result code a cashier closes with after a paid order (PAY_RESULT_STATE). */
    public static final int RESULT_PAID = 610001;
    /** Seconds a result page counts down before it closes by itself. */
    public static final int AUTO_CLOSE_SECONDS = 3;

    // the page parameters of the cashier URI: partner, rpage, block, rseat and diy_tag
    public String channelCode;
    public String sourceRpage;
    public String sourceBlock;
    public String sourceRseat;
    public String diyTag;

    public long pageStartTime;
    public long sessionStartTime;
    public long loadEndTime;
    /** The night mode the page's colours were last applied for. */
    public boolean appliedNightMode;
    public boolean nightMode;

    public PayManager payManager;
    /** The pay statistics of the running payment. */
    public OrderInfo payParams = new OrderInfo();
    /** The small-change (MONEY_PLUS_PAY) flow, when one runs. */
    public PayFlowController flowController;
    /** Given with the result when the cashier closes. */
    public int resultFlag;
    /** 1 once a payment failed in a way that counts for the caller. */
    public int failCount;

    // the QR code reload and the order status polling of the large-screen pages
    public Timer qrcodeReloadTimer;
    public TimerTask qrcodeReloadTask;
    public Timer statusPollTimer;
    public TimerTask statusPollTask;

    public Handler countdownHandler;

    /**
     * Ticks once a second for AUTO_CLOSE_SECONDS, then closes.
     */
    public interface CountdownCallback {
        void onTick(int remainingSeconds);

        void close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageStartTime = System.currentTimeMillis();
        sessionStartTime = System.nanoTime();
    }

    public FragmentActivity getHostActivity() {
        return hostActivity != null ? hostActivity : getActivity();
    }

    /**
     * Closes the cashier with a result for the page that opened it: PAY_RESULT_STATE holds the
     * code (RESULT_PAID after a paid order), and the order code goes along when there is one.
     */
    public void finishWithResult(Object result, int code, int flag) {
        Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("PAY_RESULT_STATE", code);
        data.putExtra("PAY_RESULT_FLAG", flag);
        if (result instanceof CashierPayResultInternal) {
            data.putExtra("PAY_RESULT_ORDER_CODE", ((CashierPayResultInternal) result).orderCode);
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /** The order ran out of time: the cashier closes as not paid. */
    public void finishWithResult() {
        finishWithResult(null, 630003, failCount);
    }

    /**
     * Shows what a payment gave back: the common cashier goes to its result page, the recharge
     * pages to theirs. Anything but a cashier result leaves the page as it is.
     */
    public void handlePayResult(Object result) {
        if (!isActivityReady() || !(result instanceof CashierPayResultInternal)) {
            return;
        }
        PayResultFragment page;
        String key;
        if (this instanceof RechargeHalfFragment) {
            page = new GarranixResultHalfFragment();
            key = "arg.garranix.pay.result.half";
        } else if (this instanceof CashierFragmentBase) {
            page = new ResultFragment();
            key = "arg.garranix.pay.result";
        } else {
            page = new CommonResultFragment();
            key = "arg.common.pay.result";
        }
        Bundle args = new Bundle();
        args.putParcelable(key, (CashierPayResultInternal) result);
        Uri uri = PayUtils.getUriFromBundle(getArguments());
        if (uri != null) {
            args.putString("uri_data", uri.toString());
        }
        page.setArguments(args);
        switchFragment(page, true);
    }

    /**
     * The request for the order of this page's URI; null without a URI.
     */
    public PayRequest buildPayRequestInfo(String amount) {
        Uri uri = PayUtils.getUriFromBundle(getArguments());
        if (uri == null) {
            return null;
        }
        PayRequest request = new PayRequest();
        request.partnerOrderNo = uri.getQueryParameter("partner_order_no");
        request.partner = uri.getQueryParameter("partner");
        request.cashierType = uri.getQueryParameter("cashierType");
        request.needRechargeQd = uri.getQueryParameter("needRechargeQD");
        request.channel = request.cashierType;
        request.amount = amount;
        request.stage = "1";
        return request;
    }

    /** The submit button reads the given text. */
    public void showHintText(TextView button, PayItem payItem, int resId) {
        if (button != null && isAdded()) {
            button.setText(getString(resId));
        }
    }

    /** The loading shown while a payment goes on. */
    public void showVerifyingLoading(PayItem payItem) {
        if (isActivityReady()) {
            hostActivity.showLoading();
        }
    }

    /** A pay step is running (ordering, querying): the page shows the loading. */
    public void showProgress(int step) {
        showVerifyingLoading(null);
    }

    /** The order ran out of time: say so, and close the cashier when the user confirms. */
    public void showTimeoutDialog() {
        Activity activity = getHostActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity, null);
        dialog.setMsgSub(activity.getString(R.string.p_pc_ordertimeout));
        dialog.setOrangeButton(activity.getString(R.string.p_complete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                finishWithResult();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    public void updateTitleBar(String title, int backgroundColor, int textColor, int backImageId) {
        TextView titleView = (TextView) findChildView(R.id.phoneTitle);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setTextColor(textColor);
            View bar = (View) titleView.getParent();
            if (bar != null) {
                bar.setBackgroundColor(backgroundColor);
            }
        }
        View back = findChildView(R.id.phoneTopBack);
        if (back instanceof ImageView && backImageId > 0) {
            ((ImageView) back).setImageResource(backImageId);
        }
    }

    /**
     * The pay statistics of the page: what was loaded (or paid), the error type and detail when
     * it failed, and how long it took.
     */
    public void reportPayment(String cashier, String tag, String errorType, String errorDetail, String costTime) {
        OrderInfo info = new OrderInfo();
        info.cashier = cashier;
        info.tag = tag;
        info.partner = channelCode;
        info.failType = errorType;
        info.failCode = errorDetail;
        info.backTm = costTime;
        PayStats.sendPayPingback(info);
    }

    /**
     * For the pay-type statistics: the pay types that show a promotion, as
     * "payType_promotion" joined with ",", with "_fold" added to those folded away.
     */
    public String buildActivityFoldParams(List<PayItem> items, boolean selected) {
        StringBuilder out = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (PayItem item : items) {
            if (item == null || (AppUtils.isBlank(item.promotion) && !selected)) {
                continue;
            }
            if (out.length() > 0) {
                out.append(',');
            }
            out.append(item.payType);
            if (!AppUtils.isBlank(item.promotion)) {
                out.append('_').append(item.promotion);
            }
            if ("1".equals(item.isHidden)) {
                out.append("_fold");
            }
        }
        return out.toString();
    }

    /**
     * For the pay-type statistics: the pay types in the order shown, each with its position,
     * counted from firstIndex.
     */
    public String buildPayTypesJson(List<PayItem> items, int firstIndex) {
        JSONArray array = new JSONArray();
        if (items != null) {
            int index = firstIndex;
            for (PayItem item : items) {
                if (item == null) {
                    continue;
                }
                try {
                    JSONObject one = new JSONObject();
                    one.put("pay_type", item.payType);
                    one.put("index", index++);
                    array.put(one);
                } catch (JSONException e) {
                    AppUtils.logError(e);
                }
            }
        }
        return array.toString();
    }

    /** Stops the QR code reload and the order polling. */
    public void cancelTimers() {
        if (qrcodeReloadTask != null) {
            qrcodeReloadTask.cancel();
            qrcodeReloadTask = null;
        }
        if (qrcodeReloadTimer != null) {
            qrcodeReloadTimer.cancel();
            qrcodeReloadTimer = null;
        }
        if (statusPollTask != null) {
            statusPollTask.cancel();
            statusPollTask = null;
        }
        if (statusPollTimer != null) {
            statusPollTimer.cancel();
            statusPollTimer = null;
        }
    }

    /**
     * Counts AUTO_CLOSE_SECONDS down on the main thread, then closes; stops when the page goes.
     */
    public void startCountdown(final CountdownCallback callback) {
        if (countdownHandler == null) {
            countdownHandler = new Handler(Looper.getMainLooper());
        }
        countdownHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i <= AUTO_CLOSE_SECONDS; i++) {
            final int remaining = AUTO_CLOSE_SECONDS - i;
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    if (remaining > 0) {
                        callback.onTick(remaining);
                    } else {
                        callback.close();
                    }
                }
            }, i * 1000L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }
}
