/*
 * Runs when the phone input dialog is shown. It asks the input method service to show and toggle
 * the soft keyboard for the activity's currently focused view, so the number can be typed at once.
 * It does nothing when the activity, its focused view or the service is null.
 */
package app.pingback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import java.util.Objects;

public class ShowKeyboardListener implements DialogInterface.OnShowListener {

    public final SubscribeManager manager;

    public ShowKeyboardListener(SubscribeManager subscribeManager) {
        this.manager = subscribeManager;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        SubscribeManager subscribeManager = this.manager;
        Activity activity = subscribeManager.activity;
        Objects.requireNonNull(subscribeManager);
        if (!(activity == null || activity.getCurrentFocus() == null)) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(activity.getCurrentFocus(), 2);
                inputMethodManager.toggleSoftInput(0, 2);
            }
        }
    }
}
