/*
 * Empty interface with no methods; RequestConfig keeps one as its marker field.
 */
package d.a.k.http;

public interface CallbackMarker {
}
