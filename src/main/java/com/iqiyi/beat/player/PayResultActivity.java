/*
 * Shows the outcome of a purchase: a BeatBuyItemData passed as the serializable "DATA" extra
 * selects the success page, and its absence selects the failure page. onCreate reports a page
 * pingback, fills the visible group and builds one sentence whose middle part is styled, and on
 * failure made clickable, by PayLinkSpan, which then calls onBackPressed. On success, a button
 * driven by checkOrderJumpText can also appear, and it opens a web page. The beatBuyItemData field
 * is the shared state: onCreate, PayLinkSpan and onBackPressed each branch on whether it is null.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatBuyItemData;

import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.display.stats.PingbackReporter;
import app.pay.pingback.PayResult;
import app.user.UserManager;
import app.util.AppUtils;


import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 支付结果页：成功 / 失败
 */
public final class PayResultActivity extends AppCompatActivity {
    /**
     * Maps boxed view ids to views found by findCachedView; it is created on the first lookup.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findCachedView call, because lookups search this
        // content through findViewById.
        setContentView(R.layout.activity_pay_result);
        PingbackReporter pingbackReporter = PingbackReporter.INSTANCE;
        pingbackReporter.sendPage("payment", "22", "", "", "", "", "", "", "", "");
        AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenHeight(this));
        // A missing extra leaves the field null, and every later branch in this class reads that
        // null as a failed payment; the result icon is then shown in its selected state only on
        // success.
        this.beatBuyItemData = (BeatBuyItemData) getIntent().getSerializableExtra("DATA");
        ((ImageView) findCachedView(R.id.ic_result)).setSelected(this.beatBuyItemData != null);
        // Each page fills these three parts, and they are joined in this order into one sentence
        // below.
        final String leadText;
        String linkText;
        String tailText;
        // Failure page: INVISIBLE keeps the success group's space, VISIBLE shows the fail
        // group. The link text is "返回上一页".
        if (this.beatBuyItemData == null) {
            ((LinearLayout) findCachedView(R.id.success_group)).setVisibility(View.INVISIBLE);
            ((LinearLayout) findCachedView(R.id.fail_group)).setVisibility(View.VISIBLE);
            leadText = "您可以";
            linkText = "返回上一页";
            tailText = "重新下单";
        } else {
            ((LinearLayout) findCachedView(R.id.success_group)).setVisibility(View.VISIBLE);
            ((LinearLayout) findCachedView(R.id.fail_group)).setVisibility(View.INVISIBLE);
            ((TextView) findCachedView(R.id.pay_name)).setText(UserManager.userInfo.getStageName());
            ((TextView) findCachedView(R.id.beat_name)).setText(this.beatBuyItemData.beatName);
            TextView priceView = (TextView) findCachedView(R.id.pay_price);
            StringBuilder priceBuilder = new StringBuilder().append("¥");
            // With activityFreeTag set, the activity price is shown instead of the formatted
            // price, after the same "¥" prefix.
            if (this.beatBuyItemData.activityFreeTag) {
                priceBuilder.append(this.beatBuyItemData.activityPrice);
            } else {
                priceBuilder.append(this.beatBuyItemData.fmtPrice);
            }
            priceView.setText(priceBuilder.toString());
            leadText = "稍后将文件发送至邮箱";
            // On success the styled part is the user's email; the span draws it white without
            // underline, and a tap on it does nothing because PayLinkSpan only acts when the data
            // is null.
            linkText = UserManager.getEmail();
            tailText = " ，请注意查收";
        }
        SpannableString spannableString = new SpannableString(leadText + linkText + tailText);
        PayLinkSpan payLinkSpan = new PayLinkSpan(this);
        // The span covers exactly linkText. For the failure text, leadText has 3 chars and linkText
        // has 5, so the span runs from 3 to 8.
        int length = leadText.length();
        // The same spannable then goes into both pay_fail_back and pay_email, but only
        // pay_fail_back gets LinkMovementMethod, so only there can a tap reach PayLinkSpan.
        spannableString.setSpan(payLinkSpan, length, ((length + linkText.length()) - length) + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findCachedView(R.id.pay_fail_back)).setText(spannableString);
        ((TextView) findCachedView(R.id.pay_email)).setText(spannableString);
        ((TextView) findCachedView(R.id.pay_fail_back)).setMovementMethod(LinkMovementMethod.getInstance());
        if (this.beatBuyItemData != null) {
            // The jump button needs success data and at least two checkOrderJumpText entries:
            // entry 1 supplies the colors, text and link URL, and entry 0 only the text handed to
            // jumpToWeb. With a shorter list, free_group keeps the visibility from the layout.
            if (this.beatBuyItemData.checkOrderJumpText != null && !this.beatBuyItemData.checkOrderJumpText.isEmpty()) {
                if (this.beatBuyItemData.checkOrderJumpText.size() > 1) {
                    ((FrameLayout) findCachedView(R.id.free_group)).setVisibility(View.VISIBLE);
                    // If Color.parseColor rejects either color string, the exception is swallowed
                    // and only that color is left unset.
                    try {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(DensityUtil.dp2px(this, 20.0f));
                        gradientDrawable.setColor(Color.parseColor(this.beatBuyItemData.checkOrderJumpText.get(1).getBgColor()));
                        ((TextView) findCachedView(R.id.tx_free)).setBackground(gradientDrawable);
                    } catch (Exception ignored) {
                    }
                    try {
                        ((TextView) findCachedView(R.id.tx_free)).setTextColor(Color.parseColor(this.beatBuyItemData.checkOrderJumpText.get(1).getColor()));
                    } catch (Exception ignored) {
                    }
                    // Text and click listener share one try, so if reading entry 1's text throws,
                    // the listener is not attached either.
                    try {
                        ((TextView) findCachedView(R.id.tx_free)).setText(this.beatBuyItemData.checkOrderJumpText.get(1).getText());
                        ((FrameLayout) findCachedView(R.id.free_group)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                PayResultActivity payResultActivity = PayResultActivity.this;
                                // The entries are read when the button is clicked, not when the
                                // listener is built, so the list in beatBuyItemData at tap time is
                                // used.
                                String text = payResultActivity.beatBuyItemData.checkOrderJumpText.get(0).getText();
                                AppUtils.jumpToWeb(payResultActivity, text, PayResultActivity.this.beatBuyItemData.checkOrderJumpText.get(1).getLinkUrl());
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed(), which finishes the activity.
        // Failure returns PayResult.FAIL's code, success returns RESULT_OK.
        setResult(this.beatBuyItemData == null ? PayResult.FAIL.getCode() : RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Styles the middle part of the result sentence and handles taps on it. It reads the enclosing
     * activity's beatBuyItemData on each draw and each click, so success and failure look and
     * behave differently.
     */
    public final class PayLinkSpan extends ClickableSpan {
        public Context context;

        public PayLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            if (PayResultActivity.this.beatBuyItemData == null) {
                // On failure a tap behaves like the back key, so the FAIL result code is set
                // before the activity finishes.
                PayResultActivity.this.onBackPressed();
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // Failure draws color_face7d with an underline; success draws white without one.
            textPaint.setColor(this.context.getResources().getColor(PayResultActivity.this.beatBuyItemData == null ? R.color.color_face7d : R.color.white));
            textPaint.setUnderlineText(PayResultActivity.this.beatBuyItemData == null);
        }
    }

    /**
     * Null means the failure page; it is set once in onCreate from the intent.
     */
    public BeatBuyItemData beatBuyItemData;

    /**
     * Looks a view up once and keeps it in viewCache. A null result is stored too, but because it
     * reads back as absent, a missing id is searched for again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
