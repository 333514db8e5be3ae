package app.ui.util

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * 在 View 所在的 context 中显示 Toast，默认短时
 */
fun View.showToast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    showToast(context, text, duration)
}

@JvmName("showContextToast")
fun Context.showToast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    showToast(this, text, duration)
}

/**
 * context 或 text 为空时不显示
 */
@JvmName("showToastIn")
fun showToast(context: Context?, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    if (context != null && text != null) {
        Toast.makeText(context, text, duration).show()
    }
}

/**
 * 在 Fragment 所在的 Activity 中显示资源文字，默认长时；未附着到 Activity 时不显示
 */
fun Fragment.showFragmentToast(resId: Int, duration: Int = Toast.LENGTH_LONG) {
    val host = activity ?: return
    Toast.makeText(host, resId, duration).show()
}

@JvmName("showFragmentToastOf")
fun showFragmentToast(fragment: Fragment, resId: Int, duration: Int = Toast.LENGTH_LONG) {
    fragment.showFragmentToast(resId, duration)
}
