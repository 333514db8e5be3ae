package app.ui.util

import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Shows the text as a toast on the fragment's activity; nothing is shown for null text or a
 * fragment without an activity.
 */
fun Fragment.showFragmentToastText(text: String?, duration: Int = Toast.LENGTH_LONG) {
    CommonUtils.`showFragmentToastText$default`(this, text, duration, 0)
}

fun showFragmentToastText(fragment: Fragment, text: String?) {
    fragment.showFragmentToastText(text)
}
