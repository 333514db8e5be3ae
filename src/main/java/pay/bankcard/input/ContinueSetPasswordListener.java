/*
 * Handles the continue-setting button of the skip confirm dialog. It reports the click to both
 * event helpers and dismisses the dialog, so the user stays on the password page.
 */
package pay.bankcard.input;

import android.content.DialogInterface;

import fingerprint.check.BankCardLog;
import app.pingback2.TimedPingbackHelper;

//点击 “继续设置密码” 的处理类
public class ContinueSetPasswordListener implements DialogInterface.OnClickListener
{
    public ContinueSetPasswordListener(BasePasswordFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TimedPingbackHelper.sendClickPingback("20", "paypassword", "stay", "continue");
        BankCardLog.sendEvent("20", "pay_paypassword", "stay", "continue");
        dialog.dismiss();
    }
}
