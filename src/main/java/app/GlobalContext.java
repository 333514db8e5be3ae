package app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * The application context, for code that has no context of its own.
 */
public final class GlobalContext {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context context;

    private GlobalContext() {
    }

    /**
     * The running application, looked up once from the process' activity thread; null only before
     * the application object exists.
     */
    public static Context get() {
        Context current = context;
        if (current == null) {
            synchronized (GlobalContext.class) {
                current = context;
                if (current == null) {
                    current = currentApplication();
                    context = current;
                }
            }
        }
        return current;
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            Application application = (Application) method.invoke(null);
            return application;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
