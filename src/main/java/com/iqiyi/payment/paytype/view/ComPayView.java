/*
 * Shows a list of payment methods for one product inside a cashier panel. getData posts a signed
 * request, and its success path merges the returned products into productMap, picks the product
 * keyed by selectedPayType, turns its pay types into rows through buildPayTypes, and binds them to
 * the RecyclerView through a new adapter. buildPayTypes also counts row kinds, which updateHeight
 * turns into a pixel height for the PayHeightListener, along with the price of the checked row.
 * Each request outcome, success or failure, is reported once through reportEvent. selectedPayType,
 * setColors and setCallback affect the list only if they are set before the response arrives.
 */
package com.iqiyi.payment.paytype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.imageloader.Logger;
import app.theme.PaySigner;
import app.pay.interceptor.PayTask2;
import app.pay.interceptor.PayView;
import app.pay.info.PayBaseInfoUtils;
import app.pay.pingback2.ErrorClassifier;
import app.pay.pingback2.OrderInfo;
import app.pay.pingback2.PayStats;
import app.pay.pingback2.PingbackBuilder;
import app.paytype.model.PayInfoResponse;
import app.paytype.model.PayItem;
import app.util2.AppUtils;
import net.jalvovia.Priority;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;
import pay.type.adapter.PayUnitAdapter;
import app.pay.paytype.ui.PayTypeClickListener;
import pay.type.parser.PayInfoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComPayView extends RelativeLayout implements PayView {
    public static final int DEFAULT_INDEX = 0;
    public String sdkId = "";
    public PayViewStyle viewStyle = null;
    /**
     * Row counts from the last buildPayTypes call; updateHeight derives the height from them.
     */
    public int singleLineCount = 0;
    public int doubleLineCount = 0;
    public int tripleLineCount = 0;

    public View inflatedView;
    public PayUnitAdapter adapter;
    public RecyclerView payList;

    public ComPayView(Context context) {
        super(context);
        init();
    }

    public ComPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Products from every successful response accumulate here by key; a later response replaces
     * entries with the same key.
     */
    public Map<String, PayInfoResponse.ProductInfo> productMap = null;
    public String selectedPayType = "";
    public PayInfoResponse.ProductInfo selectedProduct = null;

    /**
     * Builds the request parameters twice: once in a map that is signed, and once on the request
     * builder with the same seventeen keys and values, to which the signature is added as sign.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("agenttype", PayBaseInfoUtils.getAgentType());
        map.put("android_id", PayBaseInfoUtils.getAndroidId());
        map.put("authcookie", PayBaseInfoUtils.getUserAuthCookie());
        map.put("authType", "1");
        map.put("cashier_version", "1.2");
        map.put("client_code", PayBaseInfoUtils.getClientCode());
        map.put("client_version", PayBaseInfoUtils.getClientVersion());
        map.put("device_id", PayBaseInfoUtils.getQiyiId());
        map.put("dfp", PayBaseInfoUtils.getDfp());
        map.put("gpad_platform_status", "0");
        map.put("partner", null);
        map.put("platform", PayBaseInfoUtils.getPayPlatform());
        map.put("plugin_version",  "unknown");
        map.put("product_codes","EMPTY_PRODUCT,");
        map.put("ptid", PayBaseInfoUtils.getPtid());
        map.put("qiyi_id", PayBaseInfoUtils.getQiyiId());
        map.put("version", "1.0");
        String sign = PaySigner.signParams(map, "YOUR_SIGN_KEY");

        Request.Builder builder = new Request.Builder<PayInfoResponse>();
        builder.url = "https://pay.shop.example/cashier/easy/info";
        builder.param("authcookie", PayBaseInfoUtils.getUserAuthCookie());
        builder.param("partner", null);
        builder.param("product_codes", "EMPTY_PRODUCT,");
        builder.param("version", "1.0");
        builder.param("platform", PayBaseInfoUtils.getPayPlatform());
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
        builder.param("gpad_platform_status", "0");
        builder.param("cashier_version", "1.2");
        builder.param("sign", sign);
        builder.readTimeout = 10000;
        builder.connectTimeout = 10000;
        builder.retryCount = 10000;
        builder.priority = Priority.IMMEDIATE;
        builder.parser = new PayInfoParser();
        builder.method = Request.Method2.POST;
        builder.responseClass = PayInfoResponse.class;
        Request request = builder.build();
        // Start time for the cost reported with every event from this request.
        long start = System.nanoTime();
        request.enqueue(new ResponseListener<PayInfoResponse>() {
            @Override
            public void onSuccess(PayInfoResponse payInfo) {
                String elapsed = AppUtils.elapsedMillis(start);
                // A one-pass loop: each failed check reports its own error code and breaks out, so
                // only the full success path reaches the final report.
                do {
                    if (payInfo == null) {
                        reportEvent(elapsed, "ReqErr", "EmptyData", "");
                        break;
                    }
                    if (!"SUC00000".equals(payInfo.code)) {
                        reportEvent(elapsed, "ReqErr", payInfo.code, "");
                        break;
                    }
                    if (payInfo.products == null) {
                        reportEvent(elapsed, "ReqErr", "EmptyProduct", "");
                        break;
                    }
                    // The first response's map is adopted as is; later ones are merged into it.
                    if (productMap == null) {
                        productMap = payInfo.products;
                    } else {
                        productMap.putAll(payInfo.products);
                    }
                    // The selected product is looked up in the merged map, so it may come from an
                    // earlier response.
                    selectedProduct = productMap.get(selectedPayType);
                    if (selectedProduct == null) {
                        reportEvent(elapsed, "ReqErr", "EmptyProduct", "");
                        break;
                    }
                    if (selectedProduct.payTypes == null || selectedProduct.payTypes.size() <= 0) {
                        reportEvent(elapsed, "ReqErr", "EmptyPaytype", "");
                        break;
                    }
                    // The view is shown only once a product with at least one pay type is found.
                    setVisibility(View.VISIBLE);
                    {
                        // Built-in colors and images apply only when setColors has not supplied a
                        // style before this point.
                        if (viewStyle == null) {
                            viewStyle = new PayViewStyle();
                            viewStyle.bgColor = 0xFF040F26;
                            viewStyle.accentColor = 0xFFFF7E00;
                            viewStyle.highlightColor = 0xffffffff;
                            viewStyle.dividerColor = 0xff8d939e;
                            viewStyle.iconUrl = "http://pic0.images.example/common/lego/20210316/db959027c1244d28b8b20c390b1a943c.png";
                            viewStyle.iconUrlAlt = "http://pic2.images.example/common/lego/20210316/75e1f956511943e6be644b47ae6df87c.png";
                            viewStyle.logoUrl = "http://pic1.images.example/common/lego/20210316/c41b59255e14487dae013de6d9250c12.png";

                        }

                    }
                    // Starts with the server's checked index, which counts hidden entries too.
                    List<PayItem> list = buildPayTypes(selectedProduct.checkedIndex);
                    adapter = new PayUnitAdapter(getContext(), list, selectedProduct.checkedIndex, viewStyle, new PayTypeClickListener(ComPayView.this));
                    if (callback != null) {
                        // The index check guards the get below; when it fails, neither the amount
                        // nor the height is reported.
                        if (selectedProduct.checkedIndex < selectedProduct.payTypes.size()) {
                            PayItem payItem = selectedProduct.payTypes.get(selectedProduct.checkedIndex);
                            // The amount passed on is the product's offPrice plus the checked pay
                            // type's offPrice.
                            callback.onAmountChanged(selectedProduct.offPrice + payItem.offPrice);
                            updateHeight();
                        }
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    payList.setLayoutManager(layoutManager);
                    payList.setAdapter(adapter);
                    PingbackBuilder pingback = new PingbackBuilder();
                    pingback.put("t", "22");
                    pingback.put("rpage", "pay_common_cashier_easy");
                    pingback.put("business", "55_1_2");
                    pingback.put("bstp", "55");
                    pingback.put("pay_biz", null);
                    pingback.send();
                    reportEvent(elapsed, "", "", "");
                    return;
                } while (false);
            }

            @Override
            public void onFailure(Exception e) {
                String elapsed = AppUtils.elapsedMillis(start);
                reportEvent(elapsed, "NetErr", ErrorClassifier.classifyError(e), "");
            }
        });
    }

    /**
     * Each dp value is converted to pixels separately. Example with 2 single-line rows, 1
     * double-line row and no other row kind: 2×47 + 58 + 16 = 168 dp worth of pixels. With the
     * third kind present, the padding becomes 8 dp and 48 dp is added per such row, a count that
     * buildPayTypes sets to one at most.
     */
    public final void updateHeight() {
        int h;
        if (tripleLineCount <= 0) {
            h = singleLineCount * AppUtils.dp2px(getContext(), 47) + doubleLineCount * AppUtils.dp2px(getContext(), 58) + AppUtils.dp2px(getContext(), 16);
        } else {
            h = singleLineCount * AppUtils.dp2px(getContext(), 47)
                    + doubleLineCount * AppUtils.dp2px(getContext(), 58)
                    + AppUtils.dp2px(getContext(), 8)
                    + tripleLineCount * AppUtils.dp2px(getContext(), 48);
        }
        Logger.info("ComPayView", "total:" + h + " (show1:" + singleLineCount + ",show2:" + doubleLineCount + ",show3:" + tripleLineCount);
        // Only the callback sees the result; with none set, the height is logged and dropped.
        if (callback != null) {
            callback.onHeightMeasured(h);
        }
    }

    /**
     * Build [PayItem]s from raw data fetched from network.
     *
     * @param checkedIndex index of checked pay item
     */
    public final List<PayItem> buildPayTypes(int checkedIndex) {
        // The checked index is written back so the product keeps it across rebuilds.
        selectedProduct.checkedIndex = checkedIndex;
        List<PayItem> list = new ArrayList<>();
        // Counters restart on every call so a rebuild does not add to old totals.
        tripleLineCount = 0;
        singleLineCount = 0;
        doubleLineCount = 0;
        if (selectedProduct.payTypes != null) {
            for (int i = 0; i < selectedProduct.payTypes.size(); i++) {
                // Hidden entries are skipped but still count toward the index i, so checkedIndex
                // refers to the full list; if it points at a hidden entry, no visible row is
                // checked.
                if (!"1".equals(selectedProduct.payTypes.get(i).isHidden)) {
                    selectedProduct.payTypes.get(i).isChecked = (checkedIndex == i) ? "1" : "0";
                    list.add(selectedProduct.payTypes.get(i));
                    if (1 == selectedProduct.payTypes.get(i).itemType) {
                        // An itemType 1 row takes two lines when it is a card payment with no card
                        // id yet or carries a promotion text, and one line otherwise.
                        if (("CARDPAY".equals(selectedProduct.payTypes.get(i).payType) && AppUtils.isBlank(selectedProduct.payTypes.get(i).cardId))
                                || !AppUtils.isBlank(selectedProduct.payTypes.get(i).promotion)) {
                            doubleLineCount++;
                        } else {
                            singleLineCount++;
                        }
                    } else {
                        // Any other item type only marks that the third row kind is present; it is
                        // not counted per item.
                        tripleLineCount = 1;
                    }
                }
            }
        }
        return list;
    }

    public void init() {
        // Inflating with this as the root attaches the layout to the view, and payList is looked
        // up inside it.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.p_com_pay_view, this);
        payList = inflatedView.findViewById(R.id.payList);
        // The device id becomes the session id on every reported event.
        sdkId = PayStats.getOrCreateDeviceId();
    }

    public OrderInfo event = null;

    /**
     * Builds a fresh event each time and keeps it in the event field; an empty error type and code
     * mean success. All status flags are sent as 0, and the stage and scene are fixed.
     */
    public void reportEvent(String elapsed, String errorType, String code, String extra) {
        event = new OrderInfo();
        event.stage = "B";
        event.sessionId = sdkId;
        event.costTime = elapsed;
        event.detail = "";
        event.errorType = errorType;
        event.errorCode = code;
        event.message = "";
        event.extra = extra;
        event.scene = "common_easy";
        event.payBiz = null;
        event.payStatus = "0";
        event.resultStatus = "0";
        event.showStatus = "0";
        event.clickStatus = "0";
        PayStats.sendPayPingback(event);
    }

    @Override
    public void showDialog(String title, String content, PayTask2 task) {

    }

    @Override
    public void dismissDialogs() {

    }

    @Override
    public void showProgress(int progressType) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 请求布局后，在下一次消息循环中按当前尺寸重新测量并布局
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Each requestLayout call posts its own pass, so several calls in a row queue several
        // passes.
        post(new Runnable() {
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    /**
     * Receives the computed pixel height from updateHeight and the summed price of the checked row
     * from the success path.
     */
    public interface PayHeightListener {
        void onHeightMeasured(int h);

        void onAmountChanged(Long l);
    }

    public PayHeightListener callback = null;

    public void setCallback(PayHeightListener l) {
        this.callback = l;
    }

    public static class PayViewStyle {
        public int bgColor, accentColor, highlightColor, dividerColor;
        public String iconUrl, iconUrlAlt, logoUrl;
    }

    /**
     * 设置颜色
     */
    public void setColors(PayViewStyle v) {
        // A null style is ignored and the previous one is kept.
        if (v != null) {
            viewStyle = v;
        }
    }

}
