/*
 * Forwards a click to dispatchBack on the stored PhoneAccountActivity, so the control behaves like
 * the activity's own back action.
 */
package app.bravavio.ui;

import android.view.View;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public class BackClickListener implements View.OnClickListener {
    public final PhoneAccountActivity activity;

    public BackClickListener(PhoneUnderLoginFragment fragment, PhoneAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dispatchBack();
    }
}
