/*
 * Shows the common cashier's payment result as a bottom sheet and drives the follow-up step after
 * a successful payment. onViewCreated reads the result and URI from the arguments and builds a
 * CashierInfoPresenter, passing the fragment itself as the callback. onResume themes the views,
 * fills the result texts and amounts, and asks the presenter for order info, whose market list
 * reaches onPayResult. With market items the page lists them in an ad RecyclerView. With none it
 * schedules verifyPay three seconds later, which picks password setup, fingerprint setup or
 * finishing, and pingbacks record the result, back presses, finish steps and time on page.
 */
package cashier.result;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

import java.util.List;

import app.cashier.model.MarketInfoList;
import app.cashier.model.MarketItem;
import app.pay.pingback2.GpayPingback;
import app.device.util.DeviceUtils;
import app.pay.finance.init.PayInitializer;
import com.iqiyi.basepay.api.QYPayManager;
import app.pay.callback.PayErrorMarker;
import app.pay.callback.PayResultCallback;
import app.pay.info.PayBaseInfoUtils;
import app.pay.pingback2.PingbackBuilder;
import app.pay.theme.ThemeConfig;
import app.paytype.impl.CashierAdapter;
import app.garranix.pay.presenter.CashierInfoPresenter;
import app.theme.PayUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.ui.util.CommonUtils;
import app.util2.AppUtils;
import cashier.tracking.CashierPingbackFactory;
import cashier.tracking.CashierResultPingback;

/**
 * 统一的支付结果页面
 */
public class CommonResultFragment extends PayResultFragment implements PayResultCallback {

