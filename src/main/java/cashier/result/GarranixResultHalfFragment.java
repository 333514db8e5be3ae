/*
 * Builds the half-screen recharge result page from the arguments, then lets the market answer
 * decide between offering an item and closing on its own. onCreate reads the result, URI and
 * channel code and creates the presenter. onResume binds every view, reapplies theme colours when
 * night mode changed, fills account and price, sends the result pingback and requests order info.
 * onPayResult either fills the bottom block from the first market item or closes the page after
 * three seconds. The back key and that timer both close through closeWithResult, and onDestroy
 * cancels the timer and sends a time pingback.
 */
package cashier.result;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.PayAccount;
import app.cashier.model.CashierContext;
import app.cashier.model.MarketInfoList;
import app.cashier.model.MarketItem;
import app.cashier.model.PayButtonClickListener;
import app.pay.callback.PayErrorMarker;
import app.pay.callback.PayResultCallback;
import app.pay.info.PayBaseInfoUtils;
import app.garranix.pay.presenter.CashierInfoPresenter;
import app.theme.PayUtils;
import app.theme.ThemeViews;
import app.ui.util.CommonUtils;
import app.util2.AppUtils;
import cashier.tracking.CashierPingbackFactory;

import com.iqiyi.beat.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

import java.util.List;

/**
 * Half-screen result page shown after a Garranix recharge. It fills the account and amount rows, then
 * asks the presenter for market info, whose answer arrives in onPayResult.
 */
public class GarranixResultHalfFragment extends PayResultFragment implements PayResultCallback {

    /**
     * Kept from onCreate; null when the fragment was created without arguments.
     */
    public Bundle arguments;
    public PayErrorMarker presenter;
    /**
     * Result from the arguments; null leaves the price empty and skips the result and time
     * pingbacks.
     */
    public CashierPayResultInternal cashierResult;
    public Uri uri;

    /**
     * These view references are found again on every resume and reused by applyTheme and
     * onPayResult.
     */
    public TextView titleView;
    public TextView doneButton;
    public TextView successMsgView;
    public TextView accountKeyView;
    public TextView accountValueView;
    public TextView priceKeyView;
    public TextView priceValueView;
    public TextView bottomTitleView;
    public TextView bottomSubTitleView;
    public TextView sendButton;
    public ImageView closeButton;
    public ImageView successIcon;
    public View topLineView;
    public RelativeLayout mainLayout;
    public RelativeLayout bottomLayout;
    /**
     * Created on the first empty market answer and cleared in onDestroy.
     */
    private Handler closeHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Without arguments, cashierResult, uri and presenter all stay null.
        if (arguments == null) return;
        cashierResult = arguments.getParcelable("arg.garranix.pay.result.half");
        uri = PayUtils.getUriFromBundle(arguments);
        if (uri != null) {
            // The partner query parameter becomes channelCode, the channel sent in each pingback
            // from this page.
            channelCode = uri.getQueryParameter("partner");
            uri.getQueryParameter("cashierType");
        }
        presenter = new CashierInfoPresenter(getHostActivity(), this, uri);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_qd_recharge_result_half, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive full-screen mode is applied only when the host activity is ready.
        if (isActivityReady()) {
            AppUtils.setFullScreenImmersive(getHostActivity());
        }
        titleView = (TextView) findChildView(R.id.garranix_result_half_top_title);
        doneButton = (TextView) findChildView(R.id.garranix_result_half_top_done);
        successMsgView = (TextView) findChildView(R.id.garranix_result_half_success_msg);
        accountKeyView = (TextView) findChildView(R.id.garranix_result_half_account_key);
        accountValueView = (TextView) findChildView(R.id.garranix_result_half_account_value);
        priceKeyView = (TextView) findChildView(R.id.garranix_result_half_price_key);
        priceValueView = (TextView) findChildView(R.id.garranix_result_half_price_value);
        bottomTitleView = (TextView) findChildView(R.id.garranix_result_half_bottom_title);
        bottomSubTitleView = (TextView) findChildView(R.id.garranix_result_half_bottom_sub_title);
        sendButton = (TextView) findChildView(R.id.garranix_result_half_bottom_send);
        closeButton = (ImageView) findChildView(R.id.garranix_result_half_top_close);
        successIcon = (ImageView) findChildView(R.id.garranix_result_half_success_icon);
        topLineView = findChildView(R.id.garranix_result_half_top_line);
        mainLayout = (RelativeLayout) findChildView(R.id.garranix_result_half_main_layout);
        bottomLayout = (RelativeLayout) findChildView(R.id.garranix_result_half_bottom_layout);
        // appliedNightMode holds the last night-mode flag seen. Theme colours are reapplied only when
        // the app's night mode differs from it, for example after the user switches mode while the
        // page is paused.
        if (this.appliedNightMode != PayBaseInfoUtils.isAppNightMode(getContext())) {
            this.appliedNightMode = PayBaseInfoUtils.isAppNightMode(getContext());
            getContext();
            CommonUtils.setNightMode(this.appliedNightMode);
            applyTheme();
        }

        // Listeners are set again on each resume, replacing the ones from the previous resume.
        closeButton.setOnClickListener(new RetryClickListener(this));
        doneButton.setOnClickListener(new ResultFinishClickListener(this));

        // A user who is not logged in sees an empty account value.
        String userName = PayAccount.isLoggedIn() ? PayAccount.getUserName() : "";
        if (accountValueView != null) {
            accountValueView.setText(userName);
        }

        String priceText = "";
        if (cashierResult != null) {
            // Example: a fee of "6" is shown as "6" followed by the p_qd_qd string, with no amount
            // formatting.
            priceText = cashierResult.fee + getString(R.string.p_qd_qd);
        }
        if (priceValueView != null) {
            priceValueView.setText(priceText);
        }

