/*
 * Runs a fingerprint prompt and turns its outcome into a FingerprintResultListener call. show
 * picks a system prompt by API level and hands it a FingerAuthCallback. On a match, authType
 * chooses the result: for registration, the key pair's Base64 public key plus a Base64 JSON of the
 * PEM certificate chain; for authentication, a signature over the challenge held by the
 * FingerprintManager2 singleton, which is also stored there as authCookie. Errors map to onFailed
 * and both cancel paths to onCancel. Set listener and authType before calling show, since the
 * callback reads them only when the prompt reports.
 */
package app.login.finger;

import android.app.Activity;
import android.os.Build;
import android.os.CancellationSignal;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.flow.FingerprintManager2;
import app.lite.ui.ExceptionLogger;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.util5.StringUtils;

public class FingerprintDialog {

    /**
     * Receives the final result; it may be null, in which case each outcome is still computed but
     * reported to no one.
     */
    public FingerprintResultListener listener;

    /**
     * 0 selects the registration path in onSucceeded; any other value selects the
     * challenge-signing path.
     */
    public int authType;

    /**
     * What the system prompt reports (FingerprintPromptApi28 / FingerprintAuthApi23 cast their
     * FingerprintAuthListener to it): the scan matched, failed with an error, was cancelled, or
     * the user pressed the prompt's cancel button.
     */
    public interface FingerAuthCallback extends FingerprintAuthListener {
        void onSucceeded();

        void onError(int code, String reason);

        void onCancel();

        void onClickCancel();
    }

    public interface FingerprintResultListener {
        /**
         * 指纹验证成功回调
         *
         * @param domain   公钥
         * @param loginPer 证书
         */
        void onSuccess(String domain, String loginPer);

        /**
         * 指纹验证失败回调
         */
        void onFailed();

        /**
         * 指纹验证失败，无response回调
         */
        void onNoResponse();

        /**
         * 退出指纹验证
         */
        void onCancel();
    }

