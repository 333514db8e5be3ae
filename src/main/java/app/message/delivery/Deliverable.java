/*
 * Declares an empty marker interface with no methods for delivery types.
 */
package app.message.delivery;

public interface Deliverable {
}
