/*
 * Full-screen recharge cashier page. onViewCreated reads optional arguments, namely serialized
 * recharge info and a URI whose query parameters fill the tracking fields. It binds the views and
 * attaches ProductSelectListener3 to the product grid and PayTypeSelectListener3 to the pay-type
 * list. Data from the arguments is rendered at once through onCashierResult; otherwise
 * CashierUriPresenter is asked to handle the URI after 200 ms. selectedProduct and selectedPayType
 * are shared with both listeners, and each product change re-runs showPayTypes and
 * updateSelectedProduct. The submit button hands both selections to goToPay.
 */
package cashier.result;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.payment.paytype.view.PayTypesView;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import app.pay.pingback2.PingbackBuilder;
import app.theme.PayUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.pay.interceptor.PayManager;
import app.paytype.model.PayItem;
import app.ui.util.CommonUtils;
import app.paytype.impl.OrderProductAdapter;
import app.paytype.impl.PayTypeItem;
import app.cashier.model.AmountItem;
import app.cashier.model.GarranixInfo;
import cashier.tracking.GarranixCashierPingback;
import cashier.tracking.CashierPingbackFactory;
import app.garranix.pay.presenter.CashierUriPresenter;
import app.pay.theme.ThemeConfig;
import app.common.text.util.BundleFactory;
import app.pay.pingback2.GpayPingback;

public class RechargeFragment extends CashierFragmentBase implements View.OnClickListener {
    public static final int NO_SELECTION = 0;
    public TextView countText;
    /**
     * The product bounds are recomputed by CommonUtils on each result and also in onViewCreated.
     * maxAmount is copied into the adapter's maxCount, and both bounds feed the reset toast.
     */
    public int maxAmount;
    public int minAmount;
    public LinearLayout payTipsLayout;
    public PayTypesView payTypesView;
    public View phonePayView;
    public OrderProductAdapter productAdapter = null;
    public GarranixInfo rechargeInfo = null;
    public RelativeLayout paymentView = null;
    public GridView ordersGrid = null;
    public TextView priceText = null;
    /**
     * Written by pickDefaultItem, by updateSelectedProduct and by ProductSelectListener3. Null
     * means no valid product, and the price then shows "0".
     */
    public AmountItem selectedProduct;
    /**
     * Replaced after every showPayTypes call with whatever PayTypesView reports as selected.
     */
    public PayItem selectedPayType = null;
    public TextView submitButton = null;

