/*
 * Holds an Activity through a WeakReference so this holder does not keep it alive; getActivity
 * must come after setActivity, since mActivityRef starts null.
 */
package org.velreren.video.module.events;

import android.app.Activity;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class Lifecycle_Activity {

    private WeakReference<Activity> mActivityRef;

    public Activity getActivity() {
        return mActivityRef.get();
    }

    public Lifecycle_Activity setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        return this;
    }
}
