/*
 * Account contract: asynchronous login, plus synchronous device id and user agent getters.
 */
package app.module.service;

import org.velreren.video.module.icommunication.Callback;

public interface IAccountInfoProvider {
    void requestLogin(Callback<String> callback);
    String getDeviceId();
    String getUserAgent();
}
