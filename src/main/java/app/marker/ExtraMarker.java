/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package app.marker;

public interface ExtraMarker {
}
