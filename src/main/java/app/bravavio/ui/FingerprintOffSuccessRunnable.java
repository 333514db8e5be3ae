/*
 * Applies the changes that follow turning fingerprint login off: it deselects the status text,
 * shows a success toast on the application context, and records that no fingerprint is registered.
 */
package app.bravavio.ui;

import android.widget.TextView;

import com.iqiyi.beat.R;

import app.lite.ui.base.AnimatableLifecycleBase;
import app.authcheck.PassportHelper;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.lite.ui.PassportUtils;

public class FingerprintOffSuccessRunnable implements Runnable {
    public final TextView statusText;
    /**
     * Used only to look up the toast's string resource.
     */
    public final AnimatableLifecycleBase callback;

    /**
     * The fragment argument is not stored.
     */
    public FingerprintOffSuccessRunnable(PhoneUnderLoginFragment fragment, TextView statusText, AnimatableLifecycleBase callback) {
        this.statusText = statusText;
        this.callback = callback;
    }

    @Override
    public void run() {
        statusText.setSelected(false);
        PassportUtils.showToastText(PassportHelper.getAppContext(),
                callback.getString(R.string.psdk_logout_finger_success));
        FingerLoginHelper.setFingerRegistered(false);
    }
}
