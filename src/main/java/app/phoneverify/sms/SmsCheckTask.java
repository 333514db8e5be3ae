/*
 * Timer task that polls the up-SMS status for PhoneVerifyUpSmsUi on each run. It uses verifyCenter
 * when inspectFlag is set and checkUpSmsStatus2 otherwise, with results going to InitPageCallback
 * or SmsCheckCallback.
 */
package app.phoneverify.sms;

import android.os.Message;

import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;
import passport.module.PassportApiHelper;

import java.util.TimerTask;

public class SmsCheckTask extends TimerTask {
    public final PhoneVerifyUpSmsUi host;

    public SmsCheckTask(PhoneVerifyUpSmsUi host) {
        this.host = host;
    }

    @Override
    public void run() {
        PhoneVerifyUpSmsUi page = host;
        page.tickCount++;
        // Each run raises tickCount, and from the 16th run on no request is sent. If the page is
        // still counting down, it posts message 1, cancels this task and clears countingDown so
        // this happens once.
        if (page.tickCount > 15) {
            if (page.countingDown) {
                Message message = new Message();
                message.what = 1;
                host.handler.sendMessage(message);
                cancel();
                host.countingDown = false;
                PassportHelper.logPassport("PhoneVerifyUpSMSUI", "check message finish");
            }
            return;
        }
        PassportHelper.logPassport("PhoneVerifyUpSMSUI", "check message");
        if (host.inspectFlag) {
            // The verify-center request is sent only while the page is attached.
            if (host.isAdded()) {
                PassportApiHelper.verifyCenter(PassportHelper.rsaEncrypt(host.phoneNumber), new InitPageCallback(host));
            }
        } else {
            PassportApiHelper.checkUpSmsStatus2("" + PassportHelper.getSourceType(host.pageAction), PassportHelper.rsaEncrypt(host.phoneNumber),
                    host.areaCode, "1", host.upToken, new SmsCheckCallback(host));
        }
    }
}
