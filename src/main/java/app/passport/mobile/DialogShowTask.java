/*
 * Holds the login-result JSON text and the activity that showGuideDialog queues on the UI thread.
 * When run, it only checks the passport config.
 */
package app.passport.mobile;

import android.app.Activity;

import java.util.Objects;

import app.authcheck.PassportHelper;
import zalvofen.client.ActionHandler;

public class DialogShowTask implements Runnable {

    public final String jsonText;
    public final Activity activity;

    public DialogShowTask(OuterLoginHelper outerLoginHelper, Activity activity, String jsonText) {
        this.activity = activity;
        this.jsonText = jsonText;
    }

    @Override
    public void run() {
        // Throws NullPointerException when the config is null, and ClassCastException when the
        // config is not an ActionHandler.
        Objects.requireNonNull((ActionHandler) PassportHelper.getPassportConfig());
    }
}
