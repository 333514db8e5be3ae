/*
 * Runs a recharge page with a grid of amounts, a QR code image for the selected amount, and a
 * result panel that appears once the payment is seen. Once an order is available, either already
 * set when the view is created or accepted by onOrderResponse, initPayView builds the grid, shows
 * the price, loads the QR image and starts polling the order status. Two timer/task pairs drive
 * the page: one reloads the QR image every order.expireMillis, the other polls the status every 2
 * s. Each pair is created only when its timer field is null, so it must be cancelled and nulled
 * before it can be started again. A status of "1" swaps to the result panel, stops polling and
 * starts a countdown that finishes the host activity.
 */
package cashier.result;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;
import java.util.TimerTask;

import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoader2;
import app.pay.pingback2.ErrorClassifier;
import app.pay.pingback2.GpayPingback;
import app.theme.PayUtils;
import app.theme.ThemeViews;
import app.ui.util.CommonUtils;
import app.paytype.impl.GarranixAmountAdapter;
import app.pay.callback.PayNoticeMarker;
import app.pay.callback.PaySignCallback;
import app.cashier.model.FeeStatusResult;
import app.cashier.model.RechargeInfo;
import app.cashier.parser.FeeStatusParser;
import app.pay.request.OrderRequests;
import cashier.tracking.GarranixCashierPingback;
import cashier.tracking.GarranixResultPingback;
import app.pay.interceptor.PayTask2;
import app.pay.interceptor.PayView;
import com.iqiyi.beat.R;
import net.jalvovia.ResponseListener;
import net.jalvovia.Request.Method2;
import app.pay.net.http.request.RequestBuilder;

/**
 * Android Pad 设备奇豆充值支付页
 */
public class GarranixPayFragment extends PayResultFragment implements PayNoticeMarker, PayView {

    public static final int DEFAULT_INDEX = 0;

    public ImageView closeBtn;
    public TextView payTitle;
    public TextView paytypeTitle;
    public LinearLayout payPanelContent;
    public TextView resultTip;
    public TextView resultTimer;
    public RecyclerView productList;
    public GarranixAmountAdapter adapter;
    public View root_layout;
    public View product_pannel;
    public View payPanel;
    public View pxPayResultPanel;
    public ImageView qrcodeImg;
    public TextView payPrice;
    public TextView paytypeWx;
    public TextView paytypeAli;
    public TextView page_title;
    public TextView payType;
    /**
     * onOrderResponse stores the order only when its code is "A00000"; initPayView and loadQrCode
     * read its amounts and expireMillis.
     */
    public RechargeInfo order;

