package com.iqiyi.beat.utils

import android.app.Activity

/**
 * Runs action only while activity is still usable: not null, not finishing and not destroyed.
 */
fun Any.runWithActivity(activity: Activity?, action: () -> Unit) {
    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
        action()
    }
}

/**
 * The same check, with the owner passed as an argument.
 */
@JvmName("runWithActivityFor")
fun runWithActivity(owner: Any, activity: Activity?, action: () -> Unit) {
    owner.runWithActivity(activity, action)
}
