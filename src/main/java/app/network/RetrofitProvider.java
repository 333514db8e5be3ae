package app.network;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import u0.g;
import u0.j;
import u0.j0_2;
import u0.y;

import z0.d0;

import app.beat.net.HeaderInterceptor;
import app.beat.net.LoggingInterceptor;

/**
 * 各类后台服务的工厂入口类
 */
public final class RetrofitProvider {

    /**
     * Static entry point; createService lazily builds one shared client and one Retrofit instance.
     */
    public static final Companion companion = new Companion(null);

    public static y.b clientBuilder;

    public static y okHttpClient;

    public static d0 retrofit;

    static {
        // 30-second connect, read and write timeouts; HeaderInterceptor runs before
        // LoggingInterceptor because of insertion order.
        y.b builder = new y.b();
        builder.a(new HeaderInterceptor());
        builder.addInterceptor(new LocalServer());
        builder.b(30, TimeUnit.SECONDS);
        builder.g(30, TimeUnit.SECONDS);
        builder.e(30, TimeUnit.SECONDS);
        builder.a(new LoggingInterceptor());
        clientBuilder = builder;

        // the connection spec is built but not applied to the client
        j.a specBuilder = new j.a(j.g_3);
        specBuilder.e(j0_2.TLS_1_1);
        specBuilder.e(j0_2.TLS_1_2);
        specBuilder.e(j0_2.TLS_1_3);
        specBuilder.b(g.l, g.n, g.i);
        new j(specBuilder);
    }

    public static final class Companion {
        public Companion(r0.s.c.f marker) {
        }

        public final <T> T createService(Class<T> cls) {
            // Lazy initialisation is unsynchronised, so concurrent first calls may each build a
            // client; the last assignment wins.
            if (okHttpClient == null) {
                y.b builder = clientBuilder;
                okHttpClient = new y(builder);
            }

            if (retrofit == null) {
                d.l.c.e gsonBuilder = new d.l.c.e();
                // The Gson builder skips fields matched by AnnotationExclusionStrategy.
                gsonBuilder.j = true;
                gsonBuilder.b(new AnnotationExclusionStrategy());
                Gson gson = gsonBuilder.a();
                y client = okHttpClient;

                d0.b retrofitBuilder = new d0.b();
                // The base URL is fixed to the release host, with no host-switching interceptor on
                // this client.
                retrofitBuilder.b("https://service.example");
                retrofitBuilder.d(client);
                retrofitBuilder.d.add(new z0.i0.a.a(gson));
                retrofit = retrofitBuilder.c();
            }

            d0 retrofit = RetrofitProvider.retrofit;
            return retrofit.b(cls);
        }
    }

}
