package app.login.finger;

import app.login.thirdparty.finger.FingerLoginHelper;

/**
 * Runs the finger login reset calls.
 */
public final class FingerResetTask implements Runnable {
    @Override
    public void run() {
        // The return value is ignored; only the call is made before the disabled report.
        FingerLoginHelper.isFingerLoginEnabled();
        FingerLoginHelper.reportFingerDisabled();
    }
}
