package com.iqiyi.util

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Runs the action on the main thread after the delay, unless the owner (a fragment or an
 * activity) has been destroyed by then.
 */
fun runDelayed(owner: Any, delayMillis: Long, action: () -> Unit) {
    mainHandler.postDelayed({
        if (isAlive(owner)) {
            action()
        }
    }, delayMillis)
}

private fun isAlive(owner: Any): Boolean {
    if (owner is LifecycleOwner && owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return false
    }
    if (owner is Activity) {
        return !owner.isFinishing && (Build.VERSION.SDK_INT < 17 || !owner.isDestroyed)
    }
    return true
}
