/*
 * Declares what a pingback dispatcher exposes: starting it, registering a callback, sending a
 * Pingback, and reaching its parameter and statistics stores.
 */
package app.pingback3;

import app.context2.ParameterDelegate;
import pingback.core.PingbackSender;
import pingback.core.GlobalParams.ParamStore;

import org.velreren.android.pingback.Pingback;

public interface PingbackDispatcher {
    void start();

    void setCallback(Callback3<Pingback> procedure);

    void send(Pingback cmd);

    ParameterDelegate getConfig();

    ParamStore getStatistics();

    @Deprecated
    PingbackSender getLegacyStore();
}
