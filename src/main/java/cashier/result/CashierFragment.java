/*
 * Cashier page that slides in from the bottom and shows an order's subject, price, pay channels
 * and expiry countdown. When the user tries to leave, it shows a retain dialog. onViewCreated
 * reads the cached CashierInfo and the partner and source query parameters from the arguments,
 * finds the views, wires the listeners and creates the presenter and pay manager. It then either
 * binds the cached data at once or calls the presenter's onDismiss 200 ms later. bindCashierInfo
 * fills the page and starts the countdown. orderTimeout, countDownTimer and selectedPayType are
 * shared by binding, timeout and leaving: after a timeout the submit button stays unclickable, and
 * leaving shows the timeout dialog.
 */
package cashier.result;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;
import com.iqiyi.payment.paytype.view.PayTypesView;

import app.cashier.model.CashierInfo;
import app.imageloader.ImageLoader2;
import app.paytype.impl.PayTypeItem;
import app.paytype.model.PayItem;
import app.common.text.util.BundleFactory;
import app.pay.callback.DismissListener;
import app.pay.callback.PayEventMarker;
import app.pay.dialog.DialogCancelClick;
import app.pay.dialog.DialogConfirmClick;
import app.pay.dialog.PayDialog;
import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.PayManager;
import app.pay.interceptor.PayTask2;
import app.pay.interceptor.PayView;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.PingbackBuilder;
import app.pay.theme.ThemeConfig;
import app.garranix.pay.presenter.PayVerifyPresenter;
import app.theme.PayUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.ui.util.CommonUtils;
import app.util2.AppUtils;
import cashier.tracking.CashierPingback;
import cashier.tracking.CashierPingbackFactory;

public class CashierFragment extends PayResultFragment implements PayEventMarker, PayView {
    /**
     * Created in onViewCreated as a PayVerifyPresenter; onDismiss is only called on it when the
     * arguments carried no CashierInfo.
     */
    public DismissListener presenter;
    /**
     * Looked up in the activity, not the fragment view; it only gets the GoPayClickListener when
     * the lookup finds it.
     */
    public TextView submitButton = null;
    /**
     * The pay item chosen in payTypesView; null until the first bind. Its payType is handed back
     * to updatePayTypes when the page is bound again.
     */
    public PayItem selectedPayType = null;
    /**
     * Only set to true, by onOrderTimeout, and never cleared in this class; it keeps the submit
     * button unclickable and swaps the retain dialog for the timeout dialog.
     */
    public boolean orderTimeout;
    /**
     * Expiry countdown; cancelled before a rebind replaces it, and cancelled and nulled on timeout
     * and in onDestroy.
     */
    public CountDownTimer countDownTimer;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Comes from the partner_order_no query parameter, stays empty when the arguments have no URI,
     * and goes into the retain-dialog pingbacks.
     */
    public String partnerOrderNo = "";
    public TextView bottomBanner;
    /**
     * Set from the arg_cashier_info argument and again by each bindCashierInfo call.
     */
    public CashierInfo cashierInfo;

    /**
     * Looked up lazily the first time the exit animation is built.
     */
    public LinearLayout pageContainer;
    public TextView floatPageTitle;
    public View titleLayout;
    public View mainContainer;
    public PayTypesView payTypesView = null;
    /**
     * May be null; both the query parameters and the PayVerifyPresenter are taken from it.
     */
    public Uri uri;

    public CashierFragment() {
    }

