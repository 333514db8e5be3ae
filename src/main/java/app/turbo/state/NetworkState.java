/*
 * Empty holder for a connection's state; disconnect resets its holders to null.
 */
package app.turbo.state;

public class NetworkState {
}