    /**
     * Back closes the whole host activity; it does nothing when hostActivity is null.
     */
    @Override
    public void onBackKey() {
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    /**
     * Signs each QR request in loadQrCode, and receives onSignError when the view is created
     * before any order exists.
     */
    public PaySignCallback presenter;

    /**
     * Needs order to be set and the views to be bound by onViewCreated. It sizes the grid to the
     * screen, picks the initial amount, shows its price and QR code, starts polling, and then
     * attaches the selection listener so that later taps restart all three.
     */
    public void initPayView() {
        root_layout.setVisibility(View.VISIBLE);
        ThemeViews.setThemedTextColor(payType, 0xFF333333, 0xFFFFFFFF);
        ThemeViews.setThemedTextColor(payTitle, 0xFF333333, 0xFFFFFFFF);
        ThemeViews.setThemedTextColor(paytypeWx, 0xFF999999, 0xFF999999);
        ThemeViews.setThemedTextColor(paytypeAli, 0xFF999999, 0xFF999999);
        ThemeViews.setThemedTextColor(paytypeTitle, 0xFF999999, 0xFF999999);
        // payTitle and payType are themed above; this view is bound to R.id.paytype_agree, and
        // tapping it opens a fixed web page through PayUtils.jumpToUrl.
        paytypeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayUtils.jumpToUrl(getContext(), "https://account.example/recharge/protocol.action");
            }
        });
        // The column count follows the screen width in dp. For example, a 700 dp screen gets 3
        // columns, a 450 dp screen gets 2, and a 360 dp screen gets 1.
        int columnCount;
        int screenWidth = AppUtils.getScreenWidth(getContext());
        if (screenWidth >= AppUtils.dp2px(getContext(), 600)) {
            columnCount = 3;
        } else if (screenWidth >= AppUtils.dp2px(getContext(), 400)) {
            columnCount = 2;
        } else {
            columnCount = 1;
        }
        // The last amount flagged checked wins. If none is flagged, index 0 is used, so the order
        // must hold at least one amount.
        int selectedIndex = 0;
        for (int i = 0; i < order.amounts.size(); i++) {
            if (order.amounts.get(i).checked) {
                selectedIndex = i;
            }
        }

        adapter = new GarranixAmountAdapter(getHostActivity(), order, selectedIndex);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        productList.setLayoutManager(layoutManager);
        productList.setAdapter(adapter);

        // Price and QR code use the same selected amount, so the code shown matches the displayed
        // price.
        showPrice(order.amounts.get(selectedIndex));
        loadQrCode(order.amounts.get(selectedIndex));
        // Polling starts together with the first QR load. A later selection goes through
        // ProductSelectListener, which calls cancelTimers and then restarts both.
        startPollOrderStatus();

        adapter.listener = new ProductSelectListener(this);

        // The pay panel switches to a side-by-side layout at 480 dp, a different threshold from
        // the grid's. A 500 dp screen, for example, gets 2 columns and a horizontal panel.
        if (screenWidth >= AppUtils.dp2px(getContext(), 480)) {
            payPanelContent.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            payPanelContent.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Loads the QR image for one amount and schedules repeated reloads of that same amount. A
     * blank amount returns before any request or timer, so no reload starts.
     */
    public final void loadQrCode(final RechargeInfo.RechargeAmount product) {
        if (AppUtils.isBlank(product.amount)) {
            return;
        }
        String amount = product.amount;
        // Without a presenter the URL is the empty string, and the result then depends on
        // ImageLoader2.
        String imgUrl = presenter != null
                ? presenter.signRequest(channelCode, amount)
                : "";
        ImageLoader2.load(getContext(), imgUrl, true, new ImageLoader.ImageListener() {
            @Override
            public void onSuccess(Bitmap bitmap, String imageUrl) {
                // A null bitmap is handled like a load failure: the placeholder image is shown and
                // both timers stop.
                if (bitmap != null) {
                    qrcodeImg.setImageBitmap(bitmap);
                } else {
                    clearQrAndTimers(GarranixPayFragment.this);
                }
            }

            @Override
            public void onFailure(int reason) {
                clearQrAndTimers(GarranixPayFragment.this);
            }
        });
        // The guard keeps the reload timer from rescheduling itself. The timer calls loadQrCode
        // again, finds qrcodeReloadTimer already set, and only reloads the image.
        if (qrcodeReloadTimer == null) {
            qrcodeReloadTimer = new Timer();
            qrcodeReloadTask = new TimerTask() {
                @Override
                public void run() {
                    loadQrCode(product);
                }
            };
            // The first reload waits one expireMillis and then repeats at that period. The task
            // always reloads the product captured here, so switching amounts requires the timer to
            // be cleared first.
            qrcodeReloadTimer.schedule(qrcodeReloadTask, order.expireMillis, order.expireMillis); //一段时间后刷新二维码
        }
    }

    /**
     * The argument must implement PaySignCallback, or the cast throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        this.presenter = (PaySignCallback) presenter;
    }

    @Override
    public void showProgress(int progress) {

    }

    /**
     * Binds every view before anything styles or fills it. It then either builds the page from an
     * existing order or, when there is no order, shows loading and hands off to the presenter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root_layout = findChildView(R.id.root_layout);
        closeBtn = (ImageView) findChildView(R.id.close_btn);
        page_title = (TextView) findChildView(R.id.page_title);
        product_pannel = findChildView(R.id.product_pannel);
        productList = (RecyclerView) findChildView(R.id.product_list);
        payPanel = findChildView(R.id.pay_pannel);
        qrcodeImg = (ImageView) findChildView(R.id.qrcode_img);
        payTitle = (TextView) findChildView(R.id.pay_title);
        payPrice = (TextView) findChildView(R.id.pay_price);
        // payType holds the paytype_title view, while paytypeTitle holds paytype_agree (bound
        // below).
        payType = (TextView) findChildView(R.id.paytype_title);
        paytypeWx = (TextView) findChildView(R.id.paytype_wx);
        paytypeAli = (TextView) findChildView(R.id.paytype_ali);
        paytypeTitle = (TextView) findChildView(R.id.paytype_agree);
        // applyStyles reads root_layout, closeBtn, page_title, product_pannel and payPanel, so it
        // must run after they are bound.
        applyStyles();

        closeBtn.setOnClickListener(new CloseClickListener(this));

        payPanelContent = (LinearLayout) findChildView(R.id.pay_pannel_content);
        pxPayResultPanel = findChildView(R.id.pay_pannel_result);
        resultTip = (TextView) findChildView(R.id.result_tip);
        resultTimer = (TextView) findChildView(R.id.result_timer);

        // With neither an order nor a presenter, the page stays as inflated and nothing is
        // requested.
        if (order != null) {
            initPayView();
        } else if (presenter != null) {
            if (isActivityReady()) {
                hostActivity.showLoading();
            }
            presenter.onSignError(channelCode);
        }
    }

    @Override
    public void showDialog(String title, String msg, PayTask2 hook) {

    }


    /**
     * Polls the order status every 2 s, after an initial 2 s delay, until the status is "1" or the
     * response reports failure. The null check makes repeated calls harmless while a poll timer is
     * live.
     */
    public final void startPollOrderStatus() {
        if (statusPollTimer == null) {
            statusPollTimer = new Timer();
            statusPollTask = new TimerTask() {
                @Override
                public void run() {
                    // A new request is built on every tick. The order key is read from
                    // OrderRequests.baseUrl at the time of the tick.
                    RequestBuilder<FeeStatusResult> requestBuilder = new RequestBuilder<>();
                    requestBuilder.url = "https://account.example/order/status.action";
                    requestBuilder.addParam("order_key", OrderRequests.baseUrl);
                    requestBuilder.parser = new FeeStatusParser();
                    requestBuilder.method = Method2.POST;
                    requestBuilder.responseClass = FeeStatusResult.class;
                    requestBuilder.build().enqueue(new ResponseListener<FeeStatusResult>() {
                        @Override
                        public void onFailure(Exception exception) {

                        }

                        @Override
                        public void onSuccess(FeeStatusResult feeStatusResult) {
                            // Responses that are null, or whose code is not "A00000", are ignored
                            // and polling continues.
                            if (feeStatusResult != null &&
                                    "A00000".equals(feeStatusResult.code)) {
                                // Status "1" switches from the pay view to the result view. Each
                                // view is null-checked because the timer can fire after the views
                                // have gone.
                                if ("1".equals(feeStatusResult.status)) {
                                    if (product_pannel != null) {
                                        product_pannel.setVisibility(View.GONE);
                                    }
                                    if (payPanelContent != null) {
                                        payPanelContent.setVisibility(View.GONE);
                                    }
                                    if (pxPayResultPanel != null) {
                                        pxPayResultPanel.setVisibility(View.VISIBLE);
                                    }
                                    ThemeViews.setThemedTextColor((TextView) findChildView(R.id.result_text), 0xFF333333, 0xFFFFFFFF);
                                    if (resultTip != null) {
                                        int textColor = ThemeViews.isNightMode(getContext()) ? Color.WHITE : 0xFF333333;
                                        // The tip is built from three segments: the recharge
                                        // phrase, the fee and the unit name. The fee gets its own
                                        // color and the outer segments use the theme text color.
                                        String[] segments = {getString(R.string.p_you_have_recharge) + " ", feeStatusResult.fee,
                                                new StringBuilder().append(' ').append(getString(R.string.p_garranix)).toString()};
                                        Integer[] colors = {textColor, 0xFFFC6320, textColor};
                                        StringBuilder sb = new StringBuilder();
                                        int length = segments.length;
                                        for (int i = 0; i < length; i++) {
                                            sb.append(segments[i]);
                                        }
                                        SpannableStringBuilder spannableString = new SpannableStringBuilder(sb.toString());
                                        // begin advances only past non-blank segments. For
                                        // example, with segments of length 8, 2 and 5, the spans
                                        // cover 0–8, 8–10 and 10–15.
                                        int begin = 0;
                                        for (int i = 0; i < segments.length; i++) {
                                            if (!AppUtils.isBlank(segments[i])) {
                                                int segmentColor = 0;
                                                if (colors[i] != null) {
                                                    segmentColor = colors[i];
                                                }
                                                spannableString.setSpan(new ForegroundColorSpan(segmentColor), begin, begin + segments[i].length(),
                                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                                begin += segments[i].length();
                                            }
                                        }
                                        resultTip.setText(spannableString);
                                    }

                                    // Polling is stopped before the countdown starts, so a later
                                    // response cannot show the result twice or start a second
                                    // countdown.
                                    if (statusPollTimer != null) {
                                        statusPollTimer.cancel();
                                        statusPollTimer = null;
                                    }
                                    if (statusPollTask != null) {
                                        statusPollTask.cancel();
                                        statusPollTask = null;
                                    }
                                    // The countdown shows the remaining seconds in resultTimer
                                    // and, at the end, closes the host activity.
                                    startCountdown(new PayResultFragment.CountdownCallback() {
                                        @Override
                                        public void onTick(int timeout) {
                                            if (resultTimer != null) {
                                                resultTimer.setText(getString(R.string.p_auto_close, timeout));
                                            }
                                        }

                                        @Override
                                        public void close() {
                                            getHostActivity().finish();
                                        }
                                    });
                                    GarranixResultPingback.sendGarranixErrorResult("", feeStatusResult.status, channelCode);
                                    GpayPingback.sendGpayPingback(String.valueOf(5), "qidoupad", channelCode, "", "", "", "", "", "");
                                } else if (!feeStatusResult.success) {
                                    if (statusPollTimer != null) {
                                        statusPollTimer.cancel();
                                        statusPollTimer = null;
                                    }
                                    if (statusPollTask != null) {
                                        statusPollTask.cancel();
                                        statusPollTask = null;
                                    }
                                }
                            }
                        }
                    });
                }
            };
            // The first poll runs after 2000 ms and then every 2000 ms, on the Timer's own thread.
            statusPollTimer.schedule(statusPollTask, 2000, 2000);
        }
    }

    /**
     * A blank message falls back to the generic load-error string. Every call reports a load
     * failure and closes the host activity, so the page does not survive an error.
     */
    public void showError(String message) {
        String errMsg = message;
        if (AppUtils.isBlank(errMsg)) {
            errMsg = getString(R.string.p_getdata_error);
        }
        AppUtils.showToast(getHostActivity(), errMsg);
        GarranixCashierPingback.sendGarranixLoadFailed(channelCode);
        getHostActivity().finish();
    }

    /**
     * Shows the amount followed by the currency character. A null product or blank amount leaves
     * the previous price on screen.
     */
    public final void showPrice(RechargeInfo.RechargeAmount product) {
        if (product == null || AppUtils.isBlank(product.amount)) {
            return;
        }
        ThemeViews.setThemedTextColor(payPrice, 0xFF333333, 0xFFFFFFFF);
        String priceText = CommonUtils.formatGarraNixAmountDefault(product.amount) + "元";
        SpannableString spannable = new SpannableString(priceText);
        // Both spans end at length - 1, so only the number is enlarged to 32 dp and colored. For
        // example, "30元" has length 3, and the spans cover "30" while "元" keeps the default style.
        spannable.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(getContext(), 32)), 0, priceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xFFFC6320), 0, priceText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        payPrice.setText(spannable);
    }

    /**
     * Only theme-dependent backgrounds, icons and title color are set here. onResume calls it
     * again when night mode changes.
     */
    public final void applyStyles() {
        ThemeViews.setThemedCornerBackground(root_layout, 0xFFFFFFFF, 0xFF272727, 10);
        ThemeViews.setThemedImage(closeBtn, R.drawable.p_close_1_light, R.drawable.p_close_1_dark);
        ThemeViews.setThemedTextColor(this.page_title, 0xFF333333, 0xFFFFFFFF);
        ThemeViews.setThemedBorderBackground(product_pannel, 1, 0xFFE5E5E5, 0xFF333333, 0xFFFFFFFF, 0xFF252525, 5);
        ThemeViews.setThemedBorderBackground(payPanel, 1, 0xFFE5E5E5, 0xFF333333, 0xFFFFFFFF, 0xFF252525, 5);
    }

    /**
     * Handles the order request. Success stores the order and builds the page; a failing code or a
     * null order shows the error and closes the page. Nothing happens once the activity is no
     * longer ready.
     */
    public void onOrderResponse(RechargeInfo order, String requestTime, String errorMessage, Exception error) {
        if (!isActivityReady()) {
            return;
        }
        dismissDialogs();
        // elapsed is filled only on the success path, so the failure reports carry an empty
        // duration.
        long start = System.nanoTime();
        String errCode = "";
        String elapsed = "";
        String errorType = null;
        if (order != null) {
            if ("A00000".equals(order.code)) {
                this.order = order;
                initPayView();
                GpayPingback.sendGpayEvent("qidoupad", channelCode, "", requestTime);
                errorType = "";
                GarranixCashierPingback.sendGarranixPayResult("", channelCode, sourceRpage, sourceBlock, sourceRseat, "", "");
                elapsed = AppUtils.elapsedMillis(start);
            } else {
                // A response carries the error type "ReqErr" with the server's code. A null order
                // means the request itself failed: "NetErr" with a classified exception.
                errorType = "ReqErr";
                errCode = order.code;
                showError(order.message);
                GpayPingback.sendGpayEvent("qidoupad", channelCode, errorMessage, requestTime);
            }
        } else {
            errorType = "NetErr";
            errCode = ErrorClassifier.classifyError(error);
            showError("");
            GpayPingback.sendGpayEvent("qidoupad", channelCode, errorMessage, requestTime);
        }
        // Every path that passes the readiness check reports exactly once, with errorType set to
        // "" on success.
        reportPayment("qidoupad", requestTime, errorType, errCode, elapsed);
    }

    /**
     * Reads the partner, page, block, seat and diy_tag values from the argument URI. When there is
     * no URI, those fields keep their previous values.
     */
    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        Uri uri = PayUtils.getUriFromBundle(getArguments());
        if (uri != null) {
            channelCode = uri.getQueryParameter("partner");
            sourceRpage = uri.getQueryParameter("rpage");
            sourceBlock = uri.getQueryParameter("block");
            sourceRseat = uri.getQueryParameter("rseat");
            diyTag = uri.getQueryParameter("diy_tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain every id bound in onViewCreated, because the casts and calls
        // there assume each one exists.
        return inflater.inflate(R.layout.p_qd_pad_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimers();
        GarranixCashierPingback.sendGarranixTimeReport(String.valueOf(System.currentTimeMillis() - pageStartTime), channelCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styles are re-applied only when the app's night mode differs from the last value seen,
        // and that value is then remembered.
        if (nightMode != PayBaseInfoUtils.isAppNightMode(getContext())) {
            nightMode = PayBaseInfoUtils.isAppNightMode(getContext());
            getContext();
            CommonUtils.setNightMode(nightMode);
            applyStyles();
        }
    }

    /**
     * Runs when a QR load fails or returns no bitmap. It shows the placeholder and stops status
     * polling as well as the reloads. Nulling the fields lets the next selection restart both
     * through loadQrCode and startPollOrderStatus.
     */
    public static void clearQrAndTimers(GarranixPayFragment garranixPayFragment) {
        garranixPayFragment.qrcodeImg.setImageResource(R.drawable.p_qrcode_null_light);
        if (garranixPayFragment.qrcodeReloadTimer != null) {
            garranixPayFragment.qrcodeReloadTimer.cancel();
            garranixPayFragment.qrcodeReloadTimer = null;
            garranixPayFragment.qrcodeReloadTask = null;
        }
        if (garranixPayFragment.statusPollTimer != null) {
            garranixPayFragment.statusPollTimer.cancel();
            garranixPayFragment.statusPollTimer = null;
            garranixPayFragment.statusPollTask = null;
        }
    }
}
