/*
 * Single-method completion hook with no result value and no failure path.
 */
package d.a.p.verify;

public interface SimpleCallback {
    void onDone();
}
