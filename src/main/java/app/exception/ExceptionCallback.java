/*
 * Callback receiving a throwable together with an error message.
 */
package app.exception;

public interface ExceptionCallback {

    void onException(Throwable ex, String errorMsg);

}
