/*
 * Keeps a timestamped log of lifecycle transitions for fragments and other lifecycle owners. The
 * six FragmentManager callbacks and onStateChanged both route into six record methods. Each record
 * method writes a debug line and appends a LifecycleEvent to events. events is capped at 200
 * entries, oldest dropped first, and its toString gives one event per line. Nothing is recorded
 * until the observer is registered with a FragmentManager or a Lifecycle.
 */
package com.qualafen.crashreporter.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util4.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

public class ApmLifecycleObserver extends FragmentManager.FragmentLifecycleCallbacks implements LifecycleEventObserver {
    private final static String TAG = "ApmLifecycleObserver";
    /**
     * All record methods append here; with capacity 200 the 201st add evicts the first entry.
     */
    public BoundedList<LifecycleEvent> events = new BoundedList<>(200);

    public static class LifecycleEvent {
        public String time;
        public String className;
        public String event;

        public LifecycleEvent(String time, String className, String event) {
            this.time = time;
            this.className = className;
            this.event = event;
        }

        /**
         * Renders as "time: className - event", for example "<time>: MainActivity - onResume".
         */
        public String toString() {
            return time + ": " + className + " - " + event;
        }
    }

    /** List that drops its oldest entries once it grows past the capacity. */
    public static class BoundedList<E> extends LinkedList<E> {

        /**
         * Is public and read on every add, so lowering it makes the next add trim several old
         * entries at once. A capacity of 0 leaves the list empty after each add.
         */
        public int capacity;

        public BoundedList(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public boolean add(E e) {
            // LinkedList.add appends at the tail and returns true, so trimming runs whenever size
            // now exceeds capacity.
            boolean added = super.add(e);
            while (added && size() > capacity) {
                // remove() takes the head, which holds the oldest entry; for example, size 201
                // against capacity 200 removes exactly one.
                super.remove();
            }
            return added;
        }

        @Override
        public String toString() {
            Iterator serObjects = iterator();

            // An empty list yields "" rather than the "[]" that AbstractCollection's toString
            // gives.
            if (!serObjects.hasNext())
                return "";

            StringBuilder eventLog = new StringBuilder();
            while (true) {
                eventLog.append(serObjects.next().toString());
                // The newline goes only between entries, so two events give "a\nb" with no
                // trailing newline.
                if (serObjects.hasNext()) {
                    eventLog.append("\n");
                } else {
                    return eventLog.toString();
                }
            }
        }
    }

    /**
     * Creates a new SimpleDateFormat per call, because that class is not thread-safe. The output
     * has millisecond precision in the default zone and locale.
     */
    public final String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * A Fragment is a LifecycleOwner, so each fragment callback reuses the record methods that
     * onStateChanged uses. A null fragment is skipped after the superclass call.
     */
    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        if (f == null) {
            return;
        }
        recordCreate(f);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
        if (f == null) {
            return;
        }
        onStart(f);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        if (f == null) {
            return;
        }
        onDestroy(f);
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
        if (f == null) {
            return;
        }
        onStop(f);
    }

    /**
     * Only these six fragment callbacks are logged; attach, view creation and detach leave no
     * entry.
     */
    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        if (f == null) {
            return;
        }
        recordResume(f);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        if (f == null) {
            return;
        }
        recordPause(f);
    }

    /**
     * ON_ANY matches no branch and records nothing.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        if (event == Lifecycle.Event.ON_CREATE) {
            recordCreate(source);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            recordResume(source);
        } else if (event == Lifecycle.Event.ON_START) {
            onStart(source);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            recordPause(source);
        } else if (event == Lifecycle.Event.ON_STOP) {
            onStop(source);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy(source);
        }
    }

    /**
     * Stores source's runtime class name, so a subclass is logged under its own name; entries keep
     * call order.
     */
    public void recordResume(LifecycleOwner source) {
        Logger.logDebug(TAG, source.getClass().getName() + "-onResume");
        events.add(new LifecycleEvent(currentTimestamp(), source.getClass().getName(), "onResume"));

    }

    public void recordCreate(LifecycleOwner source) {
        Logger.logDebug(TAG, source.getClass().getName() + "-onCreate");
        events.add(new LifecycleEvent(currentTimestamp(), source.getClass().getName(), "onCreate"));
    }

    public void recordPause(LifecycleOwner source) {
        Logger.logDebug(TAG, source.getClass().getName() + "-onPause");
        events.add(new LifecycleEvent(currentTimestamp(), source.getClass().getName(), "onPause"));
    }

    public void onDestroy(LifecycleOwner source) {
        Logger.logDebug(TAG, source.getClass().getName() + "-onDestroy");
        events.add(new LifecycleEvent(currentTimestamp(), source.getClass().getName(), "onDestroy"));
    }

    public void onStop(LifecycleOwner source) {
        Logger.logDebug(TAG, source.getClass().getName() + "-onStop");
        events.add(new LifecycleEvent(currentTimestamp(), source.getClass().getName(), "onStop"));
    }

    public void onStart(LifecycleOwner source) {
        Logger.logDebug(TAG, source.getClass().getName() + "-onStart");
        events.add(new LifecycleEvent(currentTimestamp(), source.getClass().getName(), "onStart"));
    }
}
