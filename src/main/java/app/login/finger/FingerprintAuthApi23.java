/*
 * Runs fingerprint authentication on the FingerprintManager path behind its own dialog.
 * authenticate only stores the listener and signal and shows FingerprintDialogFragment. That
 * fragment's onResume starts the scan, reading cancelSignal, fingerprintManager and authCallback
 * through DialogCancelListener.authenticator, and its onPause and onDismiss stop it. Sensor events
 * come back to FingerprintAuthCallback, which updates the dialog state and forwards success and
 * errors to the listener cast to FingerprintDialog.FingerAuthCallback; the dialog's cancel reaches
 * the listener through DialogCancelListener.
 */
package app.login.finger;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.iqiyi.beat.R;

import app.util5.StringUtils;

public class FingerprintAuthApi23 implements BiometricAuthenticator {
    /**
     * One callback object serves every scan the dialog restarts, so helpMessage carries over
     * between attempts.
     */
    public FingerprintManager.AuthenticationCallback authCallback = new FingerprintAuthCallback();
    public FingerprintAuthListener callback;
    public CancellationSignal cancelSignal;
    public FingerprintDialogFragment dialog;
    // Set while the dialog is paused, so the error from the cancelled scan is ignored
    public boolean cancelled;
    public Activity activity;
    public FingerprintManager fingerprintManager;

    public FingerprintAuthApi23(Activity activity) {
        this.activity = activity;
        if (this.fingerprintManager == null) {
            this.fingerprintManager = activity.getSystemService(FingerprintManager.class);
        }

        FingerprintManager fm = this.fingerprintManager;
        this.fingerprintManager = fm;
    }

    @Override
    public void authenticate(CancellationSignal cancelSignal, FingerprintAuthListener listener) {
        this.callback = listener;
        this.dialog = new FingerprintDialogFragment();
        this.dialog.listener = new DialogCancelListener();
        this.dialog.show(this.activity.getFragmentManager(), "BiometricPromptApi23");
        // show only commits a fragment transaction, so onResume runs later and finds this signal;
        // if it is null there, onResume creates one.
        this.cancelSignal = cancelSignal;
    }

    public class DialogCancelListener implements FingerprintDialogFragment.FingerprintDialogListener {
        public final FingerprintAuthApi23 authenticator = FingerprintAuthApi23.this;

        public void onCancel() {
            if (FingerprintAuthApi23.this.callback != null) {
                ((FingerprintDialog.FingerAuthCallback) FingerprintAuthApi23.this.callback).onCancel();
            }
        }
    }

    public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
        public String helpMessage;

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // Errors from the pause-time cancel are ignored. Any other error shows the error
            // state, which dismisses the dialog, and then reports the error to the listener.
            if (!FingerprintAuthApi23.this.cancelled) {
                FingerprintAuthApi23.this.dialog.showState(3, FingerprintAuthApi23.this.activity.getString(R.string.psdk_auth_finger_failed));
                ((FingerprintDialog.FingerAuthCallback) FingerprintAuthApi23.this.callback).onError(errMsgId, String.valueOf(errString));
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // Help text saved by onAuthenticationHelp replaces the generic retry text for this one
            // failure, then is cleared so the next failure falls back to the generic text.
            if (StringUtils.isEmpty(this.helpMessage)) {
                this.helpMessage = FingerprintAuthApi23.this.activity.getString(R.string.psdk_finger_auth_failed_once_again);
            }

            FingerprintAuthApi23.this.dialog.showState(2, this.helpMessage);
            this.helpMessage = "";
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            FingerprintAuthApi23.this.dialog.showState(4, FingerprintAuthApi23.this.activity.getString(R.string.psdk_finger_auth_success));
            ((FingerprintDialog.FingerAuthCallback) FingerprintAuthApi23.this.callback).onSucceeded();
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            this.helpMessage = "";
            // Only help code 5 keeps its text for the next failed attempt; any other help clears
            // it.
            if (helpMsgId == 5) {
                this.helpMessage = String.valueOf(helpString);
            }
        }
    }
}
