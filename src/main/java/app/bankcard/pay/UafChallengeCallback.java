package app.bankcard.pay;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.authcheck.PassportHelper;
import net.jalvovia.ResponseListener;
import app.pay.listener2.ResultListener;
import app.pay.model4.CodeDataResult;
import fingerprint.check.BankCardLog;

/**
 * Handles the fingerprint challenge response.
 */
public class UafChallengeCallback implements ResponseListener<CodeDataResult> {

    public final BankCardPayState state;
    public final ResultListener listener;

    public UafChallengeCallback(BankCardPayState state, ResultListener listener) {
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void onFailure(Exception error) {
        ((WBankCardPayActivity) state.view).dismissLoadingDialog();
        ((WBankCardPayActivity.FingerprintPayHelper.PayResultListener) listener).onResult(0, -1);
    }

    @Override
    public void onSuccess(CodeDataResult response) {
        WBankCardPayActivity bankCardPayActivity = (WBankCardPayActivity) state.view;
        bankCardPayActivity.dismissLoadingDialog();
        if (response != null) {
            if ("".equals(response.code)) {
                if (!TextUtils.isEmpty(response.data)) {
                    String challenge;
                    try {
                        JSONObject json = new JSONObject(response.data);
                        challenge = json.getString("uafRequest");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        challenge = "";
                    }
                    BankCardLog.logDebug("BankCardActivityPresenter", "getChallenge:" + challenge);
                    PassportHelper.requestFingerprintSignChallenge(challenge, new BankCardPayCallback(this));
                }
            } else {
                if ("ERR00023".equals(response.code)) {
                    PassportHelper.buildFingerprintCloseRequest().enqueue(new UafSilentCallback(this));
                }
                ((WBankCardPayActivity.FingerprintPayHelper.PayResultListener) listener).onResult(0, -1);
            }
        }
    }
}
