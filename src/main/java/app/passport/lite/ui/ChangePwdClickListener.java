/*
 * Handles the change-password button of the same tip: it logs a pingback, stores a new
 * modify-password call on the shared FingerprintManager2 instance, opens the phone account page
 * from the host activity, then resets and finishes the host.
 */
package app.passport.lite.ui;

import android.view.View;

import app.account.flow.FingerprintManager2;
import app.authcheck.PassportHelper;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import passport.pingback.PassportStatistics;

public class ChangePwdClickListener implements View.OnClickListener{

	public final AbsLitePasswordLoginUI host;

	public ChangePwdClickListener(AbsLitePasswordLoginUI host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// 发送Pingback
		PassportStatistics.sendPassportPingback("CoAttack_tip_chgpwd", "CoAttack_tip");
		FingerprintManager2.getInstance().modifyPwdCall =  ModifyPwdCall.create(5);
		PassportHelper.startPhoneAccount(host.activity, 15);
		host.resetAndFinish();
	}

}
