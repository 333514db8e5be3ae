package com.iqiyi.beat.feed

import app.feed.publish.BottomGroupUpdater
import app.util.AppUtils

/**
 * Applies the given keyboard height to the publish screen while the activity is still alive.
 */
class KeyboardHeightAction(val activity: PublishActivity, val height: Int) : () -> Unit {

    /** Log tag of the bottom-group updates. */
    val TAG = "KeyboardHeightAction"

    /**
     * Runs the bottom-group update only while activity is alive, since this fires after a delay
     * and the screen may be gone.
     */
    override fun invoke() {
        AppUtils.runIfAlive(activity, activity, BottomGroupUpdater(this))
    }
}
