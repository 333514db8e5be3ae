/*
 * Empty marker interface; the authenticators cast it to FingerprintDialog.FingerAuthCallback to
 * deliver results.
 */
package app.login.finger;

public interface FingerprintAuthListener {
}
