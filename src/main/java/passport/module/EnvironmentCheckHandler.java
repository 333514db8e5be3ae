/*
 * Listener for an environment check request. A successful CheckEnvResult goes straight to the
 * wrapped listener. On failure it sends one retry request built from the stored cookie, phone
 * number, token and environment type. The retry reports to the wrapped listener rather than back
 * through this handler, so a failed retry is not retried again.
 */
package passport.module;

import app.lite.ui.PassportUtils;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.passport.http.api.PassportApiProvider;
import app.passport.model.CheckEnvResult;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import passport.sdk.parser.CheckEnvironmentParser;
import com.iqiyi.passportsdk.iface.IPassportApi;
import java.util.Objects;

/**
 * 安全认证确认环境回调
 */

public final class EnvironmentCheckHandler implements ResponseListener {
    public final String authCookie;
    public final String phoneNumber;
    public final String token;
    public final int envType;
    public final ResponseListener callback;

    public EnvironmentCheckHandler(ResponseListener callback, String authCookie, String phoneNumber, String token, int envType) {
        this.callback = callback;
        this.authCookie = authCookie;
        this.phoneNumber = phoneNumber;
        this.token = token;
        this.envType = envType;
    }

    @Override
    public void onSuccess(Object o) {
        CheckEnvResult checkEnvResult = (CheckEnvResult) o;
        this.callback.onSuccess(checkEnvResult);
    }

    @Override
    public void onFailed(Object obj) {
        String authCookie = this.authCookie;
        String phoneNumber = this.phoneNumber;
        String token = this.token;
        int envType = this.envType;
        ResponseListener responseListener = this.callback;
        IPassportApi passportApi = PassportApiProvider.getPassportApi();
        String cookieQencry = PassportUtils.getCookieQencry();
        String rsaEncrypt = PassportHelper.rsaEncrypt(phoneNumber);
        // The timestamp is sent in whole seconds, so for example 12345 ms becomes 12.
        long timestamp = System.currentTimeMillis() / 1000L;
        // Throws a NullPointerException before any request is built if the local store is absent.
        Objects.requireNonNull(PassportHelper.getLocalStore());
        // The phone number is RSA-encrypted before it is sent, and each retry carries a fresh
        // random string from StringUtils.
        HttpRequest checkEnvironmentRetry = passportApi.checkEnvironmentRetry
                (cookieQencry, "1.1", rsaEncrypt, authCookie, 1, token, timestamp, envType, "539",
                        StringUtils.randomString());
        checkEnvironmentRetry.parser = new CheckEnvironmentParser();
        // The result of the retry, whether success or failure, goes to the original listener and
        // not to this handler.
        checkEnvironmentRetry.listener = responseListener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(checkEnvironmentRetry, null);
    }
}
