package app.passport.http.api;

import com.iqiyi.passportsdk.iface.IPassportApi;

import app.passport.api.client.PassportApiFactory;

/**
 * The passport API for the environment check and the youth-mode appeal requests (real-name and
 * id-number checks are methods of the same API).
 */
public final class PassportApiProvider {

    private PassportApiProvider() {
    }

    public static IPassportApi getPassportApi() {
        return PassportApiFactory.getApi();
    }

    public static IPassportApi getYouthApi() {
        return PassportApiFactory.getApi();
    }
}
