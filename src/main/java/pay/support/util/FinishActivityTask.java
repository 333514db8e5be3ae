/*
 * Finishes an Activity held through a WeakReference, doing nothing if it was already collected, so
 * a delayed post does not keep it alive.
 */
package pay.support.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 关闭Activity runnable
 * 弱引用
 */
public class FinishActivityTask implements Runnable {

    public WeakReference<Activity> activityRef = null;

    public FinishActivityTask(Activity act) {
        activityRef = new WeakReference<Activity>(act);
    }

    public void run() {
        Activity act = activityRef.get();
        if (act != null) {
            act.finish();
        }
    }
}
