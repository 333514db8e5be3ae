/*
 * Result of the verifyCenter call that MessageCheckTask makes when inspectFlag is set. Completion
 * reports the message as checked, passing an empty string. A network error or a failure both log,
 * show the verify-failed state and finish the activity, as MessageCheckCallback's failure path
 * does.
 */
package app.phoneverify.sms;

import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import app.passport.flow.SimpleCallback;
import app.authcheck.PassportHelper;

public class SmsInitCallback implements SimpleCallback {
    public final PhoneUpSmsDirectActivity activity;

    public SmsInitCallback(PhoneUpSmsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        PhoneUpSmsDirectActivity.onMessageChecked(activity, "");
    }

    @Override
    public void onNetworkError() {
        PassportHelper.logPassport("PhoneUpSmsDirectActivity", "doInitpageAction onNetworkError");
        activity.showVerifyFailed();
        activity.finish();
    }

    @Override
    public void onFailure(String err, String msg) {
        PassportHelper.logPassport("PhoneUpSmsDirectActivity", "doInitpageAction onNetworkError");
        activity.showVerifyFailed();
        activity.finish();
    }
}