    @Override
    public void onCashierResult(boolean fromArguments, GarranixInfo garranixInfo, String requestTime) {
        // The fields are assigned before any check, so even a failed load overwrites the previous
        // info and bounds.
        this.rechargeInfo = garranixInfo;
        this.maxAmount = CommonUtils.getMaxCount(garranixInfo);
        this.minAmount = CommonUtils.getMinCount(this.rechargeInfo);
        // When the activity is not ready, only the failure pingback is sent. The early return also
        // skips the loadEndTime update at the end.
        if (!isActivityReady()) {
            GarranixCashierPingback.sendGarranixLoadFailed(this.channelCode);
            return;
        } else if (garranixInfo == null || garranixInfo.amountList == null || garranixInfo.amountList.isEmpty()) {
            GarranixCashierPingback.sendGarranixLoadFailed(this.channelCode);
            if (!fromArguments) {
                onCashierNotify(requestTime, "ReqErr", "DataWrong");
            }
        } else {
            // Start time for the elapsed milliseconds reported by reportPayment below.
            long nanoTime = System.nanoTime();
            if (isActivityReady()) {
                this.paymentView.setVisibility(View.VISIBLE);
                if (this.emptyView != null && isActivityReady()) {
                    this.emptyView.setVisibility(View.GONE);
                }
            }
            ArrayList<AmountItem> amountList = garranixInfo.amountList;
            this.productAdapter.maxCount = this.maxAmount;
            // The previous selection is passed in. This must run before selectItem and
            // showPayTypes, because both read selectedProduct.
            this.selectedProduct = CommonUtils.pickDefaultItem(amountList, this.selectedProduct);
            this.productAdapter.items = amountList;
            this.productAdapter.notifyDataSetChanged();
            // The selection is flagged as not made by the user, and ProductSelectListener3 tracks
            // only selections where that flag is true.
            this.productAdapter.selectItem(this.selectedProduct, false);
            showPayTypes(garranixInfo);
            this.countText.setText(garranixInfo.restBalance);
            updateSelectedProduct(this.selectedProduct);
            // Tips stay hidden unless the tip view exists and there is a non-empty first
            // description.
            this.payTipsLayout.setVisibility(View.INVISIBLE);
            TextView agreementView = (TextView) findChildView(R.id.qd_agree_title);
            ThemeViews.setTextColorByName(agreementView, "");
            if (agreementView != null) {
                String agreement = getString(R.string.p_qd_agreement);
                SpannableString agreementSpan = new SpannableString(agreement);
                // Colors the last 8 characters of the agreement string, which needs at least 8
                // characters. Example: a string of length 20 gets the span from 12 to 20.
                agreementSpan.setSpan(new ForegroundColorSpan(ThemeReader.SingletonHolder.INSTANCE.getBaseColor("")), agreement.length() - 8, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                agreementView.setText(agreementSpan);
                agreementView.setOnClickListener(new ProtocolClickListener2(this));
            }
            List<String> descriptions = new ArrayList<>();
            // A null or empty description list falls back to the empty list, which makes
            // firstDescription "".
            if (garranixInfo.productDescriptions != null && garranixInfo.productDescriptions.size() > 0) {
                descriptions = garranixInfo.productDescriptions;
            }
            TextView bottomTipView = (TextView) findChildView(R.id.qd_bottom_tip);
            String firstDescription = descriptions.size() > 0 ? descriptions.get(0) : "";
            if (bottomTipView != null && firstDescription.length() > 0) {
                this.payTipsLayout.setVisibility(View.VISIBLE);
                bottomTipView.setText(firstDescription);
            }
            // Only the exact value 1 shows the phone-pay entry.
            this.phonePayView.setVisibility(this.rechargeInfo.showMobileRecharge == 1 ? View.VISIBLE : View.GONE);
            String buildActivityFoldParams = buildActivityFoldParams(garranixInfo.payChannels, false);
            // The whole channel list is serialized starting at seat 1.
            String buildPayTypesJson = buildPayTypesJson(garranixInfo.payChannels, 1);
            GarranixCashierPingback.sendGarranixPayResult(getSelectedPayType(this.rechargeInfo), this.channelCode, this.sourceRpage, this.sourceBlock, this.sourceRseat, buildActivityFoldParams, buildPayTypesJson);
            // Timing is reported only for data that did not come from the fragment arguments.
            if (!fromArguments) {
                reportPayment("", requestTime, "", "", AppUtils.elapsedMillis(nanoTime));
            }
        }
        // Reached on both the empty-data branch and the success branch.
        this.loadEndTime = System.nanoTime();
    }

    /**
     * Syncs selectedProduct and the price text. A null item shows "0". An item whose amount
     * formats to blank is dropped and also shows "0". An item whose amount itself is blank is
     * kept, and the price text is left untouched. The submit hint is refreshed in every case.
     */
    public final void updateSelectedProduct(AmountItem amountItem) {
        if (amountItem == null) {
            this.selectedProduct = null;
            ThemeViews.setTextColorByName(this.priceText, "");
            setPriceText(this.priceText, "0");
        } else {
            this.selectedProduct = amountItem;
            if (!AppUtils.isBlank(amountItem.amount)) {
                String formatGarraNixAmountDefault = CommonUtils.formatGarraNixAmountDefault(amountItem.amount);
                if (!AppUtils.isBlank(formatGarraNixAmountDefault)) {
                    ThemeViews.setTextColorByName(this.priceText, "");
                    setPriceText(this.priceText, formatGarraNixAmountDefault);
                } else {
                    this.selectedProduct = null;
                    ThemeViews.setTextColorByName(this.priceText, "");
                    setPriceText(this.priceText, "0");
                }
            }
        }
        showHintText(this.submitButton, this.selectedPayType, R.string.p_agree_and_pay);
    }

    /**
     * Rebuilds the pay-type list for the current product. Each call inflates a new title header
     * and inserts it at index 0 of payTypesView.
     */
    public final void showPayTypes(GarranixInfo garranixInfo) {
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(getHostActivity(), R.layout.p_paytype_title, null);
        TextView titleView = (TextView) relativeLayout.findViewById(R.id.txt_p1);
        TextView bannerView = (TextView) relativeLayout.findViewById(R.id.txt_p2);
        titleView.setText(getString(R.string.pay_vip_selectpm));
        if (!AppUtils.isBlank(garranixInfo.banner)) {
            bannerView.setText(garranixInfo.banner);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        // When selectedProduct is non-null, payChannels must be non-null, because its size is read
        // in the loop below.
        List<PayItem> list = garranixInfo.payChannels;
        boolean moneyPlusDisabled = false;
        // With no product selected, the disabled flags keep whatever values they had before.
        if (this.selectedProduct != null) {
            long amount = 0;
            // A blank or unparsable amount stays 0, so it never exceeds a non-negative limit.
            if (!AppUtils.isBlank(this.selectedProduct.amount)) {
                try {
                    amount = Long.parseLong(this.selectedProduct.amount);
                } catch (Exception ignored) {
                }
            }
            long limit = 0;
            // money-plus pay is disabled when the amount is above the smaller of its two limits
            for (int i = 0; i < list.size(); i++) {
                // The limit is the smaller of primaryId and secondaryId. Example: with 500 and 300
                // the limit is 300, so an amount of 400 disables and unchecks money-plus pay.
                // Every other pay type is re-enabled.
                limit = list.get(i).primaryId;
                if (list.get(i).primaryId > list.get(i).secondaryId) {
                    limit = list.get(i).secondaryId;
                }
                if ("MONEY_PLUS_PAY".equals(list.get(i).payType) && amount > limit) {
                    list.get(i).disabled = true;
                    list.get(i).isChecked = "0";
                    moneyPlusDisabled = true;
                } else {
                    list.get(i).disabled = false;
                }
            }
        }
        PayItem payItem = this.selectedPayType;
        // The previous pay type is preselected unless it was money-plus pay and has just been
        // disabled. In that case null is passed, and the view chooses the selection itself.
        this.payTypesView.updatePayTypes(list, (payItem == null || !payItem.payType.equals("MONEY_PLUS_PAY") || !moneyPlusDisabled) ? this.selectedPayType != null ? this.selectedPayType.payType : null : null);
        this.payTypesView.addView(relativeLayout, 0);
        // The field is synced from the view so that it matches what is actually checked.
        this.selectedPayType = this.payTypesView.getSelectedPayType();
        ThemeViews.setTextColorByName(titleView, "");
        ThemeViews.setTextColorByName(bannerView, "");
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the host activity is missing or finishing.
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (view.getId() == R.id.txt_submit) {
                goToPay(this.selectedPayType, this.selectedProduct, this.rechargeInfo);
            } else if (view.getId() == R.id.qd_phone_pay_tv) {
                // Opens the phone-pay fragment with the same retry URI and tracks the tap with the
                // MOBILEFEE rseat.
                switchFragment(GarraNixPhonePayFragment.newInstance(this.retryUri), true);
                String partner = this.channelCode;
                PingbackBuilder bundlePingback = GpayPingback.newCashierClick("", "20", "rpage", "");
                bundlePingback.put("", "55_1_2");
                bundlePingback.put("block", "pay_type");
                GpayPingback.putPairs(bundlePingback, "rseat", "MOBILEFEE", "bzid", partner);
                CashierPingbackFactory.garranixCashier.buildPayPingback("", partner, "pay_type", "MOBILEFEE", "", "", "").send();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        OrderProductAdapter orderProductAdapter = this.productAdapter;
        if (orderProductAdapter != null) {
            // Both adapter flags are cleared on every pause.
            orderProductAdapter.ignoreNextChange = false;
            orderProductAdapter.ignoreNextFocus = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Without arguments, the tracking fields and retryUri keep their existing values.
        if (getArguments() != null) {
            this.rechargeInfo = (GarranixInfo) getArguments().getSerializable("arg_recharge_info");
            this.minAmount = CommonUtils.getMinCount(this.rechargeInfo);
            this.maxAmount = CommonUtils.getMaxCount(this.rechargeInfo);
            this.retryUri = PayUtils.getUriFromBundle(getArguments());
            if (this.retryUri != null) {
                this.channelCode = this.retryUri.getQueryParameter("partner");
                this.sourceRpage = this.retryUri.getQueryParameter("rpage");
                this.sourceBlock = this.retryUri.getQueryParameter("block");
                this.sourceRseat = this.retryUri.getQueryParameter("rseat");
                this.diyTag = this.retryUri.getQueryParameter("");
            }
        }
        this.paymentView = (RelativeLayout) view.findViewById(R.id.qdpayview);
        this.ordersGrid = (GridView) view.findViewById(R.id.qd_orders);
        this.priceText = (TextView) view.findViewById(R.id.price1);
        view.findViewById(R.id.devmsg).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.price2)).setVisibility(View.INVISIBLE);
        this.countText = (TextView) view.findViewById(R.id.qd_count);
        this.countText.setOnClickListener(this);
        this.submitButton = (TextView) view.findViewById(R.id.txt_submit);
        this.submitButton.setOnClickListener(this);
        this.phonePayView = view.findViewById(R.id.qd_phone_pay_tv);
        this.phonePayView.setOnClickListener(this);
        // These two views are looked up in the host activity, not in the fragment's own view.
        this.payTypesView = (PayTypesView) getHostActivity().findViewById(R.id.page_linear_p2);
        this.payTipsLayout = (LinearLayout) getHostActivity().findViewById(R.id.pay_tips_content);
        this.productAdapter = new OrderProductAdapter(this.hostActivity);
        ThemeReader theme = ThemeReader.SingletonHolder.INSTANCE;
        theme.getBaseColor("");
        this.productAdapter.textColor = theme.getBaseColor("");
        this.productAdapter.badgeColor = theme.getBaseColor("");
        // The listeners are attached before onCashierResult can run below, because that method
        // calls selectItem on the adapter.
        this.productAdapter.listener = new ProductSelectListener3(this);
        this.ordersGrid.setAdapter(this.productAdapter);
        PayTypeItem payTypeItem = new PayTypeItem();
        payTypeItem.checkedColor = theme.getBaseColor("");
        payTypeItem.promotionColor = theme.getBaseColor("");
        this.payTypesView.setPayTypeItemAdapter(payTypeItem);
        this.payTypesView.setOnPayTypeSelectedCallback(new PayTypeSelectListener3(this));
        updateTitleBar(getString(R.string.p_qd_title), theme.getBaseColor(""), theme.getBaseColor(""), theme.getBaseDrawableId("pic_top_back"));
        // The handler is created only once and reused across view recreation.
        if (this.retryHandler == null) {
            this.retryHandler = new CashierUriPresenter(this);
        }
        // Data from the arguments is rendered synchronously with fromArguments true, which skips
        // the notify and timing report. Otherwise the URI is handled after a 200 ms delay.
        if (this.rechargeInfo != null) {
            onCashierResult(true, this.rechargeInfo, "");
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RechargeFragment.this.retryHandler.handleUri(RechargeFragment.this.retryUri);
                }
            }, 200L);
        }
        this.payManager = PayManager.create(3, this.attachedActivity, this);
        styleViews();
    }

    /**
     * Appends the unit string to the amount and styles only its last character at 12 dp in the
     * theme color. Example: "10" plus a one-character unit gives length 3, so the span covers
     * index 2 to 3.
     */
    public final void setPriceText(TextView textView, String amount) {
        String priceText = BundleFactory.newBuilder(amount).append(getString(R.string.p_qd_unit_yuan)).toString();
        char[] charArray = priceText.toCharArray();
        int length = charArray.length;
        SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(getContext(), 12.0f)), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ThemeReader.SingletonHolder.INSTANCE.getBaseColor("")), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Applies theme colors and images to the fixed page views. It is called again on resume after
     * a night-mode change.
     */
    public final void styleViews() {
        ThemeViews.setBackgroundColorByName(findChildView(R.id.main), "");
        ThemeViews.setImageByName((ImageView) findChildView(R.id.p_garranix_icon), "");
        ThemeViews.setTextColorByName(this.countText, "");
        ThemeViews.setTextColorByName((TextView) findChildView(R.id.qd_count2), "");
        ThemeViews.setTextColorByName((TextView) findChildView(R.id.qd_count3), "");
        ThemeViews.setBackgroundColorByName(findChildView(R.id.garranix_divider), "");
        ThemeViews.setTextColorByName((TextView) findChildView(R.id.p_select_qd_title), "");
        ThemeViews.setTextColorByName((TextView) findChildView(R.id.p_qd_trans_tip), "");
        ThemeViews.setTextColorByName((TextView) this.phonePayView, "");
        ThemeViews.setImageByName((ImageView) findChildView(R.id.qd_arrow), "");
        ThemeViews.setBackgroundColorByName(findChildView(R.id.price_card_line), "");
        ThemeViews.setTextColorByName((TextView) findChildView(R.id.submit_title1), "");
        ThemeViews.setBackgroundColorByName(findChildView(R.id.layout_submit), "");
        ThemeViews.setTextColorByName(this.submitButton, "");
        ThemeViews.setBackgroundColorByName(this.submitButton, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        dismissDialogs();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.p_qd_recharge_fragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the page's lifetime in milliseconds, measured from pageStartTime.
        GarranixCashierPingback.sendGarranixTimeReport(Long.toString(System.currentTimeMillis() - this.pageStartTime), this.channelCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied and the views restyled only when night mode has changed since it
        // was last recorded.
        if (this.nightMode != PayBaseInfoUtils.isAppNightMode(getContext())) {
            this.nightMode = PayBaseInfoUtils.isAppNightMode(getContext());
            ThemeConfig.applyTheme();
            getContext();
            CommonUtils.setNightMode(this.nightMode);
            styleViews();
        }
        // Open dialogs are dismissed before the pay manager resumes.
        if (this.payManager != null) {
            dismissDialogs();
            this.payManager.resume();
        }
    }

    @Override
    public void showProgress(int status) {
        // The status argument is ignored, and the verifying loader is always shown for the current
        // pay type.
        showVerifyingLoading(this.selectedPayType);
    }
}
