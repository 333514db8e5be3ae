/*
 * Continues fingerprint setup once the preceding step completes. It hides the loading state,
 * decodes the Base64 challenge held by FingerprintManager2, and generates an EC key pair in the
 * Android keystore under PassportUtils' alias, requiring user authentication and attesting the
 * challenge. If generation succeeds, a FingerprintDialog with authType 0 is shown with a
 * PreRegFingerCallback as listener. Each caught failure is reported, logged and sent to
 * PreRegFingerCallback.onFailed instead. A failed or cancelled step is handed to LoginNavigator.
 */
package app.login.finger;

import android.annotation.SuppressLint;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import com.iqiyi.beat.R;

import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.exception.ExceptionReporter;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.ui.page.PhoneAccountPage;

import passport.lite.ui.CountdownHandler;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public final class FingerprintKeyInitCallback implements SimpleCallback {
   public final BaseAccountActivity activity;
   public final PhoneAccountPage presenter;
   /**
    * Passed along unchanged to PreRegFingerCallback and LoginNavigator.
    */
   public final CountdownHandler user;

   @Override
   @SuppressLint({"NewApi"})
   public void onComplete() {
        this.activity.dismissLoading();
        String challenge = FingerprintManager2.getInstance().challenge;
        // Creates an EC signing key in the Android keystore, attested with the server challenge
        try {
            // The challenge must be valid Base64; malformed text throws IllegalArgumentException,
            // which is caught below as a failed setup.
            byte[] challengeBytes = Base64.decode(challenge, 2);
            Calendar calendar = new GregorianCalendar();
            String keyAlias = PassportUtils.getKeyAlias();
            // The key can be used only after the user authenticates, and each authentication keeps
            // it usable for 300 seconds. The attestation certificate embeds the challenge bytes
            // and starts from now. Generating under an existing alias replaces that key.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(keyAlias, 4).setUserAuthenticationRequired(true)
                    .setAttestationChallenge(challengeBytes).setDigests("SHA-256")
                    .setCertificateSubject(new X500Principal("CN=" + keyAlias))
                    .setCertificateSerialNumber(BigInteger.valueOf(1337L))
                    .setUserAuthenticationValidityDurationSeconds(300).setCertificateNotBefore(calendar.getTime())
                    .build();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            generator.initialize(spec);
            // The returned pair is discarded; the keys remain in the keystore under keyAlias.
            generator.generateKeyPair();
        } catch (IllegalArgumentException e) {
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            PassportHelper.logWithTag("FingerSelfKeytoreHelper---->", "IllegalArgumentException: " + e.getMessage());
            new PreRegFingerCallback(this.activity, presenter, user).onFailed();
            return;
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            PassportHelper.logWithTag("FingerSelfKeytoreHelper---->", "NoSuchAlgorithmException: " + e.getMessage());
            new PreRegFingerCallback(this.activity, presenter, user).onFailed();
            return;
        } catch (InvalidAlgorithmParameterException e) {
            PassportHelper.logWithTag("FingerSelfKeytoreHelper---->", "InvalidAlgorithmParameterException: " + e.getMessage());
            ExceptionReporter.reportThrowableWithTag("FingerSelfKeytoreHelper---->", e);
            new PreRegFingerCallback(this.activity, presenter, user).onFailed();
            return;
        }
        // Runs only when key generation succeeded; every catch reports the set as failed and returns.
        PreRegFingerCallback callback = new PreRegFingerCallback(this.activity, presenter, user);
        // The same activity, presenter and countdown handler go into the callback, so the flow can
        // continue after the scan.
        FingerprintDialog dialog = new FingerprintDialog();
        dialog.authType = 0;
        dialog.listener = callback;
        dialog.show(activity);
   }

    @Override
    public void onFailure(String code, String msg) {
        // Failures go to LoginNavigator's shared finger-error handling with the same page and
        // countdown handler.
        LoginNavigator.handleFingerError(this.activity, code, msg, true, this.presenter, this.user);
    }

    @Override
    public void onCancel() {
        // A cancelled step is shown as a network-failure toast, then the page is refreshed and the
        // bind result is handled with an empty code and message.
        this.activity.dismissLoading();
        PassportUtils.showToastResId(this.activity, R.string.psdk_tips_network_fail_and_try);
        LoginNavigator.refreshPage(this.activity);
        LoginNavigator.handleBindResult(this.activity, this.presenter, this.user, "", "");
    }

    public FingerprintKeyInitCallback(BaseAccountActivity activity, PhoneAccountPage presenter, CountdownHandler user) {
        this.activity = activity;
        this.presenter = presenter;
        this.user = user;
    }
}
