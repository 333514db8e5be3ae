/*
 * Handles the response of a message-status check for PhoneUpSmsDirectActivity. A successful body
 * goes to the activity's onMessageChecked, while a failure logs, shows the verify-failed state and
 * finishes the activity.
 */
package app.phoneverify.sms;

import app.passport.util.ResponseListener;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import app.authcheck.PassportHelper;

public class MessageCheckCallback implements ResponseListener<String> {
    public final PhoneUpSmsDirectActivity activity;

    public MessageCheckCallback(PhoneUpSmsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String model) {
        PhoneUpSmsDirectActivity.onMessageChecked(activity, model);
    }

    @Override
    public void onFailed(Object object) {
        PassportHelper.logPassport("PhoneUpSmsDirectActivity", "check message fail");
        activity.showVerifyFailed();
        activity.finish();
    }
}
