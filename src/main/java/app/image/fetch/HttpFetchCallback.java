/*
 * Acts as an OkHttp callback that passes the response body's byte stream and length to a LoadHook,
 * or reports the failure to it. The body is closed in the finally block right after onResponse
 * returns, so the hook must read the stream before it returns.
 */
package app.image.fetch;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.image.loader3.ImageLoaderHooks;

/**
 * 请求回调：把响应体的输入流交给加载钩子，失败时通知钩子
 */
public class HttpFetchCallback implements Callback {
    public final ImageLoaderHooks.LoadHook listener;

    public HttpFetchCallback(RequestHolder holder, ImageLoaderHooks.LoadHook listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream stream;
        int length;
        ResponseBody body = response.body();
        try {
            try {
                if (!response.isSuccessful()) {
                    listener.fail(new IOException("Unexpected Http Code:" + response));
                    return;
                }
                if (body == null) {
                    listener.fail(new IOException("Unexpected HttpStream body is null"));
                    return;
                }
                // An unknown length of -1 is passed on as 0, so the hook never sees a negative
                // length.
                long contentLength = body.contentLength();
                if (contentLength < 0) {
                    contentLength = 0;
                }
                stream = body.byteStream();
                length = (int) contentLength;
                // Exceptions thrown by the hook itself are caught below and also routed to fail.
                listener.onResponse(stream, length);
            } catch (Exception e) {
                listener.fail(e);
            }
        } finally {
            if (body != null) {
                try {
                    body.close();
                } catch (Exception ignore) {
                }
            }
        }

    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network-level failures reported by OkHttp go straight to the hook without a response
        // body.
        listener.fail(e);
    }
}
