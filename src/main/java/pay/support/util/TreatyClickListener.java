/*
 * Click span that records a click pingback and an event, then opens a fixed page in the in-app
 * webview through PayBaseInfoUtils, using the owner view's context.
 */
package pay.support.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.pay.finance.init.DefaultInfoProvider;
import app.pay.info.PayBaseInfoUtils;
import app.pay.model.BizInfo;
import app.pingback2.TimedPingbackHelper;
import fingerprint.check.BankCardLog;
import pay.bankcard.input.ClickCallback;

import java.util.List;
import java.util.Objects;

/**
 * 查看协议监听
 */
public final class TreatyClickListener extends SpanHighlighter.ClickSpan {

    public final SpanHighlighter.Listener listener;
    public final List items;

    public TreatyClickListener(SpanHighlighter.Range range, int color, SpanHighlighter.Listener listener, List items) {
        super(range, color);
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        // listener must be a non-null ClickCallback. Any other type throws ClassCastException here
        // and null throws NullPointerException, before any pingback is sent.
        ClickCallback callback = (ClickCallback)listener;
        Objects.requireNonNull(callback);
        String pageSt = "20";
        String rSeat = "fingerpassword";
        String block = "fingerpassword";
        String rtSeat = "treaty";
        TimedPingbackHelper.sendClickPingback(pageSt, rSeat, block, rtSeat);
        BankCardLog.sendEvent("20", "pay_fingerpassword", "fingerpassword", "treaty");

        String url = "https://www.vendor.example/common/TouSerXY.html";
        if (!TextUtils.isEmpty(url)) {
            // The webview is started with the context of callback.owner.
            Context viewContext = callback.owner.getContext();
            SdkInfoFacade.ensureProvider();
            if (!TextUtils.isEmpty(url)) {
                // Without a provider the page is not opened and only an error is logged.
                if (SdkInfoFacade.provider != null) {
                    DefaultInfoProvider provider = (DefaultInfoProvider) SdkInfoFacade.provider;
                    BizInfo biz = new BizInfo();
                    // The page address goes into bizId, with an empty plugin name.
                    biz.bizId = url;
                    biz.bizPlugin = "";
                    PayBaseInfoUtils.toWebview(viewContext, biz);
                } else {
                    BankCardLog.logError("PayBaseInfoUtils", "toWebview failed");
                }
            }
        }

        Objects.requireNonNull((ClickCallback)listener);
    }

}
