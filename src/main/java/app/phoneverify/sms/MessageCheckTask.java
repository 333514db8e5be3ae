/*
 * Timer task that issues a message-status check on each run, keeping its state in fields of the
 * activity it was built with. Each run increments the activity's elapsedSeconds first. While the
 * count is 1 to 15, inspectFlag chooses verifyCenter, answered by SmsInitCallback, or
 * checkUpSmsStatus2, answered by MessageCheckCallback. At 16 or more, if checking is still true,
 * the task posts message 1 to the activity's handler, cancels itself and clears checking.
 */
package app.phoneverify.sms;

import android.os.Message;

import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import app.authcheck.PassportHelper;
import passport.module.PassportApiHelper;
import app.account.phone.LoginNavigator;

import java.util.TimerTask;

public class MessageCheckTask extends TimerTask {
    public final PhoneUpSmsDirectActivity activity;

    public MessageCheckTask(PhoneUpSmsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.elapsedSeconds++;
        // give up polling after 15 runs
        if (activity.elapsedSeconds > 15) {
            // Clearing checking below keeps this stop block from posting a second message if the
            // timer fires again before the cancel takes effect.
            if (activity.checking) {
                Message msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
                cancel();
                activity.checking = false;
                PassportHelper.logPassport("PhoneUpSmsDirectActivity", "check message finish");
            }
        } else {
            PassportHelper.logPassport("PhoneUpSmsDirectActivity", "check message");
            PhoneUpSmsDirectActivity upSmsDirectActivity;
            if (activity.inspectFlag) {
                upSmsDirectActivity = activity;
                // No verifyCenter request is sent once the activity is finishing, although the
                // counter above still advances.
                if (!upSmsDirectActivity.isFinishing()) {
                    PassportApiHelper.verifyCenter(PassportHelper.rsaEncrypt(upSmsDirectActivity.phoneNumber), new SmsInitCallback(upSmsDirectActivity));
                }
            } else {
                StringBuilder sb = new StringBuilder();
                upSmsDirectActivity = activity;
                // Appending the source type to a StringBuilder turns it into the string form that
                // checkUpSmsStatus2 takes.
                sb.append(PassportHelper.getSourceType(upSmsDirectActivity.pageAction));
                sb.append("");
                PassportApiHelper.checkUpSmsStatus2(sb.toString(), PassportHelper.rsaEncrypt(upSmsDirectActivity.phoneNumber), upSmsDirectActivity.areaCode, "1", upSmsDirectActivity.upToken, new MessageCheckCallback(upSmsDirectActivity));
            }
        }
    }
}
