/*
 * Declares an empty interface, so implementers take on no methods.
 */
package share.listener;

public interface ShareStateListener {
}
