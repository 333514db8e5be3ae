/*
 * Callback contract for a share outcome. It gets either a completion with a result code and
 * channel, or a failure with an error code and message.
 */
package app.share.callback;

public interface ShareResultCallback {
    void onCompleted(int resultCode, String channel);
    void onFailed(int errorCode, String message);
}
