/*
 * When invoked, builds the OkHttpClient that ParamRequester uses for every call, with 30-second
 * connect, read and write timeouts and three interceptors in a fixed order. ParamRequester wraps
 * it in a Kotlin lazy delegate, so it runs once per requester, at first use.
 */
package d.q.i.g.signing;

import java.util.concurrent.TimeUnit;

import upload.interceptor.RequestIdInterceptor;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

public final class ClientProvider extends Lambda<OkHttpClient> implements kotlin.jvm.functions.Function0<OkHttpClient> {
    public final ParamRequester requester;

    public ClientProvider(ParamRequester paramRequester) {
        super(0);
        this.requester = paramRequester;
    }

    @Override
    public OkHttpClient invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(30, timeUnit);
        builder.readTimeout(30, timeUnit);
        builder.writeTimeout(30, timeUnit);
        // Application interceptors run in the order they are added: request id first, then signing
        // with the requester's tag, then LocalServer.
        builder.addInterceptor(new RequestIdInterceptor());
        builder.addInterceptor(new SignInterceptor(this.requester.tag));
        builder.addInterceptor(new app.network.LocalServer());
        return builder.build();
    }
}
