package app.lite.passport.sdk.login.model;

/**
 * The passport statistics' view of the pingback context: the provider of the app key, channel
 * and source the passport pingbacks carry.
 */
public class PingbackContext {

    public Provider provider;

    public interface Provider {

        String getAppKey();

        String getChannel();

        String getSource();
    }
}