    public void show(Activity act) {
        int sdkInt = Build.VERSION.SDK_INT;
        PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", "show");
        // Below Android 6.0 (API 23) nothing is shown and no listener method is called.
        if (sdkInt < Build.VERSION_CODES.M) {
            return;
        }

        BiometricAuthenticator authenticator = null;

        //android9.0
        if (sdkInt >= Build.VERSION_CODES.P
                && sdkInt >= PassportHelper.getSpInt("SP_NEW_FINGER_DIALOG_MAX_API_LEVEL", 0, "com.iqiyi.passportsdk.SharedPreferences")) {
            PassportHelper.logDebug("BiometricPromptManager-->", "show BiometricPromptApi28");
            authenticator = new FingerprintPromptApi28(act);
        } else if (sdkInt >= Build.VERSION_CODES.M) {//android6.0-android9.0
            PassportHelper.logDebug("BiometricPromptManager-->", "show BiometricPromptApi23");
            authenticator = new FingerprintAuthApi23(act);
        }

        FingerAuthCallback listener = new FingerAuthCallback() {
            @Override
            public void onSucceeded() {
                PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", "onSucceeded");
                String base64PublicKey = "";
                String base64Cert = "";

                if (authType == 0) {
                    //指纹注册
                    Certificate cert = null;
                    // Registration needs both a public key from the stored private key entry and a
                    // certificate chain from the key store; if either ends up empty, onFailed is
                    // reported instead of onSuccess with partial data.
                    if (PassportUtils.getPrivateKeyEntry() != null) {
                        cert = PassportUtils.getPrivateKeyEntry().getCertificate();
                    } else {
                        PassportHelper.logDebug("FingerSelfKeytoreHelper---->", "getCertificate == null");
                    }

                    //获取Base64公鑰
                    if (cert != null) {
                        byte[] encoded = cert.getPublicKey().getEncoded();
                        String base64 = PassportUtils.base64Encode(encoded);
                        base64PublicKey = base64;
                    } else {
                        PassportHelper.logDebug("FingerSelfKeytoreHelper---->", "getBase64PublicKey failed");
                    }

                    KeyStore keyStore = PassportUtils.getKeyStore();
                    if (keyStore == null) {
                        PassportHelper.logDebug("FingerSelfKeytoreHelper---->", "getBase64PERMJsonString, keyStore == null");
                    } else {
                        try {
                            Certificate[] certArray = keyStore.getCertificateChain(PassportUtils.getFingerKeyAlias());
                            if (certArray != null) {
                                JSONObject jobj = new JSONObject();
                                // Each chain entry is wrapped in PEM markers and stored under its
                                // index as a string key, e.g. {"0": first PEM, "1": second PEM},
                                // and the whole JSON text is then Base64-encoded.
                                for (int i = 0; i < certArray.length; i++) {
                                    byte[] encodedCert = certArray[i].getEncoded();
                                    String base64Cert2 = PassportUtils.base64Encode(encodedCert);
                                    base64Cert2 = "-----BEGIN CERTIFICATE-----" + "\n" + base64Cert2 + "\n" + "-----END CERTIFICATE-----";
                                    jobj.put(String.valueOf(i), base64Cert2);
                                }
                                base64Cert = PassportUtils.base64Encode(jobj.toString().getBytes());
                            }
                        } catch (KeyStoreException e) {
                            ExceptionLogger.printStackTrace("FingerSelfKeytoreHelper---->", e);
                            PassportHelper.logDebug("FingerSelfKeytoreHelper---->", "KeyStoreException : " + e.getMessage());
                        } catch (JSONException e) {
                            ExceptionLogger.printStackTrace("FingerSelfKeytoreHelper---->", e);
                            PassportHelper.logDebug("FingerSelfKeytoreHelper---->", "JSONException : " + e.getMessage());
                        } catch (CertificateEncodingException e) {
                            ExceptionLogger.printStackTrace("FingerSelfKeytoreHelper---->", e);
                            PassportHelper.logDebug("FingerSelfKeytoreHelper---->", "CertificateEncodingException : " + e.getMessage());
                        }
                    }

                    if (StringUtils.isEmpty(base64PublicKey) || StringUtils.isEmpty(base64Cert)) {
                        PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", "callbackForFailed, base64PublicKey is : " + base64PublicKey + " base64Cert is : " + base64Cert);
                        if (FingerprintDialog.this.listener != null) {
                            FingerprintDialog.this.listener.onFailed();
                        }
                    } else {
                        PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", "callbackForSuccess");
                        if (FingerprintDialog.this.listener != null) {
                            FingerprintDialog.this.listener.onSuccess(base64PublicKey, base64Cert);
                        }
                    }
                } else {
                    //指纹认证
                    try {
                        // In this path base64PublicKey holds the challenge, not a key; an empty
                        // challenge fails without signing.
                        base64PublicKey = FingerprintManager2.getInstance().challenge;
                        if (StringUtils.isEmpty(base64PublicKey)) {
                            PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", "callbackForFailed default");
                            if (FingerprintDialog.this.listener != null) {
                                FingerprintDialog.this.listener.onFailed();
                            }
                        } else {
                            base64Cert = PassportUtils.signBase64Data(base64PublicKey);
                            // An empty signature goes to onNoResponse, whereas an empty challenge
                            // or any exception goes to onFailed.
                            if (StringUtils.isEmpty(base64Cert)) {
                                PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", "response is null");
                                if (FingerprintDialog.this.listener != null) {
                                    FingerprintDialog.this.listener.onNoResponse();
                                }
                            } else {
                                // The signature is stored on the FingerprintManager2 singleton as
                                // authCookie before the listener runs, so code reading it from
                                // onSuccess sees the new value; it is passed as the first argument
                                // and the second is null.
                                FingerprintManager2.getInstance().authCookie = base64Cert;
                                if (FingerprintDialog.this.listener != null) {
                                    FingerprintDialog.this.listener.onSuccess(base64Cert, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", e.getMessage());
                        PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", "callbackForFailed default");
                        if (FingerprintDialog.this.listener != null) {
                            FingerprintDialog.this.listener.onFailed();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String reason) {
                PassportHelper.logDebug("PsdkIqiyiFingerDialog-->", "onError \uff1a reason : " + reason);
                if (FingerprintDialog.this.listener != null) {
                    FingerprintDialog.this.listener.onFailed();
                }
            }

            @Override
            public void onCancel() {
                if (FingerprintDialog.this.listener != null) {
                    FingerprintDialog.this.listener.onCancel();
                }
            }

            // Pressing the prompt's cancel button and a system cancel both end as onCancel.
            @Override
            public void onClickCancel() {
                if (FingerprintDialog.this.listener != null) {
                    FingerprintDialog.this.listener.onCancel();
                }
            }
        };
        // A new CancellationSignal is made per call and is not kept in any field.
        authenticator.authenticate(new CancellationSignal(), listener);
    }
}
