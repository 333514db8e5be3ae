/*
 * Times a phone-number prefetch and routes its outcome to the login UI. The creator records a
 * start time; whichever of onSuccess or onFail fires logs the elapsed milliseconds and calls
 * showPhoneLogin with true or false, passing through the activity and the fromPhoneLogin flag
 * unchanged. Only the failure path also sends a statistics pingback.
 */
package app.account.phone;

import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

/**
 * Logs how long prefetching the phone number took and hands the result to the login UI.
 */
public class PrefetchPhoneCallback extends Callback<String> {

    public final LiteAccountActivity loginActivity;
    public final LiteLoginUi presenter;
    /**
     * Elapsed time is the current millisecond clock minus this value: a start of 1000 and a
     * callback at 1350 logs 350.
     */
    public final long startTime;
    public final boolean fromPhoneLogin;

    public PrefetchPhoneCallback(LiteLoginUi presenter, long startTime, LiteAccountActivity loginActivity,
                                 boolean fromPhoneLogin) {
        this.presenter = presenter;
        this.startTime = startTime;
        this.loginActivity = loginActivity;
        this.fromPhoneLogin = fromPhoneLogin;
    }

    @Override
    public void onSuccess(String data) {
        PassportHelper.logFormat("prefetch phone success time is %d", System.currentTimeMillis() - this.startTime);
        this.presenter.showPhoneLogin(true, this.loginActivity, this.fromPhoneLogin);
    }

    @Override
    public void onFail(Object object) {
        // The failure object is ignored; only timing and the false flag reach the UI.
        PassportHelper.logFormat("prefetch phone fail time is %d", System.currentTimeMillis() - this.startTime);
        this.presenter.showPhoneLogin(false, this.loginActivity, this.fromPhoneLogin);
        PassportStatistics.sendAltActPingback("quick_getphoneex");
    }
}
