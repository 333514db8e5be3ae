package app.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.network.LocalServer;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import beat.server.BeatServer;

/** Test help: the app's beat API on the server replacement, and waiting for a LiveData's value. */
public final class Live {
    /** Built as app.network's RetrofitFactory/RetrofitApiFactory build it (its header and log
     *  interceptors wait for the passport and debug-log classes to build). */
    public static BeatApi api() {
        return api(0);
    }

    /** Signed in as uid (its cookie in the header app.beat.net.HeaderInterceptor sends), 0: signed out. */
    public static BeatApi api(long uid) {
        BeatServer server = BeatServer.start();
        String cookie = uid == 0 ? "" : server.signIn(uid);
        return new Retrofit.Builder().baseUrl("https://api.local.example/")
                .client(new OkHttpClient.Builder().addInterceptor(new LocalServer())
                        .addInterceptor(c -> c.proceed(c.request().newBuilder().header("authcookie", cookie).build())).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(BeatApi.class);
    }

    /** Runs the main looper until the view model's coroutine has set a value (or 5 s pass). */
    public static <T> T await(LiveData<T> live) throws InterruptedException {
        for (int i = 0; i < 500 && live.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }
}
