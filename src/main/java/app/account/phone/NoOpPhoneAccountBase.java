/*
 * Subclass of PhoneAccountBase that only keeps the activity: intent checks and parsing return 0
 * for any intent, and each lifecycle hook does nothing.
 */
package app.account.phone;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public class NoOpPhoneAccountBase extends PhoneAccountBase {

    /**
     * Storing the activity lets the inherited openChangePhone and openAccountPage work.
     */
    public NoOpPhoneAccountBase(PhoneAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public int checkIntent(Intent intent) {
        return 0;
    }

    @Override
    public int parseIntent(Intent intent) {
        return 0;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int i, Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
