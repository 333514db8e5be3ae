/*
 * Drives the identity-check screen. The constructor stores itself in the VerifyIdentityFragment's
 * presenter field, and onClick dispatches by view id. Back and give-up go to the fragment, and the
 * two close icons clear the name or ID field. Next shows the host loading view and posts the name,
 * ID number and an operation type as an encrypted request. IdentityVerifyCallback handles its
 * SimpleResponse, calling dismissAll on the fragment and, on success, opening the phone step.
 */
package wallet.paycode.ui;

import net.jalvovia.Request;
import android.app.Activity;
import android.view.View;

import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;

import app.pay.net.http.request.RequestBuilder;
import app.pay.flow2.BaseFragment;
import fingerprint.check.BankCardLog;
import app.pingback2.TimedPingbackHelper;
import pwd.contract.PwdMarkerPresenter;
import pwd.contract.PwdMarkerView;
import app.pay.bindphone.model.SimpleResponse;
import app.pay.bindphone.parser.SimpleResponseParser;
import app.pay.bindphone.ui.VerifyIdentityFragment;

import java.util.HashMap;

public class IdentityVerifyPresenter implements PwdMarkerView, View.OnClickListener {
    public Activity activity;
    /**
     * Expected to be the VerifyIdentityFragment showing this screen; every branch except back
     * casts it to that type.
     */
    public PwdMarkerPresenter view;

    public IdentityVerifyPresenter(Activity activity, PwdMarkerPresenter view) {
        this.view = view;
        this.activity = activity;
        ((VerifyIdentityFragment) this.view).presenter = this;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // Back presses are routed to onClick, where phoneTopBack navigates back.
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phoneTopBack) {
            ((BaseFragment) view).navigateBack();
        } else if (id == R.id.phoneRightTxt) {
            ((VerifyIdentityFragment) view).showGiveUpDialog();
        } else if (id == R.id.p_w_name_close_img) {
            VerifyIdentityFragment fragment = (VerifyIdentityFragment) view;
            // Each close icon clears only its own field and does nothing when that field is not
            // set.
            if (fragment.nameEdit != null) {
                fragment.nameEdit.setText("");
            }
        } else if (id == R.id.p_w_id_close_img) {
            VerifyIdentityFragment fragment = (VerifyIdentityFragment) view;
            if (fragment.idEdit != null) {
                fragment.idEdit.setText("");
            }
        } else if (id == R.id.p_w_next_btn) {
            TimedPingbackHelper.sendClickPingback("20", "verify_identity", null, "next");
            BankCardLog.sendEvent("20", "pay_verify_identity", "verify_identity", "next");
            if (!BankCardLog.isNetworkAvailable(activity)) {
                BankCardLog.showToast(activity, activity.getString(R.string.p_network_error));
            } else {
                String realName = ((VerifyIdentityFragment) view).getName();
                String cardId = ((VerifyIdentityFragment) view).getIdNumber();
                // operation_type is 0 when BankCardLog.counter equals 1000, and 1 for any other
                // value.
                String operationType = BankCardLog.counter == 1000 ? "0" : "1";
                ((VerifyIdentityFragment) view).showHostLoading();
                // Name and ID are sent as the fragment returns them, with no checks here, so an
                // empty name or ID still goes out.
                HashMap<String, String> params = new HashMap<>();
                params.put("real_name", realName);
                params.put("card_id", cardId);
                params.put("operation_type", operationType);
                params.put("version", "1.0.0");
                RequestBuilder builder = new RequestBuilder<>();
                BankCardLog.applyDefaultTimeouts(builder);
                builder.url = "https://wallet.example/security/id/valid";
                builder.addParam("content", BankCardLog.encryptParams(params));
                builder.addParam("w_h", CryptoToolbox.getVersion());
                builder.parser = new SimpleResponseParser();
                builder.method = Request.Method.POST;
                builder.responseClass = SimpleResponse.class;
                builder.build().enqueue(new IdentityVerifyCallback(this));
            }
        }
    }
}
