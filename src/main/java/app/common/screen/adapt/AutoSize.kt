package app.common.screen.adapt

import android.content.res.Resources

/**
 * Converts a layout value given in dp (as the screens' XML attributes write it) to pixels on this
 * screen.
 */
fun Int.auto(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
