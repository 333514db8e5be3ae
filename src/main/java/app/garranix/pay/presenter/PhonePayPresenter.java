/*
 * Drives the phone-bill payment screen by sending three POST requests and pushing each result into
 * the fragment passed in as the view. onWebUri fetches channel data and fills the fragment's
 * channelInfo, amount, selected amount, adapter and text views. onWebLoad sends a mobile-pay
 * request for the first pay channel and then opens an SMS code dialog, opens a web payment page,
 * or shows the server message. onWebRedirect submits the SMS code and on success replaces the
 * screen with a result fragment built from the response. The view is cast to
 * GarraNixPhonePayFragment and BaseFragment throughout, so it must be both.
 */
package app.garranix.pay.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.view.GarraNixSmsDialog;
import com.iqiyi.payment.activity.H5PayActivity;
import com.iqiyi.payment.model.CashierPayResultInternal;

import app.ui.util.CommonUtils;
import app.pay.callback.PayWebCallback;
import app.pay.callback.PayStatusMarker;
import app.cashier.model.ChannelInfo;
import app.cashier.model.AmountItem;
import app.cashier.model.VerifyCodeResult;
import app.cashier.model.MobilePayResult;
import app.cashier.parser.ChannelParser;
import app.cashier.parser.OrderDetailParser;
import app.cashier.parser.PayRedirectParser;
import app.pay.idcheck.RiskErrorDialog;
import app.pay.theme.ThemeConfig;
import cashier.result.ResultFragment;
import cashier.result.GarraNixPhonePayFragment;
import cashier.result.SmsConfirmListener;
import cashier.result.SmsCloseListener;
import cashier.result.SmsSubmitListener;
import cashier.result.ProtocolClickListener;
import cashier.result.ChangeOperatorClickListener;
import cashier.tracking.GarranixCashierPingback;
import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import app.ui.base.BaseFragment;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.theme.PayUtils;
import app.pay.pingback2.GpayPingback;
import app.pay.pingback2.ErrorClassifier;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;

import java.util.ArrayList;

/**
 * Presenter whose three request methods all read and write state held on the shared fragment, such
 * as channelInfo, smsDialog, selectedAmount and uri.
 */
public class PhonePayPresenter implements PayWebCallback {
    /**
     * Must be a GarraNixPhonePayFragment, which is also a BaseFragment, because every callback
     * casts it to one or both of these types.
     */
    public PayStatusMarker view;
    /**
     * Used for network checks, toasts, string lookups and starting the web payment activity.
     */
    public Activity activity;
    /**
     * The cast here fails at construction time if the view is not a GarraNixPhonePayFragment.
     */
    public PhonePayPresenter(Activity activity, PayStatusMarker view) {
        this.activity = activity;
        this.view = view;
        ((GarraNixPhonePayFragment) view).onRetry();
    }

    /**
     * Starts a mobile payment for the given amount and phone number, using the pay type of the
     * first channel in channelInfo.
     */
    @Override
    public void onWebLoad(ChannelInfo channelInfo, final String amount, final String mobileVal) {
        // Returns before building any request when there is no network, so no loading state is
        // shown.
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToast(activity, activity.getString(R.string.p_loading_data_not_network));
            return;
        }
        // A null channelInfo, a null channel list or an empty channel list all stop here, because
        // the pay type below is read from index 0.
        if (channelInfo == null || channelInfo.payChannels == null || channelInfo.payChannels.isEmpty()) {
            AppUtils.showToast(activity, "params error");
            return;
        }
        // Only the first channel is used, so its pay type decides both the request and the later
        // web page.
        final String payTypeVal = channelInfo.payChannels.get(0).payType;
        final String otVal = channelInfo.ot;

        // All values, including the user auth cookie and the client version, are sent as form
        // parameters of a POST that is parsed into a MobilePayResult.
        Request.Builder<MobilePayResult> builder = new Request.Builder<>();
        builder.url = "https://account.iqiyi.com/recharge/mobilePay.action";
        builder.param("payType", payTypeVal);
        builder.param("", PayBaseInfoUtils.getUserAuthCookie());
        builder.param("platform", PayBaseInfoUtils.getPayPlatform());
        builder.param("amount", amount);
        builder.param("", otVal);
        builder.param("mobile", mobileVal);
        builder.param("version", "1.1.0");
        builder.param("client_version", PayBaseInfoUtils.getClientVersion());
        builder.method = Request.Method2.POST;
        builder.parser = new PayRedirectParser();
        builder.responseClass = MobilePayResult.class;
        Request<MobilePayResult> request = builder.build();

