package app.shared.view

import android.content.Context
import android.view.View
import android.widget.Toast

/**
 * Shows the message as a short toast.
 */
fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Shows the message as a short toast in the view's context.
 */
fun View.toast(message: CharSequence) {
    context.toast(message)
}
