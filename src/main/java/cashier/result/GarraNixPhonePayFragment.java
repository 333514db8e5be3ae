/*
 * Shows a phone-number payment page, hands its data loading to PhonePayPresenter and records page
 * events as pingbacks. onViewCreated reads the partner and source tracking values from the Uri in
 * the arguments, wires the phone field, clear and submit buttons and the product grid, and then
 * gives that Uri to the presenter. A submit click sends two pingbacks and passes channelInfo, the
 * selected amount and the typed number to presenter.onWebLoad. onResume reapplies theme colours
 * when night mode has changed. onStop reports how long the page was shown. A load error shows an
 * empty view whose click asks the presenter to load the same Uri again.
 */
package cashier.result;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.view.GarraNixSmsDialog;

import app.cashier.model.AmountItem;
import app.cashier.model.ChannelInfo;
import app.paytype.impl.OrderProductAdapter;
import app.pay.callback.PayStatusMarker;
import app.pay.callback.PayWebCallback;
import app.pay.pingback2.PingbackBuilder;
import app.pay.info.PayBaseInfoUtils;
import app.garranix.pay.presenter.PhonePayPresenter;
import app.theme.PayUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.ui.util.CommonUtils;
import app.imageloader.Logger;
import app.pay.pingback2.GpayPingback;
import app.pay.theme.ThemeConfig;
import cashier.tracking.CashierPingbackFactory;

public class GarraNixPhonePayFragment extends PayResultFragment implements PayStatusMarker, View.OnClickListener {

    public GarraNixSmsDialog smsDialog;
    public ImageView clearButton;
    public EditText phoneInput;
    public OrderProductAdapter orderAdapter;
    public Uri uri;
    public PayWebCallback presenter;
    public ChannelInfo channelInfo;
    public double amount;
    public AmountItem selectedAmount;

    @Override
    public void onBackKey() {
        // While the SMS dialog is counting, back only resets the dialog and stays on the page;
        // otherwise it leaves.
        if (smsDialog != null && smsDialog.counting) {
            smsDialog.reset();
        } else {
            goBack();
        }
    }

    public void onRetry() {
    }