        ((GarraNixPhonePayFragment) view).reloadData();

        // The response arrives asynchronously, so the fragment may already be detached when it
        // comes back; the SMS branch checks for that.
        request.enqueue(new ResponseListener<MobilePayResult>() {
            @Override
            public void onSuccess(MobilePayResult entity) {
                ((BaseFragment) view).dismissDialogs();
                // Loading dialogs are closed first, so each outcome, even a null entity, leaves
                // the screen interactive.
                if (entity == null) {
                    AppUtils.showToast(activity, "get  data  error");
                    return;
                }
                // Three outcomes: a matching code with no redirect URL opens the SMS dialog, a
                // matching code with a redirect URL opens the web page, and any other code shows
                // the server message.
                if (entity.code.equals("") && TextUtils.isEmpty(entity.redirectUrl)) {
                    GarraNixPhonePayFragment fragment = (GarraNixPhonePayFragment)view;
                    if (fragment.getHostActivity() == null) {
                        return;
                    }
                    // The phone number is read again from the input field, not from mobileVal, and
                    // the same value is passed to the dialog and to its listeners.
                    final String tel = fragment.phoneInput.getText().toString();
                    // The dialog is a child view of the fragment layout, so showing it means
                    // setting it visible instead of calling show().
                    fragment.smsDialog = (GarraNixSmsDialog) fragment.findChildView(R.id.p_half_screen_pay);
                    fragment.smsDialog.submitBackgroundColor = ThemeReader.SingletonHolder.INSTANCE.getBaseColor("");
                    fragment.smsDialog.submitTextColor = ThemeReader.SingletonHolder.INSTANCE.getBaseColor("");
                    fragment.smsDialog.setTel(tel);
                    // The confirm listener gets the pay response, so a later code check can use
                    // its order data.
                    fragment.smsDialog.setIInputListener(new SmsConfirmListener(fragment, entity, tel));
                    fragment.smsDialog.setIClickCloseImgListener(new SmsCloseListener(fragment));
                    fragment.smsDialog.setIGetMsgCodeListener(new SmsSubmitListener(fragment, tel));
                    // The counting flag is set before the countdown starts, so the resend control
                    // begins in its counting state.
                    fragment.smsDialog.counting = true;
                    fragment.smsDialog.setVisibility(View.VISIBLE);
                    fragment.smsDialog.startCountDown(activity);
                } else if (entity.code.equals("")) {
                    Intent intent = new Intent(activity, H5PayActivity.class);
                    intent.putExtra("payType", payTypeVal);
                    intent.putExtra("url", entity.redirectUrl);
                    activity.startActivity(intent);
                } else {
                    AppUtils.showToast(activity, entity.message);
                }
            }
            // Network or parse failures only close dialogs and show a generic toast; no retry is
            // tried.
            @Override
            public void onFailure(Exception e) {
                ((BaseFragment) view).dismissDialogs();
                AppUtils.showToast(activity, "get  data  error");
            }
        });
    }

    /**
     * Checks the SMS verification code for an order and, on success, replaces the current screen
     * with the payment result.
     */
    @Override
    public void onWebRedirect(final String payTypeVal, final String partnerOrderNoVal, final String phone, String smsVal) {
        // Unlike onWebLoad, this method does not check the network first; a failure reaches
        // onFailure, which only closes dialogs.
        Request.Builder<VerifyCodeResult> builder = new Request.Builder<>();
        builder.url = "https://account.iqiyi.com/recharge/verifyCode.action";
        builder.param("partner_order_no", partnerOrderNoVal);
        builder.param("", PayBaseInfoUtils.getUserAuthCookie());
        builder.param("verify_code", smsVal);
        builder.param("pay_type", payTypeVal);
        builder.param("mobile", phone);
        builder.method = Request.Method2.POST;
        builder.responseClass = VerifyCodeResult.class;
        builder.parser = new OrderDetailParser();
        Request<VerifyCodeResult> request = builder.build();
        ((GarraNixPhonePayFragment) view).reloadData();

        // Dialogs are closed in both callbacks, but a failure shows no message to the user.
        request.enqueue(new ResponseListener<VerifyCodeResult>() {
            @Override
            public void onSuccess(VerifyCodeResult entity) {
                ((BaseFragment) view).dismissDialogs();
                // A null entity, or an empty code or message, is dropped without telling the user.
                if (entity != null && !TextUtils.isEmpty(entity.code) && !TextUtils.isEmpty(entity.message)) {
                    if (entity.code.equals("")) {
                        // The SMS dialog is reset and the keyboard hidden before leaving, so
                        // neither stays on screen over the result fragment.
                        GarraNixPhonePayFragment fragment = (GarraNixPhonePayFragment)view;
                        if (fragment.smsDialog != null) {
                            fragment.smsDialog.reset();
                        }
                        AppUtils.hideSoftInput(fragment.getHostActivity());
                        // Copies the verify response into a CashierPayResultInternal and marks it
                        // as a phone payment for the result screen.
                        CashierPayResultInternal info = new CashierPayResultInternal();
                        info.code = entity.code;
                        info.message = entity.message;
                        info.orderCode = entity.orderCode;
                        info.partnerOrderNo = entity.partnerOrderNo;
                        info.fee = entity.fee;
                        info.payType = entity.payType;
                        info.mobile = entity.mobile;
                        // Amount gets the same fee value as fee, since the response has no
                        // separate amount field.
                        info.amount = entity.fee;
                        info.createTime = entity.createTime;
                        info.payTime = entity.payTime;
                        info.status = entity.status;
                        info.uid = entity.uid;
                        info.partner = entity.partner;
                        info.serviceCode = entity.serviceId;
                        info.responseData = entity.rawJson;
                        info.garranixPay = true;
                        info.phonePay = true;
                        // Fails with a NullPointerException if the fragment uri was never set; the
                        // uri string travels with the result as uri_data.
                        String uriData = fragment.uri.toString();
                        ResultFragment resultFragment = new ResultFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("arg.garranix.pay.result", info);
                        bundle.putString("uri_data", uriData);
                        resultFragment.setArguments(bundle);
                        // The result fragment gets the parcelable result and the original uri
                        // through its arguments bundle.
                        fragment.switchFragment(resultFragment, true);

                    } else if (entity.code.equals("RESULT_RISK00001")) {
                        RiskErrorDialog riskErrorDialog = new RiskErrorDialog(activity);
                        String msg = activity.getString(R.string.garranix_tele_pay_error);
                        // The dialog is built only when the new RiskErrorDialog has no dialog yet
                        // and holds a non-null context; otherwise nothing is shown.
                        if (riskErrorDialog.dialog == null) {
                            Context context = riskErrorDialog.context;
                            if (context != null) {
                                // Night mode and the theme are set up before inflating, so the
                                // themed colors applied below match the app's current mode.
                                CommonUtils.setNightMode(PayBaseInfoUtils.isAppNightMode(context));
                                ThemeConfig.init();
                                View contentView = View.inflate(riskErrorDialog.context, R.layout.p_qd_telpay_result, null);
                                // Touches outside do not cancel it; only the confirm button,
                                // handled by the RiskErrorDialog itself as click listener, closes
                                // it.
                                riskErrorDialog.dialog = new Dialog(riskErrorDialog.context, R.style.qy_pay_dialog);
                                riskErrorDialog.dialog.setCanceledOnTouchOutside(false);
                                riskErrorDialog.dialog.setContentView(contentView);
                                TextView msgTv = (TextView) contentView.findViewById(R.id.reult_msg_tv);
                                TextView confirmTv = (TextView) contentView.findViewById(R.id.confirm_tv);
                                if (!TextUtils.isEmpty(msg)) {
                                    msgTv.setText(msg);
                                }
                                confirmTv.setOnClickListener(riskErrorDialog);
                                ThemeViews.setBackgroundByName(riskErrorDialog.dialog.findViewById(R.id.mainContainer), "dialog_bg_20dp_corner");
                                ThemeViews.setTextColorByName(msgTv, "");
                                ThemeViews.setTextColorByName(confirmTv, "");
                                ThemeViews.setBackgroundColorByName(riskErrorDialog.dialog.findViewById(R.id.line), "");
                                riskErrorDialog.dialog.show();
                            }
                        }
                    } else if (!TextUtils.isEmpty(entity.message)) {
                        AppUtils.showToast(activity, entity.message);
                    }
                }
            }
            @Override
            public void onFailure(Exception e) {
                ((BaseFragment) view).dismissDialogs();
            }
        });
    }

    /**
     * Loads channel and amount data for the payment screen described by the given uri and fills
     * the fragment with it.
     */
    @Override
    public void onWebUri(Uri uri) {
        // Without a network the fragment error view and a toast are both shown, and no request is
        // sent.
        if (!AppUtils.isNetworkAvailable(activity)) {
            ((GarraNixPhonePayFragment) view).showError("", "ClientErr", "NoneNet");
            AppUtils.showToast(activity, activity.getString(R.string.p_loading_data_not_network));
            return;
        }
        // The partner value is kept only for the analytics event sent when the request finishes.
        final String partner = uri.getQueryParameter("partner");
        Request.Builder<ChannelInfo> builder = new Request.Builder<>();
        builder.url = "https://account.iqiyi.com/services/account/data.action";
        builder.param("version", PayBaseInfoUtils.getClientVersion());
        builder.param("", PayBaseInfoUtils.getUserAuthCookie());
        builder.param("platform", PayBaseInfoUtils.getPayPlatform());
        builder.param("uid", PayBaseInfoUtils.getUid());
        builder.param("accessCode", "mobile-qd");
        builder.param("needBindDutTypes", "");
        builder.param("openIdType", "");
        builder.param("", "");
        builder.method = Request.Method2.POST;
        builder.parser = new ChannelParser();
        builder.responseClass = ChannelInfo.class;
        Request<ChannelInfo> request = builder.build();
        ((GarraNixPhonePayFragment) view).reloadData();

        uri.getQueryParameter("rpage");
        // Start time in nanoseconds, turned into an elapsed-milliseconds string for error reports
        // and analytics.
        final long startTime = System.nanoTime();
        request.enqueue(new ResponseListener<ChannelInfo>() {
            @Override
            public void onSuccess(ChannelInfo entity) {
                // The cost is measured before any view work, so it covers only the network round
                // trip and parsing.
                String cost = AppUtils.elapsedMillis(startTime);
                String errorTag = "";
                // Only a matching response code fills the screen; a null entity or any other code
                // goes to the error branch.
                if (entity != null && entity.code.equals("")) {
                    ((BaseFragment) view).dismissDialogs();
                    GarraNixPhonePayFragment fragment = (GarraNixPhonePayFragment)view;
                    // If the host activity is no longer ready, the data is dropped and only a
                    // load-failure event is sent.
                    if (!fragment.isActivityReady()) {
                        GarranixCashierPingback.sendGarranixTelephoneLoadFailed(fragment.channelCode);
                    } else {
                        fragment.channelInfo = entity;
                        // Unit price comes from the first channel's discount times 100, for
                        // example 0.95 becomes 95.0; with no channels it falls back to 50.0.
                        fragment.amount =  (entity.payChannels == null || entity.payChannels.isEmpty()) ? 50.0 : (entity.payChannels.get(0).discount * 100.0);
                        // An empty amount list hides the scroll view and shows a data error, since
                        // the user has nothing to pick.
                        if (fragment.channelInfo == null || fragment.channelInfo.amountList == null || fragment.channelInfo.amountList.isEmpty()) {
                            GarranixCashierPingback.sendGarranixTelephoneLoadFailed(fragment.channelCode);
                            fragment.showError(cost, "ReqErr", "DataWrong");
                            fragment.setViewVisible(R.id.sview, false);
                        } else {
                            // Second timer, measuring only how long it takes to fill the views.
                            long time = System.nanoTime();
                            fragment.setViewVisible(R.id.sview, true);
                            ArrayList<AmountItem> InfoList = fragment.channelInfo.amountList;
                            // An existing selection is kept across reloads; otherwise the first
                            // item with checked equal to "1" is picked, and failing that the first
                            // item, so items A(checked "0") and B(checked "1") select B.
                            if (fragment.selectedAmount == null) {
                                if (InfoList != null) {
                                    for (AmountItem e : InfoList) {
                                        if ("1".equals(e.checked)) {
                                            fragment.selectedAmount = e;
                                            break;
                                        }
                                    }
                                }

                                if (fragment.selectedAmount == null && fragment.channelInfo != null && fragment.channelInfo.amountList != null && !fragment.channelInfo.amountList.isEmpty()) {
                                    fragment.selectedAmount = fragment.channelInfo.amountList.get(0);
                                }
                            }

                            // The adapter gets the unit price before its items change, so the rows
                            // it redraws use the new price.
                            fragment.orderAdapter.pricePerUnit = fragment.amount;
                            if (InfoList != null) {
                                fragment.orderAdapter.items = InfoList;
                                fragment.orderAdapter.notifyDataSetChanged();
                            }
                            // Highlights the chosen item; the false argument is passed as-is to
                            // selectItem.
                            fragment.orderAdapter.selectItem(fragment.selectedAmount, false);
                            TextView agreeTv = (TextView) fragment.findChildView(R.id.qd_agree_title);
                            ThemeViews.setTextColorByName(agreeTv, "");
                            if (agreeTv != null) {
                                String agreement = fragment.getString(R.string.p_qd_agreement);
                                SpannableString spannableString = new SpannableString(agreement);
                                // Colors only the last 8 characters of the agreement text, so for
                                // a 20-character string the span covers indices 12 to 20; the
                                // string must hold at least 8 characters.
                                spannableString.setSpan(new ForegroundColorSpan(ThemeReader.SingletonHolder.INSTANCE.getBaseColor("")),
                                        (agreement.length() - 8), agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                agreeTv.setText (spannableString);
                                agreeTv.setOnClickListener(new ProtocolClickListener(fragment));
                            }

                            // Each optional text view is null-checked, so layouts without it still
                            // load.
                            TextView qd_bottom_tip = (TextView) fragment.findChildView(R.id.qd_bottom_tip);
                            if (qd_bottom_tip != null) {
                                qd_bottom_tip.setText(fragment.channelInfo.productDescription);
                            }

                            TextView qd_agree_title2 = (TextView) fragment.findChildView(R.id.qd_agree_title2);
                            if (qd_agree_title2 != null) {
                                qd_agree_title2.setText(fragment.channelInfo.mobileDescription);
                                ThemeViews.setThemedTextColor(qd_agree_title2, (int)0xFFFF7E00, (int)0xFFEB7F13);
                                // The change-operator link becomes clickable only when a mobile H5
                                // URL is present.
                                if (!AppUtils.isBlank(fragment.channelInfo.mobileH5Url)) {
                                    qd_agree_title2.setOnClickListener(new ChangeOperatorClickListener(fragment));
                                }
                            }
                            // Reports load success with the network cost and the view-filling
                            // time.
                            fragment.reportPayment("qidouphone", cost,"", "", AppUtils.elapsedMillis(time));
                        }
                    }
                } else {
                    ((GarraNixPhonePayFragment) view).showError(cost, "ReqErr", (entity == null ? "EmptyData" : entity.code));
                    // Failures here send the load-failed event with no channel code, unlike the
                    // success path, which uses the fragment's code.
                    GarranixCashierPingback.sendGarranixTelephoneLoadFailed("");
                    errorTag = "ShowDataNull";
                }
                // Sent after every successful callback; errorTag is empty unless the data was
                // unusable.
                GpayPingback.sendGpayEvent("", partner, errorTag, cost);
            }
            // On a network failure the fragment shows an error typed by ErrorClassifier, a toast
            // is shown, and both failure events are sent.
            @Override
            public void onFailure(Exception e) {
                String cost = AppUtils.elapsedMillis(startTime);
                ((GarraNixPhonePayFragment) view).showError(cost, "NetErr", ErrorClassifier.classifyError(e));
                AppUtils.showToast(activity, activity.getString(R.string.p_getdata_error));
                GarranixCashierPingback.sendGarranixTelephoneLoadFailed("");
                GpayPingback.sendGpayEvent("", partner, PayUtils.errorMessage(e), cost);
            }
        });
    }
}
