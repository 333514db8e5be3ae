package app.pay.bankcard.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;

import java.util.HashMap;

import app.common.text.util.BundleFactory;
import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.flow2.PayBaseActivity;
import app.pay.model4.BankCardDetail;
import app.pay.model4.BankInfo;
import app.pay.model4.PromoDetail;
import app.pay.parser2.BankInfoParser;
import app.pay.parser2.CardDetailParser;
import app.pay.parser2.PromoDetailParser;
import app.ui.dialog2.PayAlertDialog;
import fingerprint.check.BankCardLog;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;
import pay.risk.view.PayRiskPage;
import pay.risk.view.PayRiskPageHolder;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;

/**
 * Presenter of the bind-card pages (card number input and the scan result): loads the holder's
 * bind info, looks the typed card up and checks it, then hands the page the card's details.
 */
public class BindCardPresenterImpl implements PayRiskPage, View.OnClickListener {
    public final Activity activity;
    public final PayRiskPageHolder view;
    public PayAlertDialog dialog;

    public BindCardPresenterImpl(Activity activity, PayRiskPageHolder view) {
        this.activity = activity;
        this.view = view;
        view.onResult(this);
        // the controller page makes the presenter before it hands the page its arguments (the order)
        new Handler(Looper.getMainLooper()).post(this::loadBindInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            view.resetForm();
        } else if (id == R.id.p_w_close_or_scan_img) {
            // clears the typed number, or starts the scan when nothing is typed
            view.clearSmsInput();
        } else if (id == R.id.p_w_bind_bank_card_next || id == R.id.qy_w_bankcardscan_result_next) {
            checkCard(view.getTitleText());
        }
    }

    /** The holder's name, access token and promotion texts for the card number page. */
    public void loadBindInfo() {
        if (!BankCardLog.isNetworkAvailable(activity)) {
            return;
        }
        HashMap<String, String> params = baseParams();
        params.put("order_code", orderCode());
        post("pay-web-frontend/bank/bindCardInfo", params, new PromoDetailParser(), PromoDetail.class,
                new ResponseListener<PromoDetail>() {
                    @Override
                    public void onSuccess(PromoDetail detail) {
                        if (detail != null && "A00000".equals(detail.code)) {
                            view.showPayResult(detail);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        BankCardLog.logThrowable(e);
                    }
                });
    }

    /** Looks the card's bank up from the number, then checks the card for binding. */
    public void checkCard(final String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return;
        }
        if (!BankCardLog.isNetworkAvailable(activity)) {
            showMessage(activity.getString(R.string.p_network_error));
            return;
        }
        showLoading();
        HashMap<String, String> params = baseParams();
        params.put("card_num", cardNum);
        post("pay-web-frontend/bank/cardBin", params, new BankInfoParser(), BankInfo.class,
                new ResponseListener<BankInfo>() {
                    @Override
                    public void onSuccess(BankInfo info) {
                        if (info == null) {
                            onFailure(null);
                            return;
                        }
                        if (!"A00000".equals(info.code)) {
                            hideLoading();
                            view.showCardInfo(info);
                            return;
                        }
                        view.showBankCard(info);
                        verifyCard(cardNum);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        BankCardLog.logThrowable(e);
                        hideLoading();
                        view.onFailure(activity.getString(R.string.p_getdata_error));
                    }
                });
    }

    public void verifyCard(String cardNum) {
        HashMap<String, String> params = baseParams();
        params.put("card_num", cardNum);
        params.put("order_code", orderCode());
        post("pay-web-frontend/bank/checkCard", params, new CardDetailParser(), BankCardDetail.class,
                new ResponseListener<BankCardDetail>() {
                    @Override
                    public void onSuccess(BankCardDetail detail) {
                        hideLoading();
                        if (detail != null && "A00000".equals(detail.code)) {
                            view.setBankInfo(detail);
                        } else {
                            view.onFailure(detail == null ? activity.getString(R.string.p_getdata_error) : detail.msg);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        BankCardLog.logThrowable(e);
                        hideLoading();
                        view.onFailure(activity.getString(R.string.p_getdata_error));
                    }
                });
    }

    public final String orderCode() {
        String code = view.getOrderCode();
        return code == null ? "" : code;
    }

    public static HashMap<String, String> baseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SdkInfoFacade.getUid());
        params.put("client_version", SdkInfoFacade.getVersion());
        params.put("authcookie", SdkInfoFacade.getAuthCookie());
        return params;
    }

    public static <T extends JsonResultBase> void post(String path, HashMap<String, String> params, JsonParser parser, Class<T> cls,
                                ResponseListener<T> listener) {
        params.put("sign", SignUtils.buildSign(params, SdkInfoFacade.getAuthCookie()));
        Request.Builder<T> builder = new Request.Builder<>();
        BankCardLog.applyDefaultTimeouts(builder);
        builder.url = BundleFactory.concat("https://pay.iqiyi.com/", path);
        builder.parser = parser;
        builder.method = Request.Method2.POST;
        builder.responseClass = cls;
        BankCardLog.putNonEmptyParams(params, builder);
        builder.build().enqueue(listener);
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return this;
    }

    @Override
    public View.OnClickListener getNextClickListener() {
        return this;
    }

    @Override
    public boolean handleBackPress() {
        // the page's onPageHidden reports the give-up and leaves
        return true;
    }

    @Override
    public Fragment getCurrentFragment() {
        return activity instanceof PayBaseActivity ? ((PayBaseActivity) activity).getCurrentFragment() : null;
    }

    @Override
    public void handleWithdrawCard() {
        hideLoading();
        showMessage(activity.getString(R.string.p_w_withdraw_debit_only));
    }

    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public PayAlertDialog getDialog() {
        return dialog;
    }

    @Override
    public PayRiskPageHolder getPageView() {
        return view;
    }

    @Override
    public void hideLoading() {
        if (activity instanceof PayBaseActivity) {
            ((PayBaseActivity) activity).dismissLoadingDialog();
        }
    }

    @Override
    public void showLoading() {
        if (activity instanceof PayBaseActivity) {
            ((PayBaseActivity) activity).showLoadingDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            BankCardLog.showToast(activity, message);
        }
    }
}
