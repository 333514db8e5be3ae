package app.core;

import android.app.Application;
import android.content.Context;

import app.network.AppComponent;

/**
 * Access to the app's dependency graph. The graph is built once per process, for the
 * application the first caller's context belongs to, and shared by every screen that injects
 * from it.
 */
public final class Injector {
    private static volatile Injector instance;

    private final AppComponent component;

    private Injector(Application application) {
        // The one graph of the process: the one AppLifecycleTracker builds.
        component = AppLifecycleTracker.getInstance(application).getAppComponent();
    }

    public static Injector from(Context context) {
        Injector injector = instance;
        if (injector == null) {
            synchronized (Injector.class) {
                injector = instance;
                if (injector == null) {
                    injector = new Injector((Application) context.getApplicationContext());
                    instance = injector;
                }
            }
        }
        return injector;
    }

    public static Injector get(Context context) {
        return from(context);
    }

    public AppComponent getComponent() {
        return component;
    }

    public AppComponent appComponent() {
        return component;
    }
}
