/*
 * Deprecated subclass that sends exactly as LegacyDefaultPingback does, through
 * DetailedPingbackSender.
 */
package pingback.legacy;

@Deprecated
public class LegacyOtherPingback extends LegacyDefaultPingback {

    public static volatile LegacyOtherPingback instance;

}
