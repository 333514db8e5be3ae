/*
 * Empty interface that declares no methods, usable only as a type marker.
 */
package app.ptr.handler;

public interface HolderMarker {
}
