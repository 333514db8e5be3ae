package app.ui.util

import android.view.View

/**
 * Sets action as the view's click listener, ignoring clicks that follow the previous one within
 * duration milliseconds (200 by default). Replaces any click listener already set.
 */
fun View.setThrottledClick(duration: Long = 200L, action: (View) -> Unit) {
    CommonUtils.setThrottledClick(this, duration, action)
}
