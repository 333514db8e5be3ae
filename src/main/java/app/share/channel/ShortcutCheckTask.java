/*
 * Posted on the main handler 800 ms after createShortcut, it resolves the weakly held activity
 * and, if it still exists, moves the pinned-shortcut check onto the share thread; a collected
 * activity means nothing further runs.
 */
package app.share.channel;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.share2.ShareBizHelper;

public class ShortcutCheckTask implements Runnable {

    public final ShortcutShareHandler owner;
    public final WeakReference activityRef;

    @Override
    public void run() {
        Activity activity = (Activity) activityRef.get();
        if (activity != null) {
            ShareBizHelper.runOnShareThread(new PinnedShortcutTask(owner, activity, owner.shortcutName));
        }
    }

    public ShortcutCheckTask(ShortcutShareHandler owner, WeakReference activityRef) {
        this.owner = owner;
        this.activityRef = activityRef;
    }
}
