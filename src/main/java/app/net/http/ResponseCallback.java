package app.net.http;

import java.io.IOException;

import u0.d_2;
import u0.e;
import u0.f0;

import net.jalvovia.Request;
import net.jalvovia.Response;
import net.jalvovia.ResponseListener;

public class ResponseCallback implements e {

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
    public void a(d_2 call, f0 r) throws IOException {
        Response resp = stack.parseResponse(request, r, this.responseType);
        OkHttpStack.deliver(stack, request, resp, listener, null);
    }

    @Override
    public void b(d_2 call, IOException e) {
        OkHttpStack.deliver(stack, request, null, listener, e);
    }
}
