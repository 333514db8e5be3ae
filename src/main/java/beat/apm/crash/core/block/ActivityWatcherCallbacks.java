package beat.apm.crash.core.block;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Opens the frame count when a screen comes to the front and closes it when it leaves.
 */
public final class ActivityWatcherCallbacks implements Application.ActivityLifecycleCallbacks {
    private final ActivityWatcher watcher;

    public ActivityWatcherCallbacks(ActivityWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (watcher.frameCollector != null) {
            watcher.frameCollector.begin(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (watcher.frameCollector != null) {
            watcher.frameCollector.end();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
