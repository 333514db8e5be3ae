/*
 * Handles the give-up button of the skip confirm dialog. It reports the click to both event
 * helpers, dismisses the dialog, and then calls the fragment's callHost with code 9 and no data.
 */
package pay.bankcard.input;

import android.content.DialogInterface;

import fingerprint.check.BankCardLog;
import app.pingback2.TimedPingbackHelper;

//点击 “放弃设置密码” 的处理类
public class GiveUpSetPasswordListener implements DialogInterface.OnClickListener
{
    public final BasePasswordFragment fragment;

    public GiveUpSetPasswordListener(BasePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TimedPingbackHelper.sendClickPingback("20", "paypassword", "stay", "giveup");
        BankCardLog.sendEvent("20", "pay_paypassword", "stay", "give_up");
        dialog.dismiss();
        fragment.callHost(9, null);
    }
}
