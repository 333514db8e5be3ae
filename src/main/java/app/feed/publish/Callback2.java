/*
 * Single-method callback that receives one value of type T.
 */
package app.feed.publish;

public interface Callback2<T> {
    void accept(T t);
}
