package app.common.ext.view

import android.view.View
import app.ui.util.CommonUtils

/**
 * Sets the view's four margins; only views whose layout params are MarginLayoutParams change.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    CommonUtils.setMargin(this, left, top, right, bottom)
}
