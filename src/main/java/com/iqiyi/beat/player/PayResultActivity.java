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
import com.iqiyi.beat.main.model.BeatInfoData;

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
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Layout must be set before any findCachedView call, or every lookup returns null.
        setContentView(R.layout.activity_pay_result);
        PingbackReporter pingbackReporter = PingbackReporter.INSTANCE;
        pingbackReporter.sendPage("payment", "22", "", "", "", "", "", "", "", "");
        AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenHeight(this));
        // A missing "DATA" extra is what selects the failure page; every later branch keys off
        // this field being null.
        this.beatBuyItemData = (BeatBuyItemData) getIntent().getSerializableExtra("DATA");
        ImageView imageView = (ImageView) findCachedView(R.id.ic_result);
        // Selected state marks success, so the icon follows the same null check as the groups
        // below.
        imageView.setSelected(this.beatBuyItemData != null);
        final String leadText;
        String linkText;
        String tailText;
        // Failure page: INVISIBLE keeps the success group's space, VISIBLE shows the fail
        // group. The link text is "返回上一页".
        if (this.beatBuyItemData == null) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.success_group);
            linearLayout.setVisibility(View.INVISIBLE);
            LinearLayout linearLayout2 = (LinearLayout) findCachedView(R.id.fail_group);
            linearLayout2.setVisibility(View.VISIBLE);
            leadText = "您可以";
            linkText = "返回上一页";
            tailText = "重新下单";
        } else {
            LinearLayout linearLayout3 = (LinearLayout) findCachedView(R.id.success_group);
            linearLayout3.setVisibility(View.VISIBLE);
            LinearLayout linearLayout4 = (LinearLayout) findCachedView(R.id.fail_group);
            linearLayout4.setVisibility(View.INVISIBLE);
            TextView textView = (TextView) findCachedView(R.id.pay_name);
            textView.setText(UserManager.userInfo.getStageName());
            TextView textView2 = (TextView) findCachedView(R.id.beat_name);
            textView2.setText(this.beatBuyItemData.beatName);
            TextView textView3 = (TextView) findCachedView(R.id.pay_price);
            StringBuilder priceBuilder = new StringBuilder().append("¥");
            // activityFreeTag picks activityPrice over fmtPrice; either way the shown price is "¥"
            // followed by that value.
            if (this.beatBuyItemData.activityFreeTag) {
                priceBuilder.append(this.beatBuyItemData.activityPrice);
            } else {
                priceBuilder.append(this.beatBuyItemData.fmtPrice);
            }
            textView3.setText(priceBuilder.toString());
            leadText = "稍后将文件发送至邮箱";
            // On success the link part of the sentence is the user's email address.
            linkText = UserManager.getEmail();
            tailText = " ，请注意查收";
        }
        SpannableString spannableString = new SpannableString(leadText + linkText + tailText);
        PayLinkSpan payLinkSpan = new PayLinkSpan(this);
        // The span covers exactly linkText. For the failure text, leadText has 3 chars and linkText
        // has 5, so the span runs from 3 to 8.
        int length = leadText.length();
        spannableString.setSpan(payLinkSpan, length, ((length + linkText.length()) - length) + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView4 = (TextView) findCachedView(R.id.pay_fail_back);
        textView4.setText(spannableString);
        TextView textView5 = (TextView) findCachedView(R.id.pay_email);
        textView5.setText(spannableString);
        ((TextView) findCachedView(R.id.pay_fail_back)).setMovementMethod(LinkMovementMethod.getInstance());
        if (this.beatBuyItemData != null) {
            // Needs at least two entries: index 1 supplies the colors, text and link, and index 0
            // supplies the title passed to the web page.
            if (this.beatBuyItemData.checkOrderJumpText != null && !this.beatBuyItemData.checkOrderJumpText.isEmpty()) {
                if (this.beatBuyItemData.checkOrderJumpText.size() > 1) {
                    FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.free_group);
                    frameLayout.setVisibility(View.VISIBLE);
                    // If Color.parseColor rejects either color string, the exception is swallowed
                    // and only that color is left unset.
                    try {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(DensityUtil.dp2px(this, 20.0f));
                        Object obj = this.beatBuyItemData.checkOrderJumpText.get(1);
                        gradientDrawable.setColor(Color.parseColor(((BeatInfoData.FilesDTO.JumpTextDTO) obj).getBgColor()));
                        TextView textView6 = (TextView) findCachedView(R.id.tx_free);
                        textView6.setBackground(gradientDrawable);
                    } catch (Exception ignored) {
                    }
                    try {
                        TextView textView7 = (TextView) findCachedView(R.id.tx_free);
                        Object obj2 = this.beatBuyItemData.checkOrderJumpText.get(1);
                        textView7.setTextColor(Color.parseColor(((BeatInfoData.FilesDTO.JumpTextDTO) obj2).getColor()));
                    } catch (Exception ignored) {
                    }
                    try {
                        TextView textView8 = (TextView) findCachedView(R.id.tx_free);
                        Object obj3 = this.beatBuyItemData.checkOrderJumpText.get(1);
                        textView8.setText(((BeatInfoData.FilesDTO.JumpTextDTO) obj3).getText());
                        ((FrameLayout) findCachedView(R.id.free_group)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Reads the list at click time from the field, not from the values
                                // captured while styling.
                                PayResultActivity payResultActivity = PayResultActivity.this;
                                Object obj = payResultActivity.beatBuyItemData.checkOrderJumpText.get(0);
                                String text = ((BeatInfoData.FilesDTO.JumpTextDTO) obj).getText();
                                Object obj2 = PayResultActivity.this.beatBuyItemData.checkOrderJumpText.get(1);
                                AppUtils.jumpToWeb(payResultActivity, text, ((BeatInfoData.FilesDTO.JumpTextDTO) obj2).getLinkUrl());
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
     * Link styling and clicks for the result sentence. It only acts on the failure page.
     */
    public final class PayLinkSpan extends ClickableSpan {
        public Context context;

        public PayLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // On the success page the email link does nothing when tapped.
            if (PayResultActivity.this.beatBuyItemData == null) {
                PayResultActivity.this.onBackPressed();
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // Failure shows an underlined link in color_face7d; success shows plain white text.
            textPaint.setColor(this.context.getResources().getColor(PayResultActivity.this.beatBuyItemData == null ? R.color.color_face7d : R.color.white));
            textPaint.setUnderlineText(PayResultActivity.this.beatBuyItemData == null);
        }
    }

    public BeatBuyItemData beatBuyItemData;

    /**
     * Lazily builds the id-to-view map. A null lookup result is stored as null, so a missing id is
     * searched again on every call.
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
