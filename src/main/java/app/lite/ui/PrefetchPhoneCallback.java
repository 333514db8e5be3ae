/*
 * Receives the result of a phone-number prefetch for PhoneAccountActivity. Both outcomes log the
 * time elapsed since startTime and hide the activity's loading view. Failure then opens the
 * register page or routes to login, depending on register. Success hands register and autoRoute on
 * to checkPhoneAndLogin.
 */
package app.lite.ui;

import android.view.View;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;

public class PrefetchPhoneCallback extends Callback {

    public final PhoneAccountActivity activity;
    public final long startTime;
    public final boolean register;
    public final boolean autoRoute;

    public PrefetchPhoneCallback(PhoneAccountActivity activity, long startTime, boolean register, boolean autoRoute) {
        this.activity = activity;
        this.startTime = startTime;
        this.register = register;
        this.autoRoute = autoRoute;
    }

    @Override
    public void onFail(Object o) {
        // Elapsed milliseconds since the prefetch began: a startTime of 1000 and a current time of
        // 1450 log 450.
        PassportHelper.logFormat("prefetch phone fail time is %d", System.currentTimeMillis() - startTime);
        // prefetch phone failed
        this.activity.loadingView.setVisibility(View.GONE);
        if (this.register) {
            // In the register flow, a failed prefetch opens the register page by its enum ordinal
            // instead of the login page.
            this.activity.showFragment(PageType.REGISTER.ordinal());
        } else {
            this.activity.routeToLoginPage();
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The result is cast to String, which throws if the callback delivers any other type.
        String phone = (String) o;
        PassportHelper.logFormat("prefetch phone success time is %d", System.currentTimeMillis() - startTime);
        this.activity.loadingView.setVisibility(View.GONE);
        //we got phone. check it
        this.activity.checkPhoneAndLogin(this.register, this.autoRoute);
    }
}
