/*
 * Opens the scan route through ActivityRouter for the activity it was given.
 */
package app.router.ui;

import android.app.Activity;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class ScanLauncher {
    public Activity activity;

    public ScanLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * A negative request code leaves out the START_FOR_RESULT param, and a code of 0 or above adds
     * it, such as 1 from RouterActivity. Does nothing when no activity is held.
     */
    public void startScan(int requestCode) {
        if (null == activity) {
            return;
        }
        QYIntent startAti = new QYIntent("iqiyi://router/scan");
        startAti.setRequestCode(requestCode);
        if (requestCode > -1) {
            startAti.withParams("START_FOR_RESULT", true);
        }
        ActivityRouter.getInstance().startForResult(
                activity, startAti, null);
    }
}
