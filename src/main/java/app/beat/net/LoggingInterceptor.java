package app.beat.net;

import java.io.IOException;

import app.debuglog.DebugLog;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each beat API request line and the code of its response through DebugLog. */
public final class LoggingInterceptor implements Interceptor {

    private static final String TAG = "BeatHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DebugLog.debug(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1_000_000L;
        DebugLog.debug(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }
}
