/*
 * Shows a half-screen recharge cashier and drives it from loaded recharge data through to a
 * purchase. onViewCreated reads the recharge info and a URI from the arguments, binds the views
 * and adapters, then renders through onCashierResult. If no info was passed, it asks
 * CashierUriPresenter to handle the URI instead. onCashierResult fills the amount grid, picks a
 * default pay type through selectPayType and sends tracking pingbacks. Clicks switch between the
 * collapsed buy view and the expanded pay-type list, with isCollapsed recording which is showing,
 * and the purchase button hands the current amount and pay type to goToPay. Theme colors are
 * applied at creation and again on resume when the night-mode setting has changed.
 */
package cashier.result;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basepay.view.PayNoneScrollGridView;
import com.iqiyi.payment.paytype.view.PayTypesView;
import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import app.imageloader.ImageLoader2;
import app.theme.PayUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.paytype.model.PayItem;
import app.pay.interceptor.PayManager;
import app.ui.util.CommonUtils;
import app.paytype.impl.OrderProductAdapter;
import app.paytype.impl.PayTypeItem;
import app.cashier.model.AmountItem;
import app.cashier.model.GarranixInfo;
import cashier.tracking.CashierPingbackFactory;
import cashier.tracking.GarranixCashierPingback;
import app.garranix.pay.presenter.CashierUriPresenter;
import app.pay.theme.ThemeConfig;

import java.util.List;

