/*
 * Turns the activity start and stop callbacks into one app-wide lifecycle: activityCallbacks
 * counts started activities, moves lifecycleRegistry to ON_START when the first one starts, and
 * moves it to ON_STOP when the count falls back to zero. The class exposes that registry as a
 * LifecycleOwner, and subclasses of AbstractAppLifecycleObserver turn those two events into
 * onAppStart and onAppStop. Nothing fires until activityCallbacks is registered with an
 * Application and the observer is added to getLifecycle().
 */
package com.iqiyi.passportsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class PassportFontObserver implements LifecycleOwner {
    /**
     * Starts in INITIALIZED; only activityCallbacks pushes events into it.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    public Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        // startCount is the number of activities between start and stop; started makes each event
        // fire once per foreground period.
        public int startCount = 0;
        public boolean started = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count driven negative by extra stop callbacks is reset, so the next start is still
            // counted as the first.
            if (this.startCount < 0) {
                this.startCount = 0;
            }
            ++this.startCount;
            // A new activity starts before the old one stops, so moving from A to B counts 1, 2, 1
            // and sends no event.
            if (this.startCount >= 1 && !this.started) {
                PassportFontObserver.this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                this.started = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            --this.startCount;
            // Only the stop of the last started activity sends ON_STOP.
            if (this.startCount <= 0 && this.started) {
                PassportFontObserver.this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                this.started = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 监听app进入前后台抽象类
     */
    public abstract static class AbstractAppLifecycleObserver implements LifecycleEventObserver {

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // Every other lifecycle event is ignored.
            if (event == Lifecycle.Event.ON_START) {
                // 应用进入前台
                onAppStart();
            } else if (event == Lifecycle.Event.ON_STOP) {
                // 应用进入后台
                onAppStop();
            }
        }

        /**
         * app进入前台
         */
        public abstract void onAppStart();

        /**
         * app进入后台
         */
        public abstract void onAppStop();
    }
}
