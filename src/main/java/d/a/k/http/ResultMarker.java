/*
 * Empty interface declaring no methods, so any class can implement it without adding code.
 */
package d.a.k.http;

public interface ResultMarker {
}
