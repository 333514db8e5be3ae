/*
 * Empty generic interface that declares no methods.
 */
package app.account.flow;

public interface TypedMarker<T> {
}
