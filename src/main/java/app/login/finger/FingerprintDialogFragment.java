/*
 * Full-screen dialog shown by FingerprintAuthApi23 while a fingerprint scan runs, with a tip
 * holding the masked fingerprint phone number, a state line and a cancel button. Its lifecycle
 * drives the scan: onResume starts FingerprintManager.authenticate on the authenticator reached
 * through its listener, onPause cancels and marks the scan cancelled, and onDismiss cancels any
 * live signal. The cancel button and the back key both notify the listener and then dismiss.
 * listener must be a FingerprintAuthApi23.DialogCancelListener, since every use here casts it to
 * that type.
 */
package app.login.finger;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.exception.ExceptionReporter;
import app.authcheck.PassportHelper;

import app.util5.StringUtils;

import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

public class FingerprintDialogFragment extends DialogFragment {
    /**
     * Set by FingerprintAuthApi23 before show; when null, every lifecycle hook skips scan
     * handling.
     */
    public FingerprintDialogListener listener;
    /**
     * Set in onCreateView along with stateText; showState reads both, so it must not run before
     * the view exists.
     */
    public ThemeColors theme;
    public TextView stateText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = 17;
            // A dim of zero leaves the activity behind undimmed; the dialog's own background
            // resource is drawn instead.
            attributes.dimAmount = 0.0F;
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
            window.setLayout(-1, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_biometric_prompt_dialog, container);
        RelativeLayout rootView = (RelativeLayout)contentView.findViewById(R.id.root_view);
        rootView.setClickable(false);
        View contentLayout = contentView.findViewById(R.id.ll_finger_content);
        // Rounded card behind the content: the theme colour string is parsed to an int and a 10 dp
        // corner radius is converted to pixels.
        GradientDrawable contentDrawable = new GradientDrawable();
        ThemeHolder themeHolder = ThemeHolder.INSTANCE;
        contentDrawable.setColor(StringUtils.parseColor(themeHolder.colors.colorWhiteAlt));
        contentDrawable.setCornerRadius(StringUtils.dpToPx(10.0F));
        contentLayout.setBackground(contentDrawable);
        String lastPhoneNum = PassportHelper.getFingerPhoneNum();
        // The stored fingerprint phone number goes through maskPhoneNumber before it fills the
        // tip's placeholder.
        String encryptPhoneNum = PassportHelper.maskPhoneNumber("", lastPhoneNum);
        TextView tips = (TextView)contentView.findViewById(R.id.psdk_tips_tv);
        tips.setText(this.getString(R.string.psdk_set_finger_success, new Object[]{encryptPhoneNum}));
        this.stateText = (TextView)contentView.findViewById(R.id.state_tv);
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FingerprintDialogFragment.this.listener != null) {
                    ((FingerprintAuthApi23.DialogCancelListener)FingerprintDialogFragment.this.listener).onCancel();
                }

                FingerprintDialogFragment.this.dismiss();
            }
        });
        this.theme = themeHolder.colors;
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            FingerprintAuthApi23.DialogCancelListener apiListener = (FingerprintAuthApi23.DialogCancelListener)this.listener;
            // A null signal, as onPause leaves it, or one already cancelled is left alone.
            if (apiListener.authenticator.cancelSignal != null && !apiListener.authenticator.cancelSignal.isCanceled()) {
                apiListener.authenticator.cancelSignal.cancel();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.listener != null) {
            FingerprintAuthApi23 authenticator = ((FingerprintAuthApi23.DialogCancelListener)this.listener).authenticator;
            // Cancel, drop the signal and set cancelled, so the error the sensor reports for this
            // cancel is not shown as a failure. A cancelled CancellationSignal stays cancelled, so
            // onResume builds a fresh one.
            if (authenticator.cancelSignal != null && !authenticator.cancelSignal.isCanceled()) {
                authenticator.cancelSignal.cancel();
                authenticator.cancelSignal = null;
                authenticator.cancelled = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.listener != null) {
            FingerprintAuthApi23 authenticator = ((FingerprintAuthApi23.DialogCancelListener)this.listener).authenticator;
            // Cleared before the scan restarts so real errors from the new scan reach the listener
            // again.
            authenticator.cancelled = false;
            if (authenticator.cancelSignal == null) {
                authenticator.cancelSignal = new CancellationSignal();
            }

            // Restart the fingerprint scan whenever the dialog comes back to the foreground
            try {
                Context context = authenticator.activity;
                if (authenticator.fingerprintManager == null) {
                    authenticator.fingerprintManager = context.getSystemService(FingerprintManager.class);
                }

                // A null CryptoObject means the scan only checks the finger and unlocks no key;
                // results arrive at the authenticator's authCallback.
                authenticator.fingerprintManager.authenticate(null, authenticator.cancelSignal, 0, authenticator.authCallback, null);
            } catch (IllegalArgumentException ex) {
                Exception e = ex;
                ExceptionReporter.reportThrowableWithTag("BiometricPromptApi23", e);
                // Both failures are reported. Only a PassportFingerLoginActivity host is finished;
                // any other host stays open with the dialog showing and no scan running.
                if (authenticator.activity instanceof PassportFingerLoginActivity) {
                    authenticator.activity.finish();
                }
            } catch (IllegalStateException ex) {
                Exception e = ex;
                ExceptionReporter.reportThrowableWithTag("BiometricPromptApi23", e);
                if (authenticator.activity instanceof PassportFingerLoginActivity) {
                    authenticator.activity.finish();
                }
            }
        }
    }

    // 1: normal, 2: failed once (resets after a moment), 3: error, 4: success
    public void showState(int state, CharSequence text) {
        TextView textView;
        // Any other state value leaves the text untouched.
        switch(state) {
            case 1:
                this.stateText.setTextColor(StringUtils.parseColor(this.theme.colorTextDark));
                this.stateText.setText(text);
                break;
            case 2:
                this.stateText.setTextColor(StringUtils.parseColor(this.theme.colorError));
                this.stateText.setText(text);
                // The error text and colour revert after 300 ms; isAdded skips the reset if the
                // fragment has been detached by then.
                this.stateText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FingerprintDialogFragment.this.isAdded()) {
                            TextView stateView = FingerprintDialogFragment.this.stateText;
                            stateView.setTextColor(StringUtils.parseColor(FingerprintDialogFragment.this.theme.colorTextDark));
                            FingerprintDialogFragment.this.stateText.setText("");
                        }
                    }
                }, 300L);
                break;
            // Error and success both dismiss right after setting the text, and dismissing runs
            // onDismiss, which cancels a live signal.
            case 3:
                textView = this.stateText;
                textView.setTextColor(StringUtils.parseColor(this.theme.colorError));
                this.stateText.setText(text);
                this.dismiss();
                break;
            case 4:
                textView = this.stateText;
                textView.setTextColor(StringUtils.parseColor(this.theme.colorAccentGreen));
                this.stateText.setText(text);
                this.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Called before the content is set, as requestWindowFeature requires.
        dialog.requestWindowFeature(1);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        }

        // Outside touches do nothing, so the dialog closes only through the cancel button, the
        // back key or a final state.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // 4: back key
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (FingerprintDialogFragment.this.listener != null) {
                        ((FingerprintAuthApi23.DialogCancelListener)FingerprintDialogFragment.this.listener).onCancel();
                    }

                    FingerprintDialogFragment.this.dismiss();
                    // Returning true consumes the key, so the dialog's default back handling does
                    // not also run.
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    /**
     * Empty marker type; this fragment casts it to FingerprintAuthApi23.DialogCancelListener
     * wherever it is used.
     */
    public interface FingerprintDialogListener {
    }
}
