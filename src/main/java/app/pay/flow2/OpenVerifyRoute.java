/*
 * A route registered under code 4. It asks PassportHelper about fingerprint support through a
 * FingerprintStatusChecker, whose VerifyResultCallback keeps this activity and the route bundle
 * for the later outcome.
 */
package app.pay.flow2;

import android.os.Bundle;

import app.authcheck.PassportHelper;
import fingerprint.check.FingerprintStatusChecker;

/**
 * 检查指纹状态
 */
public class OpenVerifyRoute implements RouteHandler {
    public final PayBaseActivity activity;

    public OpenVerifyRoute(PayBaseActivity PayBaseActivity) {
        this.activity = PayBaseActivity;
    }
	
	@Override
	public void handle(Bundle bundle) {
        VerifyResultCallback cb = new VerifyResultCallback(activity, bundle);
        FingerprintStatusChecker checker = new FingerprintStatusChecker(cb);
        PassportHelper.checkFingerprintSupport(checker);
	}
}
