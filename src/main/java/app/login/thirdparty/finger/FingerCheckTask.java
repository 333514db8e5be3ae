/*
 * Runs the finger-login enabled check, then logs why finger login is off.
 */
package app.login.thirdparty.finger;

public final class FingerCheckTask implements Runnable {
    @Override
    public void run() {
        FingerLoginHelper.isFingerLoginEnabled();
        FingerLoginHelper.reportFingerDisabled();
    }
}
