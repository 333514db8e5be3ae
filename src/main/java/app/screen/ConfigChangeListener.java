/*
 * Recomputes the shared ScreenMetrics when the app's configuration actually changes, comparing
 * each new Configuration with a stored copy of the last one.
 */
package app.screen;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.SystemClock;

public class ConfigChangeListener implements ComponentCallbacks {
    public final ScreenMetrics screenMetrics;
    public final Application application;
    public Configuration lastConfiguration;

    public ConfigChangeListener(ScreenMetrics screenMetrics, Application application) {
        this.screenMetrics = screenMetrics;
        this.application = application;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (lastConfiguration == null || !lastConfiguration.equals(newConfig)) {
            screenMetrics.lastUpdateTime = SystemClock.uptimeMillis();
            // init returns at once while initialized is true, so the flag must be cleared first or
            // the new sizes would never be read.
            screenMetrics.initialized = false;
            screenMetrics.init(application);
            if (lastConfiguration == null) {
                // Stores a copy rather than newConfig itself; later changes overwrite this copy in
                // place.
                lastConfiguration = new Configuration(newConfig);
            } else {
                lastConfiguration.setTo(newConfig);
            }
        }
    }

    @Override
    public void onLowMemory() {

    }

}
