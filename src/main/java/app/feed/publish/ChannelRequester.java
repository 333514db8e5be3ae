/*
 * Sends a request and delivers its response through a callback.
 */
package app.feed.publish;

public interface ChannelRequester {
    void send(RequestData data, Callback2<ResponseData> callback);
}
