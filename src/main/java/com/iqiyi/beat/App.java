package com.iqiyi.beat;

import android.app.Application;
import android.content.Context;

import app.core.AppHolder;
import app.core.AppLifecycleTracker;
import app.network.AppComponent;

/**
 * The application named in the manifest: holds itself where the rest of the code reads it, and
 * leads to the app's one component graph (held by AppLifecycleTracker).
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.application = this;
    }

    public static AppLifecycleTracker get(Context context) {
        return AppLifecycleTracker.getInstance(context);
    }

    public AppComponent appComponent() {
        return AppLifecycleTracker.getInstance(this).getAppComponent();
    }
}
