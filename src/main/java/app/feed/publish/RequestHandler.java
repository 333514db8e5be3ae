/*
 * Sends a parameter holder and returns a response holder through a callback.
 */
package app.feed.publish;

public interface RequestHandler {
    void request(ParamsHolder params, Callback2<ResponseHolder> callback);
}
