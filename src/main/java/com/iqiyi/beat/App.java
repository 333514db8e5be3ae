package com.iqiyi.beat;

import android.app.Application;

import app.core.AppHolder;

/**
 * The application named in the manifest: holds itself where the rest of the code reads it.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.application = this;
    }
}
