/*
 * Declares an empty marker interface; implementing it adds no methods.
 */
package app.monitor.block;

public interface BlockMarker {
}
