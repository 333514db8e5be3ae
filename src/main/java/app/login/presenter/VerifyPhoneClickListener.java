/*
 * Click listener that resets LoginState's shared status to 0 and then opens the phone account page
 * through PassportHelper, launched from the host activity passed as the second constructor
 * argument.
 */
package app.login.presenter;

import android.app.Activity;
import android.view.View;

import org.velreren.android.video.ui.account.dialog.VerificationPhoneActivity;

import agent.response.LoginState;
import app.authcheck.PassportHelper;

/**
 * Launches the phone account page.
 */
public class VerifyPhoneClickListener implements View.OnClickListener {

    public final Activity activity;

    public VerifyPhoneClickListener(VerificationPhoneActivity activity, Activity hostActivity) {
        this.activity = hostActivity;
    }

    @Override
    public void onClick(View v) {
        // reset the login status before opening the page
        LoginState.Holder.INSTANCE.status = 0;
        PassportHelper.startPhoneAccountActivity(activity, 16, null, false, -1);
    }
}
