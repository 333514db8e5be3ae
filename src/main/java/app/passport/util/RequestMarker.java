/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package app.passport.util;

public interface RequestMarker {
}
