/*
 * Declares a single no-argument method, onFinished, that implementers supply as a completion hook.
 */
package app.pingback3;

public interface Callback2 {
    void onFinished();
}
