/*
 * Loads MMKV's native libraries and records a failure in MmkvState so storage stays disabled.
 */
package app.pingback.storage2;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Loads a native library with {@link System#loadLibrary(String)}, falling back
 * to the application's native library directory.
 */
public final class NativeLibLoader implements MMKV.LibLoader {
    public final Context context;

    public NativeLibLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadLibrary(String libName) {
        try {
            // If this fails, the loader tries the absolute path next, for example nativeLibraryDir
            // + "/libmmkv.so" when libName is "mmkv".
            System.loadLibrary(libName);
        } catch (Throwable error) {
            try {
                System.load(context.getApplicationInfo().nativeLibraryDir
                        + '/' + "lib" + libName + ".so");
            } catch (UnsatisfiedLinkError err) {
                // Only UnsatisfiedLinkError from the second attempt is caught. Other errors
                // propagate.
                MmkvState.loadFailed = true;
            }
        }
    }
}