        if (cashierResult != null) {
            // Sent on every resume while a result is present, with the last two fields empty.
            CashierPingbackFactory.garranixCashierHalfResult.buildResultPingback(cashierResult.payType, channelCode, cashierResult.orderStatus, "", "").send();
        }
        // INVISIBLE keeps the bottom block's space in the layout until onPayResult decides whether
        // to show it.
        bottomLayout.setVisibility(View.INVISIBLE);

        CashierInfoPresenter infoPresenter = (CashierInfoPresenter) presenter;
        infoPresenter.requestOrderInfo();
    }

    @Override
    public String getOrderId() {
        return cashierResult!=null?cashierResult.orderCode:"";
    }

    @Override
    public void onPayResult(MarketInfoList marketInfoList) {
        boolean show = !marketInfoList.items.isEmpty();
        bottomLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            List<MarketItem> items = marketInfoList.items;
            if (items.size() > 0) {
                // Only the first item fills the block, even when the list holds more.
                MarketItem item = items.get(0);
                bottomTitleView.setText(item.title);
                bottomSubTitleView.setText(item.description1);
                sendButton.setText(item.buttonName);
                // Clicks go to PayButtonClickListener with a context built on the host activity
                // and this item.
                CashierContext cashierContext = new CashierContext(getHostActivity());
                // The callback only names this page for the button's click statistics.
                CashierContext.CashierCallback callback = new CashierContext.CashierCallback() {
                    @Override
                    public String getPageName() {
                        return CashierPingbackFactory.garranixCashierHalfResult.pageSuffix;
                    }
                };
                sendButton.setOnClickListener(new PayButtonClickListener(cashierContext, item, callback));
            }

            // The block pingback is sent on every non-empty answer, after the item has been bound.
            CashierPingbackFactory.garranixCashierHalfResult.buildBlockPingback(channelCode, "cashier_fullsuccess_button", "").send();
        } else {
            // The Handler binds to the calling thread's looper, so this must run on a thread that
            // has one. The delayed close is cancelled in onDestroy if the page goes away first.
            if (closeHandler == null) {
                closeHandler = new Handler();
            }
            // After three seconds the page closes with no result object, the same way a back press
            // does.
            closeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeWithResult();
                }
            }, 3000l);
        }

        // Colours are applied again after the texts and visibility change, so the bottom block
        // matches the current mode.
        applyTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeHandler != null) {
            closeHandler.removeCallbacksAndMessages(null);
        }
        if (cashierResult != null) {
            // The close pingback includes the time on the page and is sent only when a result
            // was passed in.
            CashierPingbackFactory.garranixCashierHalfResult.buildTimePingback(String.valueOf(System.currentTimeMillis() - pageStartTime), channelCode, cashierResult.payType).send();
        }
    }

    @Override
    public void onBackKey() {
        closeWithResult();
    }

    /**
     * Finishes with a null result and the code 610001, shared by the back key and the delayed
     * close.
     */
    public void closeWithResult() {
        finishWithResult(null, 610001, 0);
    }

    /**
     * Each view gets a pair of resources, one per theme mode, and ThemeViews picks between them;
     * the call can repeat, as onResume and onPayResult both do.
     */
    public final void applyTheme() {
        ThemeViews.setThemedTextColorRes(titleView, R.color.p_color_040f26, R.color.p_color_dbffffff);
        ThemeViews.setThemedTextColorRes(doneButton, R.color.p_color_FF7E00, R.color.p_color_eb7f13);
        ThemeViews.setThemedTextColorRes(successMsgView, R.color.p_color_040f26, R.color.p_color_dbffffff);
        ThemeViews.setThemedTextColorRes(accountKeyView, R.color.p_color_8e939e, R.color.p_color_75ffffff);
        ThemeViews.setThemedTextColorRes(accountValueView, R.color.p_color_040f26, R.color.p_color_dbffffff);
        ThemeViews.setThemedTextColorRes(priceKeyView, R.color.p_color_8e939e, R.color.p_color_75ffffff);
        ThemeViews.setThemedTextColorRes(priceValueView, R.color.p_color_040f26, R.color.p_color_dbffffff);
        ThemeViews.setThemedTextColorRes(bottomTitleView, R.color.p_color_040f26, R.color.p_color_dbffffff);
        ThemeViews.setThemedTextColorRes(bottomSubTitleView, R.color.p_color_8e939e, R.color.p_color_75ffffff);
        ThemeViews.setThemedTextColorRes(sendButton, R.color.p_color_ffffff, R.color.p_color_ffffff);
        ThemeViews.setThemedBackgroundRes(sendButton, R.drawable.p_draw_15dp_ff7e00, R.drawable.p_draw_15dp_eb7f13);
        ThemeViews.setThemedBackgroundRes(closeButton, R.drawable.p_qd_half_close_light, R.drawable.p_qd_half_close_dark);
        ThemeViews.setThemedBackgroundRes(successIcon, R.drawable.p_success_2_light, R.drawable.p_success_2_dark);
        ThemeViews.setThemedBackgroundColor(topLineView, R.color.p_color_e6e7ea, R.color.p_color_0cffffff);
        ThemeViews.setThemedBackgroundRes(mainLayout, R.drawable.p_draw_8dp_up_white, R.drawable.p_draw_8dp_up_131f30);
        ThemeViews.setThemedBackgroundRes(bottomLayout, R.drawable.p_draw_2dp_7ff4f5f6, R.drawable.p_draw_2dp_0cffffff);
    }
}
