package app.common.ext.view

import android.view.View
import android.view.ViewGroup

/**
 * Sets the view's four margins; only views whose layout params are MarginLayoutParams change
 * (the Kotlin form of CommonUtils.setMargin, kept apart so the list widgets that call it do not
 * wait on CommonUtils' pay and passport imports).
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    // Set back so the view requests a layout with the new margins.
    layoutParams = params
}
