package app.pay.bankcard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.webview.PayWebConfiguration;

import java.util.HashMap;

import app.bankcard.pay.BankCardNavigator;
import app.forpay.callback.ErrorListener;
import app.pay.model4.CodeMsgResult;
import app.pay.parser2.CodeMsgParser;
import fingerprint.check.BankCardLog;
import net.jalvovia.ResponseListener;
import pay.bankcard.input.BankCardInfoFragment;
import pay.risk.view.PayFooterView;
import pay.webview.PayWebLauncher;

/**
 * Presenter of the card info page: opens the bank's and the added protocol, and binds the card
 * with the holder's details the page holds.
 */
public class BindProtocolPresenter implements PayFooterView, View.OnClickListener {
    public final Activity activity;
    public final BankCardInfoFragment view;

    public BindProtocolPresenter(Activity activity, BankCardInfoFragment view) {
        this.activity = activity;
        this.view = view;
        view.onResult(this);
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle args = view.getArguments();
        if (id == R.id.p_w_verify_user_info_protocol_tv) {
            openProtocol(args.getString("bank_protocol_url"), args.getString("bank_protocol_name"));
        } else if (id == R.id.p_w_bank_protocol_tv) {
            openProtocol(args.getString("addition_protocol_url"), args.getString("addition_protocol_name"));
        } else if (id == R.id.p_w_verify_user_info_next) {
            bindCard(args);
        } else {
            view.navigateBack();
        }
    }

    public void openProtocol(String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            PayWebLauncher.startPayWebView(activity, new PayWebConfiguration(url, title, false));
        }
    }

    public void bindCard(Bundle args) {
        if (!BankCardLog.isNetworkAvailable(activity)) {
            view.onFailure(activity.getString(R.string.p_network_error));
            return;
        }
        view.showHostLoading();
        final String orderCode = args.getString("order_code");
        HashMap<String, String> params = BindCardPresenterImpl.baseParams();
        params.put("order_code", orderCode);
        params.put("uid", args.getString("uid"));
        params.put("bank_code", args.getString("bank_code"));
        params.put("card_type", args.getString("card_type"));
        params.put("card_num", args.getString("card_num"));
        params.put("user_name", text(view.mUserNameEdit, args.getString("user_name")));
        params.put("id_card", text(view.mIdNumEdit, args.getString("id_card")));
        params.put("card_cvv2", text(view.mCardCVVCodeEdit, ""));
        params.put("card_validity", text(view.mCardExpireEdit, "").replace("/", ""));
        params.put("card_mobile", TextUtils.isEmpty(view.mPhoneNumber) ? text(view.mPhoneNumEdit, "") : view.mPhoneNumber);
        BindCardPresenterImpl.post("pay-web-frontend/bank/bindCard", params, new CodeMsgParser(), CodeMsgResult.class,
                new ResponseListener<CodeMsgResult>() {
                    @Override
                    public void onSuccess(CodeMsgResult result) {
                        view.dismissAll();
                        if (result != null && "A00000".equals(result.code)) {
                            ErrorListener listener = BankCardNavigator.resultListener;
                            if (listener != null) {
                                listener.onError(1, orderCode);
                            }
                            activity.finish();
                        } else {
                            view.onFailure(result == null ? "" : result.msg);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        BankCardLog.logThrowable(e);
                        view.dismissAll();
                        view.onFailure(activity.getString(R.string.p_getdata_error));
                    }
                });
    }

    public static String text(EditText edit, String fallback) {
        if (edit == null || edit.getText() == null || edit.getText().length() == 0) {
            return fallback == null ? "" : fallback;
        }
        return edit.getText().toString().trim();
    }
}
