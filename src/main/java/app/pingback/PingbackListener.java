/*
 * Declares an empty marker interface with no methods.
 */
package app.pingback;

public interface PingbackListener {
}
