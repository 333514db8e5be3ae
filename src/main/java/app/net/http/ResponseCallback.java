/*
 * Connects an enqueued OkHttp call back to the request's listener. A received response is first
 * parsed by the stack into the requested type. Both outcomes then go through OkHttpStack.deliver,
 * which picks the thread, and a transport failure arrives there with a null response.
 */
package app.net.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

import net.jalvovia.Request;
import net.jalvovia.Response;
import net.jalvovia.ResponseListener;

public class ResponseCallback implements Callback {

    public final Request request;
    public final ResponseListener listener;
    public final Class responseType;
    public final OkHttpStack stack;

    public ResponseCallback(OkHttpStack stack, Request request, ResponseListener listener, Class responseType) {
        this.stack = stack;
        this.request = request;
        this.listener = listener;
        this.responseType = responseType;
    }

    @Override
    public void onResponse(Call call, okhttp3.Response r) throws IOException {
        // Parse errors stay inside the Response; deliver receives a null error, so the listener's
        // success path gets the body.
        Response resp = stack.parseResponse(request, r, this.responseType);
        OkHttpStack.deliver(stack, request, resp, listener, null);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        OkHttpStack.deliver(stack, request, null, listener, e);
    }
}
