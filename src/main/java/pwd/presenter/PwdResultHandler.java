/*
 * Handles the card-status reply for the password controller activity. It always closes the loading
 * dialog first, stores the CardStatusResponse on the activity, then either opens a verification
 * fragment or shows a toast and finishes the activity. Which fragment appears depends on the reply
 * code, on whether cards exist and on BankCardLog.counter.
 */
package pwd.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity;

import net.jalvovia.ResponseListener;
import fingerprint.check.BankCardLog;
import wallet.paycode.ui.BankCardVerifyPresenter;
import wallet.paycode.ui.IdentityVerifyPresenter;
import app.pay.bindphone.model.CardStatusResponse;
import app.pay.bindphone.ui.VerifyBankCardFragment;
import app.pay.bindphone.ui.VerifyIdentityFragment;

public class PwdResultHandler implements ResponseListener {
    /**
     * The handler writes cardStatus into this activity and drives its fragments and its finish.
     */
    public final WPayPwdControllerActivity activity;

    public PwdResultHandler(WPayPwdControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        WPayPwdControllerActivity activity1;
        String showMsg;
        // Closed before any branch, so every success path leaves the dialog dismissed.
        this.activity.loadingDialog.dismiss();
        if (object != null) {
            // The reply object must be a CardStatusResponse, otherwise this cast throws.
            this.activity.cardStatus = (CardStatusResponse) object;
            // Only the code "SUC00000" proceeds to a fragment; any other code falls through to a
            // toast showing the server's message.
            if ("SUC00000".equals(this.activity.cardStatus.code)) {
                WPayPwdControllerActivity activityContext = this.activity;
                // Defaults to -1 when absent, and is forwarded only on the bank-card path.
                int fromTitle = activityContext.getIntent().getIntExtra("from_for_title", -1);
                // Checked before the counter branches. Example: counter 1000 with cards present
                // opens bank-card verification, not identity verification; counter 1001 never
                // does.
                if (activityContext.cardStatus.hasCards && 1001 != BankCardLog.counter) {
                    VerifyBankCardFragment f = new VerifyBankCardFragment();
                    new BankCardVerifyPresenter(activityContext, f);
                    Bundle bundle = new Bundle();
                    // The response's hasPwd flag travels to the fragment under the key "isSetPwd".
                    bundle.putBoolean("isSetPwd", activityContext.cardStatus.hasPwd);
                    bundle.putInt("from_for_title", fromTitle);
                    f.setArguments(bundle);
                    activityContext.showFragment(f, true, false);
                    return;
                } else if (1000 == BankCardLog.counter) {
                    VerifyIdentityFragment f2 = new VerifyIdentityFragment();
                    Bundle bundle2 = new Bundle();
                    // For counter 1000 the fragment gets arguments only when "from" is non-empty;
                    // otherwise it has none and PWD_FROM is never set.
                    if (!TextUtils.isEmpty(activityContext.getIntent().getStringExtra("from"))) {
                        bundle2.putString("from", activityContext.getIntent().getStringExtra("from"));
                        bundle2.putInt("PWD_FROM", 2000);
                        f2.setArguments(bundle2);
                    }
                    new IdentityVerifyPresenter(activityContext, f2);
                    activityContext.showFragment(f2, true, true);
                    return;
                } else if (1002 == BankCardLog.counter) {
                    VerifyIdentityFragment f3 = new VerifyIdentityFragment();
                    Bundle bundle3 = new Bundle();
                    if (!TextUtils.isEmpty(activityContext.getIntent().getStringExtra("from"))) {
                        bundle3.putString("from", activityContext.getIntent().getStringExtra("from"));
                    }
                    // Unlike the 1000 branch, PWD_FROM 2000 is always set here, even when "from"
                    // is missing.
                    bundle3.putInt("PWD_FROM", 2000);
                    f3.setArguments(bundle3);
                    new IdentityVerifyPresenter(activityContext, f3);
                    activityContext.showFragment(f3, true, true);
                    return;
                } else {
                    // Any other counter, such as 1001 without a card to verify, ends the activity
                    // with a parameter-error toast.
                    BankCardLog.showToast(activityContext, activityContext.getString(R.string.p_w_req_param_error));
                    activityContext.finish();
                    return;
                }
            } else {
                WPayPwdControllerActivity activityContext1 = this.activity;
                activity1 = activityContext1;
                // On a non-success code the server's own message is what the user sees.
                showMsg = activityContext1.cardStatus.message;
            }
        } else {
            WPayPwdControllerActivity activityContext2 = this.activity;
            activity1 = activityContext2;
            // A null reply falls back to the generic data-error text.
            showMsg = activityContext2.getString(R.string.p_getdata_error);
        }
        // Shared ending for both error paths: show the chosen message, then finish.
        BankCardLog.showToast(activity1, showMsg);
        this.activity.finish();
    }

    @Override
    public void onFailure(Exception e) {
        // Mirrors the null-reply path, but also logs the exception before the generic toast and
        // the finish.
        this.activity.loadingDialog.dismiss();
        BankCardLog.logThrowable(e);
        BankCardLog.showToast(this.activity, this.activity.getString(R.string.p_getdata_error));
        this.activity.finish();
    }
}
