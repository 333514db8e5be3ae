package d.q.i.g.signing;

import java.util.concurrent.TimeUnit;

import upload.interceptor.RequestIdInterceptor;
import kotlin.jvm.internal.Lambda;
import u0.y;

/**
 * Lazily builds the shared HTTP client for a ParamRequester.
 */
public final class ClientProvider extends Lambda implements kotlin.jvm.functions.Function0<y> {
    public final ParamRequester this$0;

    public ClientProvider(ParamRequester paramRequester) {
        super(0);
        this.this$0 = paramRequester;
    }

    @Override
    public y invoke() {
        y.b bVar = new y.b();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Connect, read and write timeouts are each 30 seconds.
        bVar.b(30, timeUnit);
        bVar.e(30, timeUnit);
        bVar.g(30, timeUnit);
        // The request-id interceptor is added before the signing one, so it runs first on the
        // outgoing request.
        bVar.a(new RequestIdInterceptor());
        bVar.a(new SignInterceptor(this.this$0.tag));
        bVar.addInterceptor(new app.network.LocalServer());
        return new y(bVar);
    }
}
