/*
 * Empty marker interface; implementers provide no methods.
 */
package app.player;

public interface PlayerMarker {
}
