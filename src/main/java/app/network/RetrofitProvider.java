/*
 * Gives static access to API services outside the injected graph. A static initializer prepares
 * one shared client builder with thirty-second timeouts and header, LocalServer and logging
 * interceptors, but no host switching. The first time createService is called, it builds a client
 * from that builder and a Retrofit with a fixed base URL, and later calls reuse both. get and
 * create both route to that method.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.beat.net.HeaderInterceptor;
import app.beat.net.LoggingInterceptor;

/**
 * 各类后台服务的工厂入口类
 */
public final class RetrofitProvider {

    public static final Companion companion = new Companion(null);

    /**
     * A shared, mutable builder: RetrofitFactory also builds a client from it, so anything added
     * here reaches both clients.
     */
    public static OkHttpClient.Builder clientBuilder;

    public static OkHttpClient okHttpClient;

    public static Retrofit retrofit;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new LocalServer());
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(new LoggingInterceptor());
        clientBuilder = builder;

        // the connection spec is built but not applied to the client
        ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        specBuilder.tlsVersions(TlsVersion.TLS_1_1);
        specBuilder.tlsVersions(TlsVersion.TLS_1_2);
        specBuilder.tlsVersions(TlsVersion.TLS_1_3);
        specBuilder.cipherSuites(CipherSuite.TLS_AES_128_GCM_SHA256, CipherSuite.TLS_AES_256_GCM_SHA384,
                CipherSuite.TLS_CHACHA20_POLY1305_SHA256);
        specBuilder.build();
    }

    /** The service of the interface on the shared Retrofit (companion.createService). */
    public static <T> T get(Class<T> cls) {
        return companion.createService(cls);
    }

    public static <T> T create(Class<T> cls) {
        return companion.createService(cls);
    }

    public static final class Companion {
        public Companion(Object marker) {
        }

        public final <T> T createService(Class<T> cls) {
            // The first call builds the client from the shared builder, and later calls reuse it.
            if (okHttpClient == null) {
                OkHttpClient.Builder builder = clientBuilder;
                okHttpClient = builder.build();
            }

            if (retrofit == null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setPrettyPrinting();
                // Gson skips any field that carries the Exclude annotation, when writing and when
                // reading, and pretty-prints the JSON it writes.
                gsonBuilder.setExclusionStrategies(new AnnotationExclusionStrategy());
                Gson gson = gsonBuilder.create();
                OkHttpClient client = okHttpClient;

                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.baseUrl("https://service.example");
                retrofitBuilder.client(client);
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
                retrofit = retrofitBuilder.build();
            }

            // Reads the static field instead of a local variable, so the same Retrofit is used
            // whether it was just built or already existed.
            Retrofit retrofit = RetrofitProvider.retrofit;
            return retrofit.create(cls);
        }
    }

}
