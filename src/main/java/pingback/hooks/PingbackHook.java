/*
 * Empty marker type; DetailedPingbackSender only tests a hook of this type for null.
 */
package pingback.hooks;

public interface PingbackHook {
}
