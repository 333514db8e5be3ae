/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package app.listener;

public interface Marker {
}
