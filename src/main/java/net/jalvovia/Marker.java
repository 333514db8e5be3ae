/*
 * Empty interface; Request.Builder's tag field is typed with it.
 */
package net.jalvovia;

public interface Marker {
}
