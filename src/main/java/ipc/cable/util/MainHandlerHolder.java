/*
 * Shares one Handler bound to the main looper, created at class load, for posting work to the main
 * thread.
 */
package ipc.cable.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerHolder {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
