/*
 * Declares a no-argument producer that returns a value of type T.
 */
package common.supplier;

public interface Supplier<T> {
    T get();
}
