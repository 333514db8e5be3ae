package app.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.network.RetrofitProvider;
import beat.server.BeatServer;

/** Test help: the app's beat API on the server replacement, and waiting for a LiveData's value. */
public final class Live {
    public static BeatApi api() {
        BeatServer.start();
        return RetrofitProvider.companion.createService(BeatApi.class);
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
