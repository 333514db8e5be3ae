package app.base.ui

import android.view.View
import app.ui.util.CommonUtils

/**
 * Sets clickHandler as the view's click listener with the default throttle: clicks that follow
 * the previous one within duration milliseconds (200 by default) are ignored. Replaces any click
 * listener already set.
 */
fun View.setThrottledClickWithDefault(duration: Long = 200L, clickHandler: (View) -> Unit) {
    CommonUtils.setThrottledClick(this, duration, clickHandler)
}
