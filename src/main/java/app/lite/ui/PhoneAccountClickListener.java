/*
 * Click listener that first hides the soft keyboard for the held PhoneAccountActivity and then
 * asks that activity to dispatch a back action.
 */
package app.lite.ui;

import android.view.View;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.authcheck.PassportHelper;

public class PhoneAccountClickListener implements View.OnClickListener {
    public final PhoneAccountActivity activity;

    public PhoneAccountClickListener(PhoneAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PassportHelper.hideKeyboard(this.activity);
        this.activity.dispatchBack();
    }
}
