/*
 * Replies with the message prefixed, so "hi" gives "echo is hi".
 */
package app.jsbridge;

public final class EchoHandler implements JsBridge.ActionHandler {
    @Override
    public String handle(String message) {
        return "echo is " + message;
    }
}
