package app.share2.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the main thread, for share callbacks that have to reach the UI.
 */
public final class MainThreadHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }
}
