/*
 * Shared Handler that posts work to the Android main thread's looper.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