public class RechargeHalfFragment extends CashierFragmentBase implements View.OnClickListener {
    /**
     * Holds the data last given to onCashierResult; it is assigned there before the activity
     * check, so click handlers see it even when rendering was skipped.
     */
    public GarranixInfo rechargeInfo = null;
    public OrderProductAdapter amountAdapter;
    /**
     * Kept across results and passed to CommonUtils.pickDefaultItem as the previous choice, so a
     * reload can keep the user's amount.
     */
    public AmountItem selectedAmount;
    /**
     * Set only in selectPayType; showProgress, the expanded list and the purchase click all read
     * it, and it stays null until a result with pay channels arrives.
     */
    public PayItem selectedPayType;
    public PayNoneScrollGridView amountList;
    public PayTypesView payTypesView;
    public TextView purchaseButton;
    public TextView agreementLink;
    public View buyArea;
    public TextView coinCountView;
    /**
     * True while the buy area is showing; the close button finishes the activity when true and
     * only collapses the pay-type list when false.
     */
    public boolean isCollapsed = true;
    public ImageView payTypeIcon;
    public TextView payTypeName;
    public View payTypeArea;
    public View closeButton;
    /**
     * Looked up from the host activity on the first exit animation and cached for later ones.
     */
    public View pageContainer;

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // The query parameters of the retry URI fill the tracking fields (partner, rpage, block,
        // rseat, diy_tag); when the URI is absent these fields keep the values they already had.
        if (getArguments() != null) {
            rechargeInfo = (GarranixInfo) getArguments().getSerializable("arg_recharge_info");
            retryUri = PayUtils.getUriFromBundle(getArguments());
            if (retryUri != null) {
                channelCode = retryUri.getQueryParameter("partner");
                sourceRpage = retryUri.getQueryParameter("rpage");
                sourceBlock = retryUri.getQueryParameter("block");
                sourceRseat = retryUri.getQueryParameter("rseat");
                diyTag = retryUri.getQueryParameter("diy_tag");
            }
        }
        if (view != null) {
            buyArea = view.findViewById(R.id.p_qd_half_recharge_buy_area);
            payTypeArea = view.findViewById(R.id.p_qd_half_select_pay_type_area);
            coinCountView = view.findViewById(R.id.qd_count);
            closeButton = view.findViewById(R.id.p_qd_half_close);
            closeButton.setOnClickListener(this);
            view.findViewById(R.id.p_qd_half_pay_type_bar).setOnClickListener(this);
            payTypeIcon = view.findViewById(R.id.p_qd_half_pay_type_icon);
            payTypeName = view.findViewById(R.id.p_qd_half_pay_type_name);
            purchaseButton = view.findViewById(R.id.p_qd_half_purchase_btn);
            purchaseButton.setOnClickListener(this);
            agreementLink = view.findViewById(R.id.p_qd_half_agreement2);
            agreementLink.setOnClickListener(this);
            amountList = view.findViewById(R.id.qd_half_amounts_list);
            amountAdapter = new OrderProductAdapter(hostActivity);
            // Colors are read from the shared ThemeReader by key and handed to the adapters, so
            // the grid and list take theme colors without looking them up per item.
            ThemeReader reader = ThemeReader.SingletonHolder.INSTANCE;
            reader.getBaseColor("color_ffff7e00_ffeb7f13");
            int textColor = reader.getBaseColor("color_ffffffff_fix");
            int badgeTextColor = reader.getBaseColor("color_ffff6201_ffeb7f13");
            amountAdapter.textColor = textColor;
            amountAdapter.badgeColor = badgeTextColor;
            // The listener is built around this fragment, so amount picks in the grid come back to
            // it.
            amountAdapter.listener = new ProductPriceListener(this);
            amountList.setAdapter(amountAdapter);
            payTypesView = view.findViewById(R.id.p_qd_half_select_pay_type_list);
            // Pay-type rows get a checked color and a separate promotion color from the theme.
            PayTypeItem payTypeItemAdapter = new PayTypeItem();
            int index = reader.getBaseColor("color_ffff7e00_ffeb7f13");
            int style = reader.getBaseColor("color_ffff7e00_ffeb7f13_market");
            payTypeItemAdapter.checkedColor = index;
            payTypeItemAdapter.promotionColor = style;
            payTypesView.setPayTypeItemAdapter(payTypeItemAdapter);
            payTypesView.setOnPayTypeSelectedCallback(new PayTypeSelectListener(this));
        }
        // Adjust-resize makes the host window shrink when the soft keyboard opens instead of
        // covering the bottom sheet.
        Activity activity = getHostActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        // The presenter is created only once, so a recreated view reuses the existing handler.
        if (retryHandler == null) {
            retryHandler = new CashierUriPresenter(this);
        }
        // A non-null rechargeInfo from the arguments is rendered directly and the URI request is
        // skipped; only when it is absent is the page loaded through the presenter from retryUri.
        if (rechargeInfo != null) {
            onCashierResult(true, rechargeInfo, "");
        } else {
            retryHandler.handleUri(retryUri);
        }
        // The pay manager is created after the load has started; onResume resumes it only when it
        // is non-null.
        payManager = PayManager.create(3, attachedActivity, this);
        applyThemeColors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 奇豆收银台页面消失
        String stayTime = Long.toString(System.currentTimeMillis() - pageStartTime);
        CashierPingbackFactory.garranixCashierHalf.buildTimePingback(stayTime, channelCode, "").send();
    }

    @Override
    public void showProgress(int type) {
        // The type argument is ignored; the verifying loader is shown for the current
        // selectedPayType.
        showVerifyingLoading(selectedPayType);
    }

    @Override
    public void onCashierNotify(String requestTime, String errorType, String errorDetail) {
        // Both areas are hidden before the base class shows its notice, so no stale buy or
        // pay-type UI stays visible behind it.
        buyArea.setVisibility(View.INVISIBLE);
        payTypeArea.setVisibility(View.INVISIBLE);
        super.onCashierNotify(requestTime, errorType, errorDetail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to the container here; the fragment manager adds it.
        return inflater.inflate(R.layout.p_qd_half_recharge_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCashierResult(boolean fromCache, GarranixInfo recharge, String requestTime) {
        rechargeInfo = recharge;
        if (!isActivityReady()) {
            GarranixCashierPingback.sendGarranixLoadFailed(channelCode);
            return;
        }
        // Only a result with a non-empty amount list is rendered; a null result or an empty list
        // goes to the failure branch.
        if (recharge != null && recharge.amountList != null && !recharge.amountList.isEmpty()) {
            // Start time in nanoseconds, used to report how long rendering took.
            long startTime = System.nanoTime();
            buyArea.setVisibility(View.VISIBLE);
            coinCountView.setText(recharge.restBalance);

            if (rechargeInfo != null && amountAdapter != null) {
                // maxCount is updated only when a recharge limit is present; otherwise the adapter
                // keeps its earlier value.
                if (rechargeInfo.rechargeLimit != null) {
                    CommonUtils.getMinCount(rechargeInfo);
                    amountAdapter.maxCount = CommonUtils.getMaxCount(rechargeInfo);
                }
                amountAdapter.items = rechargeInfo.amountList;
                amountAdapter.notifyDataSetChanged();
                // The default amount is chosen with the previous selection passed in, then marked
                // in the grid with the second argument false.
                selectedAmount = CommonUtils.pickDefaultItem(recharge.amountList, selectedAmount);
                amountAdapter.selectItem(selectedAmount, false);
            }
            List<PayItem> selectPayList = recharge.payChannels;
            // The first non-null channel whose isChecked is "1" wins, otherwise the first entry;
            // for example [A "0", B "1", C "1"] selects B, and all "0" selects A.
            if (selectPayList != null && !selectPayList.isEmpty()) {
                PayItem selectPay = null;
                for (PayItem payType : selectPayList) {
                    if (payType != null && "1".equals(payType.isChecked)) {
                        selectPay = payType;
                        break;
                    }
                }
                if (selectPay != null) {
                    selectPayType(selectPay);
                } else {
                    selectPayType(selectPayList.get(0));
                }
            }

            // Forces the collapsed buy view even when there were no pay channels and selectPayType
            // never ran.
            togglePayTypeList(false);
            List<PayItem> payTypeList = recharge.payChannels;
            int screenPlans = 1;
            String payTypeDisplay = buildPayTypesJson(payTypeList, screenPlans);
            String payType = getSelectedPayType(rechargeInfo);
            CashierPingbackFactory.garranixCashierHalf.buildResultPingback(payType, channelCode, "", "", payTypeDisplay).send();
            // Render time is reported only for fresh network results, not for cached ones.
            if (!fromCache) {
                reportPayment("qidoufloat", requestTime, "", "", AppUtils.elapsedMillis(startTime));
            }
        } else {
            buyArea.setVisibility(View.INVISIBLE);
            payTypeArea.setVisibility(View.INVISIBLE);
            // A load-failed pingback is sent for every empty or malformed result, while the base
            // error notice is only shown for non-cached ones.
            GarranixCashierPingback.sendGarranixLoadFailed(channelCode);
            if (!fromCache) {
                buyArea.setVisibility(View.INVISIBLE);
                payTypeArea.setVisibility(View.INVISIBLE);
                super.onCashierNotify(requestTime, "ReqErr", "DataWrong");
            }
        }
        // Reset after every result, successful or not.
        sessionStartTime = System.nanoTime();
    }

    /**
     * Requires a non-null payType because its fields are read right away; it updates the bar,
     * collapses the list and reports the chosen type.
     */
    public final void selectPayType(PayItem payType) {
        selectedPayType = payType;
        payTypeName.setText(payType.displayName);
        // The icon URL is stored as the view's tag for the tag-based image load that follows.
        payTypeIcon.setTag(payType.iconUrl);
        ImageLoader2.loadFromTag(payTypeIcon);
        togglePayTypeList(false);
        //默认选中的支付类型上报
        String defaultPayType = getPayType(payType, rechargeInfo);
        // 充值半浮层上报
        CashierPingbackFactory.garranixCashierPaytypeList.buildPayPingback("", channelCode, "pay_type", defaultPayType, "", "", "").send();
    }

    /**
     * True opens the full pay-type list and hides the buy area; false
     * goes back to the collapsed buy view.
     */
    public final void togglePayTypeList(boolean expand) {
        if (expand) {
            payTypeArea.setVisibility(View.VISIBLE);
            if (rechargeInfo != null) {
                // Passes the current pay type code so the list can mark it, or an empty string
                // when nothing is selected yet.
                payTypesView.updatePayTypes(rechargeInfo.payChannels,
                        (selectedPayType != null) ? selectedPayType.payType : "");
            }
            // Scrolls the sheet to the top so the expanded list starts at its first entry.
            ScrollView container = (ScrollView) findChildView(R.id.p_qd_half_scroll);
            if (container != null) {
                container.fullScroll(ScrollView.FOCUS_UP);
            }
            buyArea.setVisibility(View.INVISIBLE);
            isCollapsed = false;
            // The close button shows a back icon while the list is open, matching onClick, where
            // it then collapses instead of closing.
            ThemeViews.setThemedBackgroundRes(closeButton, R.drawable.p_qd_half_back_light, R.drawable.p_qd_half_back_dark);
            List<PayItem> payTypeList = rechargeInfo != null ? rechargeInfo.payChannels : null;
            int payScreen = 1;
            String payTypeDisplay = buildPayTypesJson(payTypeList, payScreen);
            // 充值半浮层展示所有支付方式上报
            CashierPingbackFactory.garranixCashierPaytypeList.buildResultPingback("", channelCode, "", "", payTypeDisplay).send();
        } else {
            isCollapsed = true;
            ThemeViews.setThemedBackgroundRes(closeButton, R.drawable.p_qd_half_close_light, R.drawable.p_qd_half_close_dark);
            payTypeArea.setVisibility(View.INVISIBLE);
            buyArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Close either finishes the host activity or collapses the list, depending on isCollapsed;
        // the back pingback is sent in both cases.
        if (v.getId() == R.id.p_qd_half_close) {
            if (isCollapsed) {
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            } else {
                togglePayTypeList(false);
            }
            Long.toString(System.currentTimeMillis() - pageStartTime);
            CashierPingbackFactory.garranixCashierHalf.buildPayPingback("", channelCode,
                    "back", "back", "", "", "").send();
        } else if (v.getId() == R.id.p_qd_half_pay_type_bar) {
            CashierPingbackFactory.garranixCashierHalf.buildPayPingback("", channelCode,
                    "pay_type", "change_paytype", "", "", "").send();
            togglePayTypeList(true);
        } else if (v.getId() == R.id.p_qd_half_purchase_btn) {
            // Pays with the current selections, then reports the chosen pay type along with the
            // displayed channel list.
            goToPay(selectedPayType, selectedAmount, rechargeInfo);
            String channel = getPayType(selectedPayType, rechargeInfo);
            List<PayItem> typeList = rechargeInfo.payChannels;
            String payTypeDisplay = buildPayTypesJson(typeList, 1);
            CashierPingbackFactory.garranixCashierHalf.buildPayPingback(channel, channelCode, "go_pay", "go_pay", payTypeDisplay, "", "").send();
        } else if (v.getId() == R.id.p_qd_half_agreement2) {
            // Opens the virtual coin agreement page through PayUtils.jumpToUrl.
            PayUtils.jumpToUrl(attachedActivity, "https://www.coinpay.example/common/virtualCoinProtocol.html");
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides up from the bottom; on exit the page container's background is made
        // transparent first, so the dimmed backdrop does not remain while the sheet slides down.
        if (enter) {
            return AppUtils.createSlideInFromBottomAnimation();
        } else {
            if (pageContainer == null) {
                Activity activity = getHostActivity();
                if (activity != null) {
                    pageContainer = activity.findViewById(R.id.page_container);
                }
            }
            pageContainer.setBackgroundColor(Color.TRANSPARENT);
            return AppUtils.createSlideOutToBottomAnimation();
        }
    }

    /**
     * Each view gets a light and dark resource pair from ThemeViews; calling it again after a mode
     * change repaints the whole sheet.
     */
    public final void applyThemeColors() {
        ThemeViews.setThemedBackgroundRes(findChildView(R.id.main_container), R.drawable.p_draw_8dp_up_white, R.drawable.p_draw_8dp_up_131f30);
        ThemeViews.setThemedBackgroundRes(findChildView(R.id.p_qd_half_close), R.drawable.p_qd_half_close_light, R.drawable.p_qd_half_close_dark);
        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.p_qd_half_title), R.color.p_color_040f26, R.color.p_color_dbffffff);
        ThemeViews.setThemedBackgroundColor(findChildView(R.id.p_qd_half_title_line), R.color.p_color_e6e7ea, R.color.p_color_14ffffff);
        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.qd_balance_title), R.color.p_color_040f26, R.color.p_color_dbffffff);
        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.qd_count), R.color.p_color_FF7E00, R.color.p_color_eb7f13);
        ThemeViews.setThemedImage((ImageView) findChildView(R.id.p_garranix_icon), R.drawable.p_garranix_icon, R.drawable.p_garranix_icon_dark);
        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.qd_unit), R.color.p_color_6d7380, R.color.p_color_a8ffffff);
        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.p_qd_half_pay_type_title), R.color.p_color_8e939e, R.color.p_color_6d7380);
        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.p_qd_half_pay_type_name), R.color.p_color_040f26, R.color.p_color_dbffffff);
        ThemeViews.setThemedBackgroundRes(findChildView(R.id.p_qd_half_pay_type_arrow), R.drawable.p_qd_paytype_arrow_light, R.drawable.p_qd_paytype_arrow_dark);
        ThemeViews.setThemedBackgroundColor(findChildView(R.id.p_qd_half_pay_type_bottom_line), R.color.p_color_e6e7ea, R.color.p_color_14ffffff);

        View purchase = findChildView(R.id.p_qd_half_purchase_btn);
        // The purchase button color is chosen by night mode and drawn as a rounded background with
        // radius 22.
        int pColor = ThemeViews.isNightMode(purchase.getContext()) ? purchase.getResources().getColor(R.color.p_color_eb7f13) : purchase.getResources().getColor(R.color.p_color_FF7E00);
        PayUtils.setCornerBackground(purchase, pColor, 22.0F);
        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.p_qd_half_agreement1), R.color.p_color_c2c5c8, R.color.p_color_4cffffff);
        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.p_qd_half_agreement2), R.color.p_color_8e939e, R.color.p_color_75ffffff);

        ThemeViews.setThemedTextColorRes((TextView) findChildView(R.id.p_qd_half_select_pay_type_title), R.color.p_color_6d7380, R.color.p_color_75ffffff);
    }

    @Override
    public void onResume() {
        super.onResume();
        // re-apply the theme when the dark mode setting changed while paused
        if (nightMode != PayBaseInfoUtils.isAppNightMode(getContext())) {
            nightMode = PayBaseInfoUtils.isAppNightMode(getContext());
            ThemeConfig.applyTheme();
            getContext();
            CommonUtils.setNightMode(nightMode);
            applyThemeColors();
        }
        // Open dialogs are dismissed before the pay manager resumes.
        if (payManager != null) {
            dismissDialogs();
            payManager.resume();
        }
    }

    public static final int INITIAL_STATE = 0;
}
