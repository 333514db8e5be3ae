/*
 * Starts the password controller activity explicitly, passing the caller's action id as the
 * "actionId" extra.
 */
package pwd.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity;

import app.forpay.callback.MarkerListener;

public class PwdLauncher {
    public static final String activityName = WPayPwdControllerActivity.class.getName();
    /**
     * Static and not assigned anywhere in this class.
     */
    public static MarkerListener sharedCallback;

    public static void launch(Context context, int actionId) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        // The component uses the caller's own package name, so the activity must be declared in
        // that same app.
        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
        context.startActivity(intent);
    }
}
