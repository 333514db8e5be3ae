package app.http;

import com.iqiyi.passportsdk.iface.IPassportApi;

import app.passport.api.client.PassportApiFactory;

/**
 * The passport API for the password, verification and multi-account requests.
 */
public final class ApiProvider {

    private ApiProvider() {
    }

    public static IPassportApi getPassportApi() {
        return PassportApiFactory.getApi();
    }

    public static IPassportApi passportApi() {
        return PassportApiFactory.getApi();
    }
}
