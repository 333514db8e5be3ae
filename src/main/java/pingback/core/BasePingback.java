/*
 * Deprecated empty base that the legacy senders extend to implement PingbackSender.
 */
package pingback.core;

@Deprecated
public abstract class BasePingback implements PingbackSender {
}
