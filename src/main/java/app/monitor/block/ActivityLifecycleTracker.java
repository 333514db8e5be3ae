/*
 * Activity lifecycle callbacks that work out foreground and background by counting started
 * activities, and pass every callback on to the hub's lifecycle observer. When the count falls to
 * zero, the hub's flag is cleared, the frame provider is told to save its data, and an
 * EnableFlagTask is scheduled to set the flag again after 30 seconds. On the next start from
 * background, the provider reads that flag to decide whether to post a frozen-frame report or a
 * file read and to reset its counters. FragmentActivity instances also get the observer registered
 * for fragment callbacks on create, and removed on destroy.
 */
package app.monitor.block;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.util4.Logger;
import app.util4.TaskExecutor;

import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final MonitorHub hub;
    /**
     * Starts true so the first activity start at launch is not treated as a return from
     * background.
     */
    public boolean inForeground;
    public int startedCount;
    /**
     * Keeps the pending delayed task so a later stop can cancel it before scheduling a new one.
     */
    private Runnable enableFlagTask;

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public ActivityLifecycleTracker(MonitorHub monitorHub) {
        this.hub = monitorHub;
        this.startedCount = 0;
        this.inForeground = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.startedCount++;
        // Only the first start after the count reached zero counts as a background-to-foreground
        // change.
        if (!this.inForeground) {
            this.inForeground = true;
            MonitorHub monitorHub = this.hub;
            Objects.requireNonNull(monitorHub);
            Logger.logDebug("AppSessionMonitor", activity.getClass().getSimpleName() + ":\u540e\u53f0->\u524d\u53f0");
            BlockMarker listener = monitorHub.listener;
            if (listener != null) {
                // true once the app has stayed in background for 30 seconds
                Boolean newSession = monitorHub.mForeground;
                // Assumes the listener is a FrozenFrameProvider.
                FrozenFrameProvider tracker = (FrozenFrameProvider) listener;
                tracker.log("onBackgroundToForeground");
                if (tracker.settings.async) {
                    tracker.log("change to foreground, post frozen report if is new session");
                    if (newSession) {
                        // Math.max(1, ...) keeps the average defined with no frozen frames: a fall
                        // of 300 over 0 frozen frames gives 300, and over 3 gives 100.
                        if (tracker.totalFrameCount > 0L) {
                            tracker.log("mBlockFrameCount, mTotalFrameCount, avg->" + tracker.frozenFrameCount + ", " + tracker.totalFrameCount + ", " + (tracker.totalFrameFall / Math.max(1L, tracker.frozenFrameCount)));
                            long blockFrameCount = tracker.frozenFrameCount;
                            long totalFrameCount = tracker.totalFrameCount;
                            long average = tracker.totalFrameFall / Math.max(1L, tracker.frozenFrameCount);
                            TaskExecutor.INSTANCE.post(new ReportUploadTask(tracker, blockFrameCount, totalFrameCount, average));
                        } else {
                            TaskExecutor.INSTANCE.post(new FileReadTask(tracker));
                        }
                        // The counts went to the task as primitive values before this reset, so
                        // the posted report keeps the old numbers.
                        tracker.frozenFrameCount = 0L;
                        tracker.totalFrameCount = 0L;
                        tracker.totalFrameFall = 0L;
                    }
                    // The provider's foreground flag is set on every async return, whether or not
                    // a new session started.
                    tracker.foreground = true;
                }
            }
        }
        // The observer's onStart runs for every started activity, not only on the transition.
        MonitorHub monitorHub = this.hub;
        if (activity instanceof LifecycleOwner) {
            monitorHub.lifecycleObserver.onStart((LifecycleOwner) activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MonitorHub monitorHub = this.hub;
        if (activity instanceof LifecycleOwner) {
            monitorHub.lifecycleObserver.recordResume((LifecycleOwner) activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MonitorHub monitorHub = this.hub;
        if (activity instanceof LifecycleOwner) {
            monitorHub.lifecycleObserver.recordPause((LifecycleOwner) activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int startedCount = this.startedCount - 1;
        this.startedCount = startedCount;
        // Only the stop of the last started activity moves the app to background.
        if (startedCount == 0) {
            this.inForeground = false;
            MonitorHub monitorHub = this.hub;
            Objects.requireNonNull(monitorHub);
            Logger.logDebug("AppSessionMonitor", activity.getClass().getSimpleName() + ":\u524d\u53f0->\u540e\u53f0");
            BlockMarker listener = monitorHub.listener;
            if (listener != null) {
                FrozenFrameProvider tracker = (FrozenFrameProvider) listener;
                tracker.log("onForegroundToBackground");
                if (tracker.settings.async) {
                    // The provider's flag is cleared before the save task is posted.
                    tracker.foreground = false;
                    tracker.log("change to background\uff0csave frame data");
                    TaskExecutor.INSTANCE.post(new FileWriteTask(tracker));
                }
            }
            monitorHub.mForeground = false;
            // Cancelling the earlier task means only the latest stop's timer can set the flag; an
            // activity starting again does not cancel it.
            HandlerHolder.loopWorker.handler.removeCallbacks(this.enableFlagTask);
            this.enableFlagTask = new EnableFlagTask(monitorHub);
            HandlerHolder.loopWorker.handler.postDelayed(this.enableFlagTask, 30000L);
        }
        MonitorHub monitorHub = this.hub;
        if (activity instanceof LifecycleOwner) {
            monitorHub.lifecycleObserver.onStop((LifecycleOwner) activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        MonitorHub monitorHub = this.hub;
        if (activity instanceof LifecycleOwner) {
            monitorHub.lifecycleObserver.recordCreate((LifecycleOwner) activity);
        }
        // The true argument also registers the observer for nested child fragments.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(monitorHub.lifecycleObserver, true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MonitorHub monitorHub = this.hub;
        if (activity instanceof LifecycleOwner) {
            monitorHub.lifecycleObserver.onDestroy((LifecycleOwner) activity);
        }
        // Pairs with the registration in onActivityCreated so the observer is not kept by a
        // destroyed activity's fragment manager.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(monitorHub.lifecycleObserver);
        }
    }
}
