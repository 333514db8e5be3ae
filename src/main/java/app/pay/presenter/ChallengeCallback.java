/*
 * Handles the reply to a fingerprint challenge request for a plus-pay order; every path first
 * dismisses the page's loading dialogs. On SUC00000 it reads uafRequest from the JSON data and
 * passes it to PassportHelper for signing, together with a FingerprintCallback that reaches the
 * presenter, order and scene id through this object. Any other code, or a transport failure, opens
 * the small-change page. ERR00023 first also sends a fingerprint close request, whose reply
 * NoOpCallback ignores.
 */
package app.pay.presenter;

import android.text.TextUtils;

import app.forpay.plus.model.SmsOrder;
import app.forpay.plus.ui.FingerprintPayFragment;
import app.authcheck.PassportHelper;
import app.pay.flow2.BaseFragment;
import app.pay.model4.CodeDataResult;
import app.pay.track.PayTracker;
import fingerprint.check.BankCardLog;
import net.jalvovia.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeCallback implements ResponseListener<CodeDataResult> {
    public final PlusPayPresenter presenter;
    public final SmsOrder order;
    public final int sceneId;

    public ChallengeCallback(PlusPayPresenter presenter, SmsOrder order, int sceneId) {
        this.presenter = presenter;
        this.order = order;
        this.sceneId = sceneId;
    }

    @Override
    public void onSuccess(CodeDataResult result) {
        CodeDataResult res = result;
        ((BaseFragment)(presenter.view)).dismissAll();
        // A null result only dismisses loading and leaves the page as it is.
        if (res == null) {
            return;
        }

        if ("SUC00000".equals(res.code)) {
            // SUC00000 with empty data stops here, after dismissing loading.
            if (!TextUtils.isEmpty(res.data)) {
                JSONObject data;
                // If data is not JSON or lacks uafRequest, the exception is printed and the empty
                // string is still logged and sent for signing.
                String uafRequest = "";

                try {
                    data = new JSONObject(res.data);
                    uafRequest = data.getString("uafRequest");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BankCardLog.logDebug(PlusPayPresenter.TAG, "getChallenge:" + uafRequest);
                PayTracker.trackClick("input_fingerprint", "");
                PassportHelper.requestFingerprintSignChallenge(uafRequest, new FingerprintCallback(this));
            }
        } else {
            if ("ERR00023".equals(res.code)) {
                PassportHelper.buildFingerprintCloseRequest().enqueue(new NoOpCallback(this));
            }
            ((FingerprintPayFragment) presenter.view).openSmallChangePage();
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((BaseFragment)(presenter.view)).dismissAll();
        ((FingerprintPayFragment) presenter.view).openSmallChangePage();
    }
}
