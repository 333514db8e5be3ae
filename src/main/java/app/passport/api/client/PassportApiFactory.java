package app.passport.api.client;

import com.iqiyi.passportsdk.iface.IPassportApi;

import app.authcheck.PassportHelper;

/**
 * Hands out the passport API: the implementation of {@link IPassportApi} whose calls build the
 * HttpRequest each method's annotations describe (sent through the passport request queue).
 */
public final class PassportApiFactory {

    private PassportApiFactory() {
    }

    public static IPassportApi getApi() {
        return PassportHelper.getService(IPassportApi.class);
    }

    public static IPassportApi getPassportApi() {
        return getApi();
    }
}
