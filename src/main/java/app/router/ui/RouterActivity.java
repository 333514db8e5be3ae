/*
 * A short-lived portrait activity that reads a page id from its launch intent in onResume, opens
 * the matching screen through the router and then finishes at once. Id 1 starts the scan screen
 * through a ScanLauncher kept in a field. Id 2 opens the welcome route, and any other id only
 * finishes.
 */
package app.router.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import display.compat.OrientationCompat;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Router Activity
 */
public class RouterActivity extends Activity {

    public ScanLauncher launcher;

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent i = getIntent();
        if (i != null) {
            int id = i.getIntExtra("PAGE_ID", 0);
            i.getStringExtra("title");
            boolean forResult = i.getBooleanExtra("START_FOR_RESULT", false);
            switch (id) {
                case 1: {
                    // Created the first time it is needed and reused if onResume runs again before
                    // the activity is gone.
                    if (launcher == null) {
                        launcher = new ScanLauncher(this);
                    }
                    // Request code 1 makes ScanLauncher add START_FOR_RESULT to the route, while
                    // -1 starts the scan without that flag.
                    if (forResult) {
                        launcher.startScan(1);
                    } else {
                        launcher.startScan(-1);
                    }
                }
                break;
                case 2: { // 首页
                    QYIntent startAti = new QYIntent("iqiyi://router/welcome");
                    ActivityRouter.getInstance().start(this, startAti);
                }
                break;
                default:
            }
        }
        // Runs for every intent, including a null one or an unknown id, so the activity does not
        // stay on screen.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationCompat.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
