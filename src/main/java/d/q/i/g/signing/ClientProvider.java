package d.q.i.g.signing;

import java.util.concurrent.TimeUnit;

import upload.interceptor.RequestIdInterceptor;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;

/**
 * Lazily builds the shared HTTP client for a ParamRequester.
 */
public final class ClientProvider extends Lambda<OkHttpClient> implements kotlin.jvm.functions.Function0<OkHttpClient> {
    public final ParamRequester this$0;

    public ClientProvider(ParamRequester paramRequester) {
        super(0);
        this.this$0 = paramRequester;
    }

    @Override
    public OkHttpClient invoke() {
        OkHttpClient.Builder bVar = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Connect, read and write timeouts are each 30 seconds.
        bVar.connectTimeout(30, timeUnit);
        bVar.readTimeout(30, timeUnit);
        bVar.writeTimeout(30, timeUnit);
        // The request-id interceptor is added before the signing one, so it runs first on the
        // outgoing request.
        bVar.addInterceptor(new RequestIdInterceptor());
        bVar.addInterceptor(new SignInterceptor(this.this$0.tag));
        bVar.addInterceptor(new app.network.LocalServer());
        return bVar.build();
    }
}
