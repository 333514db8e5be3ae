/*
 * Reports an outcome as an integer status plus a message.
 */
package app.ui.smslayout.callback;

public interface ResultCallback {
    void onResult(int status, String msg);
}
