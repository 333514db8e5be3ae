/*
 * Dialog dismiss handler that sends the authorization activity home through exitToHome whenever
 * the dialog closes, by any means.
 */
package app.auth.zalvofen;

import android.content.DialogInterface;

import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;

public class AuthDismissListener implements DialogInterface.OnDismissListener {

    public final AuthorizationActivity activity;

    public AuthDismissListener(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.exitToHome();
    }
}
