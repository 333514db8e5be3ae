package app.passport.lite.ui;

import android.app.Activity;
import android.view.View;

import agent.response.LoginState;
import passport.lite.ui.LiteBaseUI;

/**
 * Base of the lite pages that log in or finish a login (password, one-tap, QR, the profile steps
 * after a registration): a LiteBaseUI with the login chrome shown and a way to end the flow as a
 * finished login.
 */
public abstract class BaseLoginFragment extends LiteBaseUI {

    /** Login pages show the sheet's title bar with its close button. */
    public void setupLoginViews() {
        if (activity != null && activity.titleView != null) {
            activity.titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page that followed an SMS login (the profile steps) is done: the login counts as
     * finished for whoever opened the sheet, and the sheet closes.
     */
    public void onLoginSucceed() {
        LoginState.Holder.INSTANCE.smsSent = false;
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
        resetAndFinish();
    }
}