    /**
     * Built in onViewCreated as a CashierInfoPresenter; onResume casts it back to that type to
     * request order info.
     */
    public PayErrorMarker presenter;
    /**
     * Payment URI read from the arguments and handed to the presenter.
     */
    public Uri uri;
    /**
     * Result parsed from the arguments; the pingbacks here read its partner and payType.
     */
    public CashierPayResultInternal payResult;
    /**
     * These view references are filled in onResume when a result is present and are looked up
     * again on each resume.
     */
    public TextView payResultTextView;
    public TextView paySuccessTextView;
    public LinearLayout topTransparentLayout;
    public View rootLayout;
    public View dividerLine;
    /**
     * Created on the first non-empty market answer and reused; each later answer overwrites its
     * data, items and bizId.
     */
    public CashierAdapter adAdapter;
    /**
     * Created lazily on the first empty market answer, posts the delayed verifyPay, and is cleared
     * in onPause.
     */
    public Handler verifyHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.p_common_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The theme and the night mode flag are set up here, before onResume colours any view by
        // theme name.
        ThemeConfig.applyTheme();
        getContext();
        CommonUtils.setNightMode(PayBaseInfoUtils.isAppNightMode(getContext()));
        Bundle arguments = getArguments();
        // Without arguments the method stops here, so payResult and uri stay null as well.
        if (arguments == null) {
            return;
        }
        // The result arrives as a Parcelable under this key; a missing key gives null, which makes
        // onResume skip the whole result block.
        payResult = arguments.getParcelable("arg.common.pay.result");
        uri = PayUtils.getUriFromBundle(arguments);
        // As in the Garranix page, missing arguments leave presenter null, and onResume would then
        // fail on requestOrderInfo.
        presenter = new CashierInfoPresenter(getHostActivity(), this, uri);
    }

    @Override
    public String getOrderId() {
        // Falls back to an empty string, not null, when no result was passed.
        if (payResult != null) {
            return payResult.orderCode;
        }
        return "";
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides in from the bottom; leaving first clears the top overlay's background so
        // the overlay shows no colour while the page slides out.
        if (enter) {
            return AppUtils.createSlideInFromBottomAnimation();
        } else {
            // The overlay belongs to the host activity's layout, so it is looked up there once and
            // then cached.
            if (topTransparentLayout == null) {
                topTransparentLayout = getHostActivity().findViewById(R.id.p_top_transparent_layout);
            }
            topTransparentLayout.setBackgroundColor(Color.TRANSPARENT);
            return AppUtils.createSlideOutToBottomAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order info is requested on every resume, and the answer handled in onPayResult may post
        // a new delayed verify.
        CashierInfoPresenter infoPresenter = (CashierInfoPresenter) presenter;
        infoPresenter.requestOrderInfo();
        if (payResult != null) {
            View root = findChildView(R.id.root_layout);
            rootLayout = root;
            ThemeReader reader = ThemeReader.SingletonHolder.INSTANCE;
            // The root gets a themed background with two corners rounded at 8dp and two left
            // square.
            PayUtils.setCornerBackgroundDp(root,
                    reader.getBaseColor("color_ffffffff_ff131f30"),
                    8f, 8f, 0f, 0f);
            View line = findChildView(R.id.divider_line_1);
            dividerLine = line;
            line.setBackgroundColor(reader.getBaseColor("color_ffe6e7ea_14ffffff"));
            payResultTextView = (TextView) findChildView(R.id.p_pay_result_tv);
            ThemeViews.setTextColorByName(payResultTextView, "color_ff333e53_dbffffff");
            paySuccessTextView = (TextView) findChildView(R.id.p_pay_success_tv);
            ThemeViews.setTextColorByName(paySuccessTextView, "color_ff333333_dbffffff");
            TextView payMoneyTextView = (TextView) findChildView(R.id.p_pay_money_tv);
            ThemeViews.setTextColorByName(payMoneyTextView, "color_ff333e53_dbffffff");
            TextView offMoneyTextView = (TextView) findChildView(R.id.p_off_money_tv);
            ThemeViews.setTextColorByName(offMoneyTextView, "color_ffff7e00_ffeb7f13");
            // When signCashier is set, the success texts switch to the second string variants and both
            // amount rows are hidden.
            if (payResult.signCashier) {
                payResultTextView.setText(getString(R.string.p_pay_result2));
                paySuccessTextView.setText(getString(R.string.p_pay_success2));
                payMoneyTextView.setVisibility(View.GONE);
                offMoneyTextView.setVisibility(View.GONE);
            } else {
                payResultTextView.setText(getString(R.string.p_pay_result));
                paySuccessTextView.setText(getString(R.string.p_pay_success));
                // Example: a non-blank fee is formatted by PayUtils.formatAmount with 100.0 and
                // the yuan string is appended; a blank fee hides the row instead.
                String price = payResult.fee;
                if (!AppUtils.isBlank(price)) {
                    String priceStr = PayUtils.formatAmount(price, 100.0);
                    payMoneyTextView.setText(priceStr + getString(R.string.p_rmb_yuan));
                    payMoneyTextView.setVisibility(View.VISIBLE);
                } else {
                    payMoneyTextView.setVisibility(View.GONE);
                }
                // The bonus follows the same rule, but its formatted amount is placed in the
                // p_pay_off_price template, which is parsed as HTML so markup in that string shows
                // as styling.
                String offPriceStr = payResult.bonus;
                if (!AppUtils.isBlank(offPriceStr)) {
                    String priceStr = PayUtils.formatAmount(offPriceStr, 100.0);
                    Spanned fromHtml = Html.fromHtml(getString(R.string.p_pay_off_price, priceStr));
                    offMoneyTextView.setText(fromHtml);
                    offMoneyTextView.setVisibility(View.VISIBLE);
                } else {
                    offMoneyTextView.setVisibility(View.GONE);
                }
            }
        }

        // These listeners are attached even when payResult is null; the back listener checks for a
        // result itself before its pingback.
        setBackClickListener(new PageCloseClickListener(this));
        TextView verifyButton = (TextView) findChildView(R.id.p_complete_tv);
        ThemeViews.setTextColorByName(verifyButton, "color_ffff7e00_ffeb7f13");
        verifyButton.setOnClickListener(new PayVerifyClickListener(this));
        // The success icon is looked up in the host activity's views, not in this fragment's view.
        ImageView successIcon = getHostActivity().findViewById(R.id.success_icon);

        ThemeViews.setImageByName(successIcon, "pic_garranix_recharge_success");
    }

    /**
     * Steps in order: if optionEnabled is false, launch payment-password setup; else if fpOpen is false, suggest
     * fingerprint pay; otherwise finish with result code 610001. Each branch then sends one finish
     * pingback with its own event type.
     */
    public static void verifyPay(CommonResultFragment fragment) {
        // One callback object is shared by whichever DeviceUtils flow runs.
        PayFailureCallback callback = new PayFailureCallback(fragment);
        String orderStatus = "";
        String eventType = "";
        String bizId = "";
        CashierPayResultInternal result = fragment.payResult;
        // Because optionEnabled is tested first, a result with optionEnabled false and fpOpen
        // false goes to password setup and logs eventType paycode, not fingercode.
        if (!result.optionEnabled) {
            // the wallet pages read the signed-in user through the finance SDK, set up as before its other pages
            PayInitializer.init(QYPayManager.getInstance().mContext);
            DeviceUtils.toSetFinancePayPwd(fragment.getContext(), callback);// 设置密码
            orderStatus = fragment.payResult.orderStatus;
            eventType = "paycode";
            bizId = fragment.payResult.partner;
        } else if (!result.fpOpen) {
            DeviceUtils.toRecommendOpenFingerprintPay(fragment.getContext(), callback);// 开启指纹
            orderStatus = fragment.payResult.orderStatus;
            eventType = "fingercode";
            bizId = fragment.payResult.partner;
        } else {
            fragment.finishWithResult(result, 610001, 0);
            orderStatus = fragment.payResult.orderStatus;
            // The finish branch sends an empty event type; orderStatus and bizId are read the same
            // way in every branch.
            eventType = "";
            bizId = fragment.payResult.partner;
        }

        // The pingback goes out after the chosen step has been started or the page finished.
        CashierResultPingback.sendFinishResult(orderStatus, bizId, fragment.payResult.payType, eventType);
    }

    @Override
    public void onBackKey() {
        // The back pingback is sent before finishing, with the same result code that the
        // direct-finish branch of verifyPay uses.
        CashierResultPingback.sendBackResult(payResult.partner, payResult.payType);
        finishWithResult(payResult, 610001, 0);
    }


    @Override
    public void onPayResult(MarketInfoList marketInfoList) {
        String bizId;
        String eventType;
        String bizType;
        // A non-empty item list shows the market block; an empty one re-centres the result and
        // schedules the automatic verify.
        boolean show = !marketInfoList.items.isEmpty();
        if (show) {
            RelativeLayout noticeLayout = (RelativeLayout) findChildView(R.id.notice_Rel);
            noticeLayout.setVisibility(View.VISIBLE);
            TextView text = (TextView) findChildView(R.id.mid_notice);
            ThemeViews.setTextColorByName(text, "color_ffadb2ba_75ffffff");
            View lineLeft = findChildView(R.id.left_line);
            ThemeViews.setBackgroundColorByName(lineLeft, "color_ffe6e7ea_14ffffff");
            View lineRight = findChildView(R.id.right_line);
            ThemeViews.setBackgroundColorByName(lineRight, "color_ffe6e7ea_14ffffff");

            RecyclerView adRv = getHostActivity().findViewById(R.id.ad_space_rv);
            // A new vertical layout manager is set on every answer, while the adapter below is
            // kept and refilled.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            adRv.setLayoutManager(linearLayoutManager);
            if (adAdapter == null) {
                adAdapter = new CashierAdapter(getHostActivity());
            }
            adAdapter.data = marketInfoList;
            List<MarketItem> items = marketInfoList.items;
            if (items != null) {
                adAdapter.items = items;
            }
            adAdapter.isCommon = true;
            // payResult.partner is read here before the null check below, so that check only affects the
            // pingback.
            adAdapter.bizId = payResult.partner;
            adRv.setAdapter(adAdapter);
            if (payResult == null) return;
            eventType = "activity=Y";
            bizId = payResult.partner;
            bizType = payResult.payType;
        } else {
            // With nothing to show, mid_rel gets new params that copy its current width and height
            // and add centring in its parent.
            RelativeLayout midRelativeLayout = (RelativeLayout) findChildView(R.id.mid_rel);
            if (midRelativeLayout != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(midRelativeLayout.getLayoutParams());
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                midRelativeLayout.setLayoutParams(lp);

                // 三秒后自动触发验密、指纹
                // Posted on the calling thread's looper, once: a pending one is replaced, and it is
                // cancelled in onPause (the resume asks for the order info again, which posts it anew).
                if (verifyHandler == null) {
                    verifyHandler = new Handler();
                }
                verifyHandler.removeCallbacksAndMessages(null);
                verifyHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isAdded stops the verify when the fragment has been removed before the
                        // three seconds pass.
                        if (isAdded()) {
                            verifyPay(CommonResultFragment.this);
                        }
                    }
                }, 3000l);
            }
            if (payResult == null) return;
            eventType = "activity=N";
            bizId = payResult.partner;
            bizType = payResult.payType;
        }
        // Example: an empty market list with a result present logs activity=N with the result's
        // partner and payType.
        CashierResultPingback.sendErrorResult(bizId, eventType, bizType);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (verifyHandler != null) {
            verifyHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The time on the page is sent as its decimal string in both the builder and the result
        // pingback.
        String time = String.valueOf(System.currentTimeMillis() - pageStartTime);
        String bizId = payResult.partner;
        String bizType = payResult.payType;
        PingbackBuilder pingback = GpayPingback.createPingback("t", "30", "rpage", "common_cashier_result");
        pingback.put("bstp", "55_1_2");
        pingback.put("rtime", time);
        GpayPingback.putParams(pingback, "bzid", bizId, "pay_type", bizType);
        // The factory pingback carries the elapsed milliseconds together with the partner and
        // payType.
        CashierPingbackFactory.commonCashierResult.buildTimePingback(time, bizId, bizType).send();
    }
}
