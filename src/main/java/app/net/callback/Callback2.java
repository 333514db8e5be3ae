/*
 * Callback for an operation that succeeds, fails, or errors with a message.
 */
package app.net.callback;

public interface Callback2
{
    void onSuccess();

    void onFailure();

    void onError(String error);
}
