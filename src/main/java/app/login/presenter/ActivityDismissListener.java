package app.login.presenter;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Once the dialog is dismissed, call the {@code finishIfNeeded} so the activity
 * can be finished if needed.
 */
public class ActivityDismissListener implements DialogInterface.OnDismissListener {

    public final ThirdLoginPresenter presenter;
    public final Activity activity;

    public ActivityDismissListener(ThirdLoginPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog only finishes the activity when finishIfNeeded's config check allows
        // it.
        presenter.finishIfNeeded(activity);
    }
}