    public void reloadData() {
        if (isActivityReady()) {
            hostActivity.showMessage("");
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons have this fragment as their listener, so the click is routed by view id.
        if (view.getId() == R.id.qd_phone_pay_tel_X) {
            phoneInput.setText("");
        } else if (view.getId() == R.id.txt_phone_submit) {
            PingbackBuilder pingback = GpayPingback.newPingback("", "20", "rpage", "garranix_cashier_telephone");
            pingback.put("", "55_1_2");
            pingback.put("block", "go_pay");
            pingback.put("rseat", "go_pay");
            pingback.put("bzid", channelCode);
            pingback.put("", sourceRpage);
            GpayPingback.putParamsAndSend(pingback, "", sourceBlock, "", sourceRseat);

            PingbackBuilder clickPingback = CashierPingbackFactory.garranixCashierTelephone.buildPayPingback("", channelCode, "go_pay", "go_pay", "", "", "");
            clickPingback.put("", sourceRpage);
            clickPingback.put("", sourceBlock);
            clickPingback.put("", sourceRseat);
            clickPingback.send();

            // selectedAmount is dereferenced directly, so channelInfo and selectedAmount must be
            // set before submit is clicked.
            presenter.onWebLoad(channelInfo, selectedAmount.amount, phoneInput.getText().toString());
        } else {
            Logger.error("GarraNixSmsFragment", "doNothing");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The elapsed time is sent in milliseconds as a string: a page started at 1000 and stopped
        // at 4500 sends "3500".
        String startTime = String.valueOf(System.currentTimeMillis() - this.pageStartTime);
        PingbackBuilder pingback = GpayPingback.newPingback("", "30", "rpage", "garranix_cashier_telephone");
        pingback.put("", "55_1_2");
        GpayPingback.putParamsAndSend(pingback, "rtime", startTime, "bzid", channelCode);

        CashierPingbackFactory.garranixCashierTelephone.buildTimePingback(startTime, channelCode, "").send();
    }

    /**
     * Does nothing if the activity is not ready or the id is not found; GONE also removes the
     * view's space from the layout.
     */
    public final void setViewVisible(int viewId, boolean isVisible) {
        if(isActivityReady()) {
            View view = findChildView(viewId);
            if (view == null) {
                return;
            }
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored mode is updated before the theme is reapplied, so styles are rebuilt only
        // when night mode has changed since the last time, not on every resume.
        if (this.appliedNightMode != PayBaseInfoUtils.isAppNightMode(getContext())) {
            this.appliedNightMode = PayBaseInfoUtils.isAppNightMode(getContext());
            getContext();
            CommonUtils.setNightMode(appliedNightMode);
            ThemeConfig.applyTheme();
            applyStyles();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no Uri, the partner and source fields keep their old values, and
        // the presenter below receives a null Uri.
        if (getArguments() != null) {
            uri = PayUtils.getUriFromBundle(getArguments());
            if (this.uri != null) {
                channelCode = uri.getQueryParameter("partner");
                sourceRpage = uri.getQueryParameter("rpage");
                sourceBlock = uri.getQueryParameter("block");
                sourceRseat = uri.getQueryParameter("rseat");
                diyTag = uri.getQueryParameter("");
            }
        }

        phoneInput = view.findViewById(R.id.qd_phone_pay_tel_et);
        clearButton = view.findViewById(R.id.qd_phone_pay_tel_X);
        clearButton.setOnClickListener(this);

        TextView submitButton = view.findViewById(R.id.txt_phone_submit);
        ThemeViews.setTextColorByName(submitButton, "");
        ThemeViews.setBackgroundColorByName(submitButton, "");
        submitButton.setOnClickListener(this);
        // The watcher is given the submit button so it can react to that button as the number is
        // edited.
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this, submitButton));

        GridView orderGrid = view.findViewById(R.id.qd_phone_orders);
        orderAdapter = new OrderProductAdapter(hostActivity);
        ThemeReader theme = ThemeReader.SingletonHolder.INSTANCE;
        theme.getBaseColor("");
        int productTextColor = theme.getBaseColor("");
        int badgeColor = theme.getBaseColor("");
        // Colours and the selection listener are set before setAdapter, so the first layout of the
        // grid uses them.
        orderAdapter.textColor = productTextColor;
        orderAdapter.badgeColor = badgeColor;
        orderAdapter.listener = new ProductSelectListener2(this);
        orderGrid.setAdapter(orderAdapter);
        applyStyles();
        presenter = new PhonePayPresenter(this.getActivity(), this);
        // Data loading starts only after the views, the adapter and the styles are ready.
        presenter.onWebUri(uri);
        String payType = "";
        String status = "";
        String error = "";
        String payTypeList = "";

        GpayPingback.putParamsAndSend(GpayPingback.newPingback("", "22", "rpage", "garranix_cashier_telephone"), "", "55_1_2", "bzid", channelCode);
        // The result pingback is sent on page open with an empty pay type, status, error and type
        // list.
        CashierPingbackFactory.garranixCashierTelephone.buildResultPingback(payType, channelCode, status, error, payTypeList).send();
        String title = getString(R.string.p_qd_title);
        int backgroundColor = theme.getBaseColor("");
        int textColor = theme.getBaseColor("");
        int backImgId = theme.getBaseDrawableId("pic_top_back");
        updateTitleBar(title, backgroundColor, textColor, backImgId);
    }

    public static GarraNixPhonePayFragment newInstance(Uri uri) {
        GarraNixPhonePayFragment fragment = new GarraNixPhonePayFragment();
        Bundle arguments = new Bundle();
        // The Uri is stored as a string, and uri must not be null because toString is called on
        // it.
        arguments.putString("uri_data", uri.toString());
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Runs from onViewCreated and again from onResume after a night-mode change, so it must be
     * safe to repeat on views that are already styled.
     */
    public final void applyStyles() {
        View fragmentContainer = findChildView(R.id.page_container);
        ThemeViews.setBackgroundColorByName(fragmentContainer, "");

        TextView tipsView = (TextView) findChildView(R.id.title_select_amount);
        ThemeViews.setTextColorByName(tipsView, "");

        EditText phoneInput = (EditText) findChildView(R.id.qd_phone_pay_tel_et);
        ThemeViews.setTextColorByName(phoneInput, "");
        ThemeReader theme = ThemeReader.SingletonHolder.INSTANCE;
        // The hint colour is set on its own, separate from the text colour set on the line above.
        phoneInput.setHintTextColor(theme.getBaseColor(""));

        View clearBtn = findChildView(R.id.qd_phone_pay_tel_X);
        ThemeViews.setBackgroundByName(clearBtn, "");

        View divider = findChildView(R.id.p_phone_no_line);
        ThemeViews.setBackgroundColorByName(divider, "color_ffeeeeee_14ffffff");

        TextView bottomTipView = (TextView) findChildView(R.id.qd_bottom_tip);
        ThemeViews.setTextColorByName(bottomTipView, "");

        TextView sdkServerAgreement = (TextView) findChildView(R.id.qd_agree_title);
        ThemeViews.setTextColorByName(sdkServerAgreement, "");
    }

    public void showError(String code, String msg, String info) {
        // Open dialogs are closed before the empty view replaces the page content.
        this.dismissDialogs();
        this.showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry reloads with the same Uri that was read in onViewCreated.
                presenter.onWebUri(uri);
            }
        });
        reportPayment("qidouphone", code, msg, info, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.p_qd_phone_tele_pay_page, container, false);
    }
}