    public void showRetainDialog() {
        //以下情况下没有挽留弹窗
        //1、cashierInfo为空
        //2、订单到达超时时间
        if (cashierInfo == null || cashierInfo.payChannels == null
                || cashierInfo.payChannels.size() <= 0) {
            // With no pay channels there is nothing to retain the user with, so the page closes at
            // once with the current resultFlag.
            finishWithResult(null, 630003, resultFlag);
            return;
        }
        // An expired order can't be paid, so the button is disabled again and the timeout dialog
        // takes the retain dialog's place.
        if (orderTimeout) {
            submitButton.setClickable(false);
            showTimeoutDialog();
            return;
        }

        FragmentActivity activity = requireActivity();
        ContinueGiveUpListener listener = new ContinueGiveUpListener(this);
        // Night mode and theme are refreshed before any of the three dialogs is built, so their
        // colours follow the app's current mode.
        CommonUtils.setNightMode(PayBaseInfoUtils.isAppNightMode(activity));
        ThemeConfig.refresh();
        CashierInfo.ActivityInfo2 activityInfo = cashierInfo.activityInfo;
        // Dialog choice: no activityInfo gives the common dialog with an empty message, an
        // activity image gives the custom image dialog, and otherwise the common dialog shows
        // activityCopy.
        if (activityInfo == null) {
            CommonUtils.showRetainDialog(activity, cashierInfo, "", listener);
        } else if (!AppUtils.isBlank(activityInfo.activityImg)) {
            //有活动图片时显示带图片的挽留弹窗
            PayDialog dialog = new PayDialog(activity);
            dialog.listener = listener;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }
            dialog.setContentView(R.layout.p_common_retain_dialog);
            // The dialog's own view fields are pointed at views in p_common_retain_dialog, so that
            // layout must contain all six ids looked up here.
            dialog.contentView = dialog.findViewById(R.id.retain_img_bg);
            dialog.closeIcon = (ImageView) dialog.findViewById(R.id.retain_img);
            dialog.titleText = (TextView) dialog.findViewById(R.id.retain_title);
            dialog.messageText = (TextView) dialog.findViewById(R.id.retain_content);
            dialog.cancelText = (TextView) dialog.findViewById(R.id.btn_give_up);
            dialog.confirmText = (TextView) dialog.findViewById(R.id.btn_continue);
            dialog.getContext();
            CommonUtils.setNightMode(PayBaseInfoUtils.isAppNightMode(dialog.getContext()));
            View container = dialog.findViewById(R.id.retain_container);
            // Container background uses a night or day colour; two of its corner radii are 0 and
            // two are 10.
            int containerColor = container.getResources()
                    .getColor(ThemeViews.isNightMode(container.getContext()) ? R.color.p_color_fa444d5c
                            : R.color.p_color_ffffff);
            float noRadius = 0;
            float radius = 10;
            PayUtils.setCornerBackgroundDp(container, containerColor, noRadius, noRadius, radius, radius);
            ThemeViews.setThemedBackgroundColor(dialog.contentView, R.color.p_color_ffffff,
                    R.color.p_color_fa444d5c);
            // The activity image URL is placed in the image view's tag before
            // ImageLoader2.loadFromTag is called on that view.
            dialog.closeIcon.setTag(activityInfo.activityImg);
            ImageLoader2.loadFromTag(dialog.closeIcon);
            dialog.titleText.setText(activityInfo.activityTitle);
            ThemeViews.setThemedTextColor(dialog.titleText, -13418925, -603979777);
            dialog.messageText.setText(activityInfo.activityCopy);
            ThemeViews.setThemedTextColor(dialog.messageText, -13418925, -603979777);
            dialog.cancelText.setText(activityInfo.activityGiveUpCopy);
            dialog.confirmText.setText(activityInfo.activityContinueCopy);
            ThemeViews.setThemedTextColor(dialog.cancelText, -8814450, -1459617793);
            ThemeViews.setThemedTextColor(dialog.confirmText, -1, -603979777);
            dialog.cancelText.setOnClickListener(new DialogCancelClick(dialog));
            View giveUpButton = dialog.cancelText;
            int buttonRadius = AppUtils.dp2px(dialog.getContext(), 25.0F);
            if (giveUpButton != null) {
                // The give-up button gets an outline of width 1 in a night or day colour over a
                // transparent fill, with all four radii set to 25 dp in pixels.
                PayUtils.setStrokedBackground(giveUpButton, 1,
                        ThemeViews.isNightMode(giveUpButton.getContext())
                                ? giveUpButton.getResources().getColor(R.color.p_color_26ffffff)
                                : giveUpButton.getResources().getColor(R.color.p_color_e6e7ea),
                        giveUpButton.getResources().getColor(R.color.transparent),
                        buttonRadius, buttonRadius, buttonRadius, buttonRadius);
            }
            dialog.confirmText.setOnClickListener(new DialogConfirmClick(dialog));
            // The continue button colour defaults to the theme base colour. buttonColor overrides
            // it only when it starts with '#' and Color.parseColor accepts it: "#FF0000" is used,
            // while "red" or "#GG0000" keeps the default.
            int continueColor = ThemeReader.SingletonHolder.INSTANCE.getBaseColor("");
            String continueButtonColor = activityInfo.buttonColor;
            if (!AppUtils.isBlank(continueButtonColor) && continueButtonColor.startsWith("#")) {
                try {
                    continueColor = Color.parseColor(continueButtonColor);
                } catch (Exception e) {
                    //颜色格式错误时使用默认颜色
                }
            }
            PayUtils.setCornerBackground(dialog.confirmText, continueColor, 25.0F);
            dialog.show();
        } else {
            CommonUtils.showRetainDialog(activity, cashierInfo, activityInfo.activityCopy, listener);
        }
        {
            //用户直接关闭收银台
            PingbackBuilder pingback = GpayPingback.newActPingback();
            // Reached after any of the three dialogs; the two early returns above send none of
            // these pingbacks.
            GpayPingback.appendPingbackParams(pingback, "", "21", "rpage");
            pingback.put("block", "continue");
            pingback.put("", "55_1_2");
            GpayPingback.appendPingbackPairs(pingback, "bzid", channelCode, "pay_id", partnerOrderNo);
            CashierPingbackFactory.commonCashier.buildBlockPingback(channelCode, "continue", partnerOrderNo).send();
            CashierPingback.sendBackClick(channelCode);

        }
    }

    /**
     * Marks the order as expired. The time line and submit button both show the timeout text, the
     * button stops taking clicks, and the countdown is cancelled so it can't tick again. Then the
     * timeout dialog opens. bindCashierInfo calls this directly when expireTime is already zero or
     * less.
     */
    public final void onOrderTimeout() {
        orderTimeout = true;
        setTimeTitle(hostActivity.getString(R.string.p_pc_ordertimeout));
        submitButton.setText(hostActivity.getString(R.string.p_pc_ordertimeout));
        submitButton.setClickable(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        showTimeoutDialog();
    }

    /**
     * Fills the page from a CashierInfo. When the activity isn't ready, only a load-failed
     * pingback is sent. With no pay channels, the activity closes after a toast. onViewCreated
     * passes fromCache as true, and only a false value reports the elapsed fetch time.
     */
    public void bindCashierInfo(boolean fromCache, CashierInfo cacheInfo, String from) {
        //数据初始化，
        this.cashierInfo = cacheInfo;

        boolean isActive = isActivityReady();
        if (isActive) {
            // Start point for the elapsed milliseconds reported at the end, when the data wasn't
            // cached.
            long fetchTime = System.nanoTime();
            if (cashierInfo == null || cashierInfo.payChannels == null || cashierInfo.payChannels.isEmpty()) {
                AppUtils.showToast(requireActivity(), getString(R.string.p_getdata_error));
                requireActivity().finish();
                CashierPingback.sendLoadFailed();
                return;
            }
            if (floatPageTitle != null) {
                // A signType of 1 or 2 selects p_float_title2; any other value keeps
                // p_float_title.
                floatPageTitle.setText(getString(cashierInfo == null ? R.string.p_float_title :
                        (cashierInfo.signType == 1 || cashierInfo.signType == 2)
                                ? R.string.p_float_title2 :
                        R.string.p_float_title));
                floatPageTitle.setVisibility(View.VISIBLE);
            }

            if (bottomBanner != null) {
                // Banner priority: productDescription first, then activityInfo.cashierCopy; with
                // neither, the banner is hidden.
                if (cashierInfo != null && !AppUtils.isBlank(cashierInfo.productDescription)) {
                    bottomBanner.setText(cashierInfo.productDescription);
                    bottomBanner.setVisibility(View.VISIBLE);
                } else if (cashierInfo == null || cashierInfo.activityInfo == null ||
                        AppUtils.isBlank(cashierInfo.activityInfo.cashierCopy)) {
                    bottomBanner.setVisibility(View.GONE);
                } else {
                    bottomBanner.setText(cashierInfo.activityInfo.cashierCopy);
                    bottomBanner.setVisibility(View.VISIBLE);
                }
                ThemeViews.setThemedTextColor(bottomBanner,
                        -33280,
                        -1343725
                );
                ThemeViews.setThemedCornerBackground(bottomBanner,
                        -2073,
                        -725797,
                        0.0F);

            }
            String productName = cacheInfo.subject;

            TextView productNameView = ((TextView) requireActivity().findViewById(R.id.subjectTitle));
            // A blank subject leaves the view's existing text in place.
            if (productNameView != null && !AppUtils.isBlank(productName)) {
                productNameView.setText(productName);
            }
            View line = requireActivity().findViewById(R.id.divLine);
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }

            // The previous selection's payType, or null on the first bind, goes to the list, and
            // the list's selection is read back right after. Price and gift text then follow that
            // item.
            payTypesView.updatePayTypes(cacheInfo.payChannels,
                    selectedPayType == null ? null : selectedPayType.payType);
            //显示支付项时，需要获取当前选中的支付项，显示相关数据
            selectedPayType = payTypesView.getSelectedPayType();
            //更新选中支付项的价格以及其他数据
            updatePriceView(selectedPayType);
            //有活动
            updateGiftTitle(selectedPayType);
            //倒计时
            long countDown;
            // A noExpireTime of "1" hides the time line. Otherwise expireTime counts seconds, and
            // zero or less times the order out at once. For example, 900 starts a 900000 ms timer
            // ticking every 1000 ms.
            if (cashierInfo == null || "1".equals(cashierInfo.noExpireTime)) {
                setTimeTitle("");
            } else if (cashierInfo.expireTime <= 0) {
                onOrderTimeout();
            } else {
                // A rebind replaces the running timer, so two timers never tick together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDown = cashierInfo.expireTime * 1000L;
                countDownTimer = new PayCountdownTimer(this, countDown, 1000);
                countDownTimer.start();
            }
            // An order that ran out (onOrderTimeout above) stays unpayable.
            submitButton.setClickable(!orderTimeout);

            // The fold state and a JSON summary of the channel list go into the pay-result
            // pingback, along with the source page, block and seat taken from the URI.
            String detailFold = buildActivityFoldParams(cacheInfo.payChannels, false);
            String qdPayTypes = buildPayTypesJson(cacheInfo.payChannels, 1);
            CashierPingback.sendPayResult(getCurrentPayType(), channelCode, sourceRpage,
                    sourceBlock, sourceRseat, detailFold, qdPayTypes);
            applyViewStyles();
            if (!fromCache) {
                reportPayment("common", from, "", "", AppUtils.elapsedMillis(fetchTime));
            }

            sessionStartTime = System.nanoTime();

        } else {
            CashierPingback.sendLoadFailed();
        }
    }

    /**
     * Shows the price after the item's discount, formatted by PayUtils.formatCents. For example, a
     * fee of 3000 with an offPrice of 500 gives 2500. A signType of 1 shows p_float_title3
     * instead. The span sizes only the first character of the price text at 16 dp. The submit
     * button hint uses p_vip_paysubmit2 when signType is 1 or 2.
     */
    public void updatePriceView(PayItem payItem) {
        long realFee;
        if (payItem.hasOff) {
            realFee = cashierInfo.fee - payItem.offPrice;
        } else {
            realFee = cashierInfo.fee;
        }
        TextView priceView = ((TextView) requireActivity().findViewById(R.id.priceTitle));
        if (priceView != null) {
            if (cashierInfo != null && cashierInfo.signType == 1) {
                priceView.setText(getString(R.string.p_float_title3));
            } else {
                SpannableString priceSpan;
                priceSpan = new SpannableString(BundleFactory.concatText("", PayUtils.formatCents(realFee)));
                priceSpan.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(getContext(), 16.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                priceView.setText(priceSpan);
            }
        }
        showHintText(submitButton, payItem,
                (cashierInfo != null && (cashierInfo.signType == 1 || cashierInfo.signType == 2)) ?
                        R.string.p_vip_paysubmit2 : R.string.p_vip_paysubmit
        );
    }

    @Override
    public void showDialog(String title, String msg, PayTask2 task) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payManager != null) {
            payManager.reset();
            payManager = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        CashierPingback.sendTimeReport(String.valueOf(System.currentTimeMillis() - pageStartTime), channelCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isActivityReady()) {
            AppUtils.setFullScreenImmersive(requireActivity());
        }

        Bundle data = getArguments();
        if (data != null) {
            // Cached data, if the caller passed it; without it the presenter is called below
            // instead.
            cashierInfo = (CashierInfo) data.getSerializable("arg_cashier_info");
            uri = PayUtils.getUriFromBundle(data);
            if (uri != null) {
                channelCode = uri.getQueryParameter("partner");
                sourceRpage = uri.getQueryParameter("rpage");
                sourceBlock = uri.getQueryParameter("block");

                sourceRseat = uri.getQueryParameter("rseat");
                partnerOrderNo = uri.getQueryParameter("partner_order_no");
                diyTag = uri.getQueryParameter("");
            }

        }
        mainContainer = findChildView(R.id.main_container);
        titleLayout = findChildView(R.id.title_layout);

        floatPageTitle = (TextView) findChildView(R.id.float_page_title);
        bottomBanner = (TextView) findChildView(R.id.bottom_banner);
        // Dereferenced right away, so the activity layout must contain page_linear_p2.
        payTypesView = (PayTypesView) requireActivity().findViewById(R.id.page_linear_p2);
        payTypesView.setFocusable(false);
        //设置支付类型item点击事件 和视图显示
        PayTypeItem payTypeItem = new PayTypeItem();

        payTypeItem.checkedColor = ThemeReader.SingletonHolder.INSTANCE.getBaseColor("");
        payTypeItem.promotionColor = ThemeReader.SingletonHolder.INSTANCE.getBaseColor("");
        payTypesView.setPayTypeItemAdapter(payTypeItem);

        submitButton = ((TextView) requireActivity().findViewById(R.id.submitButton));
        if (submitButton != null) {
            submitButton.setOnClickListener(new GoPayClickListener(this));
        }
        View titleClose = requireActivity().findViewById(R.id.float_title_close_btn);
        if (titleClose != null) {
            titleClose.setOnClickListener(new CloseClickListener2(this));
        }
        payTypesView.setOnPayTypeSelectedCallback(new PayTypeSelectListener2(this));
        payTypesView.setOnFoldViewClickCallback(new PayTypeCallbackBinder(this));
        // Styles are first applied here, and again after each bind and when night mode changes.
        applyViewStyles();

        presenter = new PayVerifyPresenter(this, uri);
        // Built with this fragment as its PayView; it is resumed in onResume and reset and dropped
        // in onDestroy.
        payManager = PayManager.create(3, hostActivity, this);

        if (cashierInfo != null) {
            bindCashierInfo(true, cashierInfo, "");
        } else {
            // With no cached data, the presenter is called 200 ms after the view is created, and
            // only if the activity is still ready by then.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityReady()) {
                        presenter.onDismiss();
                    }
                }
            }, 200);
        }

    }

    @Override
    public void onBackKey() {
        showRetainDialog();
    }

    /**
     * Pingback id of the selected pay type. CARDPAY becomes new_cardpay when cardId is blank and
     * binded_cardpay when a card is bound. Other pay types pass through unchanged, and no
     * selection gives an empty id.
     */
    public final String getCurrentPayType() {
        String payTypeId = "";
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                payTypeId = AppUtils.isBlank(selectedPayType.cardId) ? "new_cardpay" : "binded_cardpay";
            } else {
                payTypeId = selectedPayType.payType;
            }
        }
        return payTypeId;
    }

    /**
     * 报错
     */
    public void onGetDataError(String msg, String requestTime, String errorType, String errorDetail) {
        // Without a context only the toast is skipped; the failure pingback, the report and the
        // close with result 650005 still happen. msg replaces the generic error text when it isn't
        // blank.
        if (getContext() != null) {
            if (AppUtils.isBlank(msg)) {
                AppUtils.showToast(getContext(), getContext().getString(R.string.p_getdata_error));
            } else {
                AppUtils.showToast(getContext(), msg);
            }
        }
        CashierPingback.sendLoadFailed();
        sessionStartTime = System.nanoTime();
        reportPayment("common", requestTime, errorType, errorDetail, "");
        finishWithResult(null, 650005, resultFlag);
    }

    public void onPayCallbackEmpty() {
    }

    //显示优惠价格和赠送的提示
    public void updateGiftTitle(PayItem payItem) {
        // Priority: a positive discount shows p_off_price followed by the formatted offPrice.
        // Otherwise a reserved item's non-blank extraText is shown, then
        // productDiscountDescription, and with none of these the view is hidden. A null item or a
        // missing view leaves the view as it was.
        TextView giftTitle = ((TextView) requireActivity().findViewById(R.id.giftTitle));
        if (payItem ==null || giftTitle == null) {
            return;
        }
        if (payItem.hasOff && (payItem.offPrice > 0)) {
            //有优惠
            giftTitle.setVisibility(View.VISIBLE);
            String price = PayUtils.formatCents(payItem.offPrice);
            giftTitle.setText(getString(R.string.p_off_price) + "" + price);
        } else if (payItem.reserved && !AppUtils.isBlank(payItem.extraText)) {
            //有赠送
            giftTitle.setVisibility(View.VISIBLE);
            giftTitle.setText(payItem.extraText);
        } else {
            giftTitle.setVisibility(View.GONE);
            if (AppUtils.isBlank(cashierInfo.productDiscountDescription)) {
                giftTitle.setVisibility(View.GONE);
            } else {
                giftTitle.setVisibility(View.VISIBLE);
                giftTitle.setText(cashierInfo.productDiscountDescription);
            }
        }
    }

    /**
     * Re-applies theme backgrounds, colours and images by resource name on the page's views. It
     * runs on view creation, after each bind and when night mode changes.
     */
    public final void applyViewStyles() {
        ThemeViews.setBackgroundByName(mainContainer, "");
        ThemeViews.setBackgroundByName(titleLayout, "");
        ThemeViews.setBackgroundColorByName(floatPageTitle, "");
        ThemeViews.setTextColorByName(floatPageTitle, "");
        ThemeViews.setImageByName((ImageView) findChildView(R.id.float_title_close_btn), "pic_common_close");
        ThemeViews.setBackgroundColorByName(findChildView(R.id.float_title_line), "");
        TextView timeTitle = (TextView) findChildView(R.id.timeTitle);
        ThemeViews.setTextColorByName(timeTitle, "");
        Drawable timeIcon = getResources().getDrawable(ThemeReader.SingletonHolder.INSTANCE.getBaseDrawableId("pic_common_timer"));
        // setCompoundDrawables doesn't size the drawable, so its bounds are set to the icon's
        // minimum size first.
        timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());
        timeTitle.setCompoundDrawables(timeIcon, null, null, null);
        timeTitle.setCompoundDrawablePadding(AppUtils.dp2px(getContext(), 6.0F));
        ThemeViews.setTextColorByName((TextView) findChildView(R.id.priceTitle), "");
        ThemeViews.setTextColorByName((TextView) findChildView(R.id.giftTitle), "");
        ThemeViews.setBackgroundByName(findChildView(R.id.giftTitle), "pic_common_gift_icon");
        ThemeViews.setTextColorByName((TextView) findChildView(R.id.subjectTitle), "");
        ThemeViews.setBackgroundColorByName(findChildView(R.id.divLine), "");
        ThemeViews.setBackgroundColorByName(payTypesView, "");
        ThemeViews.setBackgroundColorByName(submitButton, "");
        ThemeViews.setBackgroundByName(findChildView(R.id.submitLoading), "pic_common_submit_loading");
    }

    public void setTimeTitle(String title) {
        // A blank title hides the time line and keeps its old text; any other title shows it.
        TextView timeTitle = ((TextView) requireActivity().findViewById(R.id.timeTitle));
        if (timeTitle != null) {
            timeTitle.setVisibility(AppUtils.isBlank(title) ? View.GONE : View.VISIBLE);
            if (!AppUtils.isBlank(title)) {
                timeTitle.setText(title);
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering slides in from the bottom. On exit, the page container's background is made
        // transparent before the slide-out animation is returned.
        if (enter) {
            return AppUtils.createSlideInFromBottomAnimation();
        }
        if (pageContainer == null) {
            pageContainer = (LinearLayout) requireActivity().findViewById(R.id.page_container);
        }
        pageContainer.setBackgroundColor(Color.TRANSPARENT);
        return AppUtils.createSlideOutToBottomAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_common_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styles are refreshed only when the app's night mode differs from the one last applied.
        // The pay manager, when present, gets its dialogs dismissed and is resumed on every
        // resume.
        boolean nightModeChanged = (appliedNightMode != PayBaseInfoUtils.isAppNightMode(getContext()));
        if (nightModeChanged) {
            appliedNightMode = (PayBaseInfoUtils.isAppNightMode(getContext()));
            getContext();
            CommonUtils.setNightMode(appliedNightMode);
            applyViewStyles();
        }
        if (payManager != null) {
            dismissDialogs();
            payManager.resume();
        }
    }

    @Override
    public void showProgress(int progress) {
        // The progress value is ignored; the verifying loader is shown for the selected pay type.
        showVerifyingLoading(selectedPayType);
    }
}
