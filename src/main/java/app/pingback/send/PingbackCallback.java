/*
 * Empty callback type that senders accept and pass on to onSendResult.
 */
package app.pingback.send;

public interface PingbackCallback {
}
