/*
 * Three no-argument lifecycle hooks, start, pause and release, none returning a value.
 */
package d.a.k.http;

public interface StateCallback {
    void start();
    void pause();
    void release();
}
