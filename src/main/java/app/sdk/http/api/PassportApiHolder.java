package app.sdk.http.api;

import com.iqiyi.passportsdk.iface.IPassportApi;

import app.authcheck.PassportHelper;

/**
 * Gives the passport HTTP API, whose methods build the passport requests.
 */
public final class PassportApiHolder {

    private PassportApiHolder() {
    }

    public static IPassportApi getPassportApi() {
        return PassportHelper.getService(IPassportApi.class);
    }

    /**
     * Same as getPassportApi.
     */
    public static IPassportApi getApi() {
        return getPassportApi();
    }
}
