/*
 * Zero-argument Kotlin function that builds the app's dependency component. Each invoke reads the
 * Application from the tracker, throws NullPointerException if it is still null, and creates a new
 * AppComponentImpl from fresh modules.
 */
package app.core;

import android.app.Application;

import app.beat.gson.GsonModule;
import app.network.AppComponent;
import app.network.AppComponentImpl;
import app.network.AppModule;
import app.network.ApplicationModule;
import app.network.OkHttpModule;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConfigProvider extends Lambda<AppComponent> implements Function0<AppComponent> {
	public final AppLifecycleTracker tracker;

	public ConfigProvider(AppLifecycleTracker tracker) {
		// Arity zero matches Function0.
		super(0);
		this.tracker = tracker;
	}

	@Override
	public AppComponent invoke() {
		Application application = tracker.application;
		Objects.requireNonNull(application);
		return new AppComponentImpl(new ApplicationModule(), new GsonModule(), new OkHttpModule(), new AppModule(), application, null);
	}
}
