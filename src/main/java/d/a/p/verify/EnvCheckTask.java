/*
 * Sends the carrier environment-check request from the worker thread. run reads the verifier,
 * callback and checkType from its CallbackHolder and picks the carrier name and app id from
 * LoginState.simOperator. It then sends envCheckRefreshToken with the mobile token, auth cookie,
 * env info and device parameter. The response passes through RefreshTokenCallback to
 * VerifyCallback, which reports to the MessageCallback.
 */
package d.a.p.verify;

import java.util.Objects;

import app.passport.api.client.PassportApiFactory;
import zalvofen.client.UserSession;
import psdk.core.account.common.PassportHolder;
import d.a.k.theme.AppCredentials;
import passport.module.PassportUserState;
import app.util5.StringUtils;
import app.account.flow.RefreshTokenCallback;
import app.account.flow.FingerprintManager2;
import agent.response.LoginState;
import app.passport.util.HttpRequest;
import app.authcheck.PassportHelper;

public class EnvCheckTask implements Runnable {
    public final CallbackHolder callbackHolder;
    public final String token;

    public EnvCheckTask(CallbackHolder callbackHolder, String token) {
        this.callbackHolder = callbackHolder;
        this.token = token;
    }

    @Override // java.lang.Runnable
    public void run() {
        CallbackHolder holder = this.callbackHolder;
        AccountVerifier verifier = holder.verifier;
        String mobileToken = this.token;
        int checkType = holder.checkType;
        MessageCallback callback = holder.callback;

        FingerprintManager2 fingerprintManager = FingerprintManager2.getInstance();
        VerifyCallback verifyCallback = new VerifyCallback(verifier, callback);
        String authCookie = UserSession.getAuthCookie();
        String envInfo = StringUtils.getEnvInfo("");
        // Throws NullPointerException when no device module is set, before any request is built.
        Objects.requireNonNull(PassportHelper.getDeviceModule());
        String deviceParam = StringUtils.getDeviceParam();
        // The time is sent as whole seconds; for example, 12345678 ms becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        AppCredentials carrierConfig = PassportHolder.INSTANCE.cache;
        // simOperator is read as the carrier: 2 means CUCC, 3 means CTCC, and every other value,
        // including 0, falls back to CMCC with its configured app id.
        int carrier = LoginState.Holder.INSTANCE.simOperator;
        String appId;
        String operator;
        if (carrier == 2) {
            appId = carrierConfig.accountId;
            operator = "CUCC";
        } else if (carrier == 3) {
            appId = carrierConfig.clientId;
            operator = "CTCC";
        } else {
            appId = PassportUserState.getCmccAppKeys().first;
            operator = "CMCC";
        }
        // checkType is passed through unchanged from fetchEnvAndVerify, and the remaining fixed
        // strings are sent exactly as written.
        HttpRequest request = PassportApiFactory.getApi().envCheckRefreshToken(mobileToken, authCookie, operator, envInfo, checkType, "539", deviceParam, "", timestamp, "1.0", appId);
        request.listener = new RefreshTokenCallback(fingerprintManager, verifyCallback);
        PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
    }

    /**
     * Carries the verifier, callback and checkType from fetchEnvAndVerify into the worker task;
     * each field is final and set once in the constructor.
     */
    public static class CallbackHolder {
        private final int checkType;
        private final MessageCallback callback;
        private final AccountVerifier verifier;

        public CallbackHolder(AccountVerifier verifier, MessageCallback callback, int checkType) {
            this.verifier = verifier;
            this.callback = callback;
            this.checkType = checkType;
        }
    }
}
