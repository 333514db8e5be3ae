/*
 * Runs fingerprint login through the system BiometricPrompt. The constructor builds the prompt
 * once, with a cancel button that calls onClickCancel on the listener and cancels the current
 * signal. authenticate stores the listener, reuses or creates a CancellationSignal and starts the
 * prompt on the main executor. PromptAuthCallback turns prompt results into onSucceeded, onCancel
 * or onError on the listener cast to FingerprintDialog.FingerAuthCallback.
 */
package app.login.finger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import com.iqiyi.beat.R;

import app.exception.ExceptionReporter;
import app.authcheck.PassportHelper;

import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

public class FingerprintPromptApi28 implements BiometricAuthenticator {
    public CancellationSignal cancelSignal;
    public FingerprintAuthListener callback;
    public Activity activity;
    public BiometricPrompt prompt;

    @Override
    @SuppressLint({"MissingPermission"})
    public void authenticate(CancellationSignal cancelSignal, FingerprintAuthListener listener) {
        this.callback = listener;
        this.cancelSignal = cancelSignal;
        // A caller may pass null; a fresh signal is created so the cancel button and
        // PromptAuthCallback have one to cancel.
        if (this.cancelSignal == null) {
            this.cancelSignal = new CancellationSignal();
        }

        try {
            // Callbacks run on the activity's main executor, so listener calls happen on the UI
            // thread.
            this.prompt.authenticate(this.cancelSignal, this.activity.getMainExecutor(), new PromptAuthCallback());
        } catch (IllegalArgumentException ex) {
            RuntimeException e = ex;
            ExceptionReporter.reportThrowableWithTag("BiometricPromptApi28---->", e);
            PassportHelper.logWithTag("BiometricPromptApi28---->", "authenticate failed : " + e.getMessage());
            // Both exception types take this path. A PassportFingerLoginActivity host is closed;
            // otherwise the listener gets a hardware-unavailable error carrying the exception
            // message.
            if (this.activity instanceof PassportFingerLoginActivity) {
                this.activity.finish();
            } else if (this.callback != null) {
                ((FingerprintDialog.FingerAuthCallback) this.callback).onError(BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE, String.valueOf(e.getMessage()));
            }
        } catch (IllegalStateException ex) {
            RuntimeException e = ex;
            ExceptionReporter.reportThrowableWithTag("BiometricPromptApi28---->", e);
            PassportHelper.logWithTag("BiometricPromptApi28---->", "authenticate failed : " + e.getMessage());
            if (this.activity instanceof PassportFingerLoginActivity) {
                this.activity.finish();
            } else if (this.callback != null) {
                ((FingerprintDialog.FingerAuthCallback) this.callback).onError(BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE, String.valueOf(e.getMessage()));
            }
        }
    }

    public FingerprintPromptApi28(Activity activity) {
        this.activity = activity;
        // build requires a negative button here. Its click handler uses the cancelSignal stored by
        // authenticate, so it relies on authenticate having run first.
        this.prompt = (new BiometricPrompt.Builder(activity)).setTitle(this.activity.getString(R.string.psdk_login_by_finger)).setDescription("Touch the fingerprint sensor").setSubtitle("").setNegativeButton(this.activity.getString(R.string.psdk_phone_my_account_cancel), activity.getMainExecutor(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (FingerprintPromptApi28.this.callback != null) {
                    ((FingerprintDialog.FingerAuthCallback) FingerprintPromptApi28.this.callback).onClickCancel();
                }

                FingerprintPromptApi28.this.cancelSignal.cancel();
            }
        }).build();
    }

    public class PromptAuthCallback extends BiometricPrompt.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            // Each error cancels the signal before the listener is told; the next authenticate
            // call needs a new or uncancelled signal.
            FingerprintPromptApi28.this.cancelSignal.cancel();
            // 10: the user cancelled the prompt
            if (errorCode == 10) {
                if (FingerprintPromptApi28.this.callback != null) {
                    ((FingerprintDialog.FingerAuthCallback) FingerprintPromptApi28.this.callback).onCancel();
                }
            } else if (FingerprintPromptApi28.this.callback != null) {
                ((FingerprintDialog.FingerAuthCallback) FingerprintPromptApi28.this.callback).onError(errorCode, String.valueOf(errString));
            }
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            if (FingerprintPromptApi28.this.callback != null) {
                ((FingerprintDialog.FingerAuthCallback) FingerprintPromptApi28.this.callback).onSucceeded();
            }

            // Unlike errors, success reaches the listener first and the signal is cancelled
            // afterwards.
            FingerprintPromptApi28.this.cancelSignal.cancel();
        }

        /**
         * Failed attempts and help messages are left to the prompt, which stays open; the listener
         * hears nothing of them.
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
        }
    }
}
