/*
 * Callback whose single method, onInput, receives an int length.
 */
package pay.support.util;

public interface IntCallback {
    void onInput(int length);
}
