/*
 * Keeps the email field of OrderConfirmActivity in step with the activity's state. Before each
 * edit, the old text goes into maskedPhone. After the edit, if emailFilled is set, only the
 * characters typed past that old text are kept. Non-blank text then sets clauseRead, and
 * refreshPayGroupState runs.
 */
package app.player

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.iqiyi.beat.R
import com.iqiyi.beat.player.OrderConfirmActivity

class EmailTextWatcher(val activity: OrderConfirmActivity): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        s?.let {
            activity?.maskedPhone = it.toString()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if(activity.emailFilled) {
            // The flag is cleared before setText because setText fires this watcher again, so the
            // trim runs only once.
            activity.emailFilled = false
            // For example, an old length of 10 and a new length of 11 keeps one character; a new
            // text no longer than the old one gives "".
            val newEmail = if (s?.length ?: 0 > activity.maskedPhone.length) {
                s?.subSequence(activity.maskedPhone.length, s?.length ?: 0).toString()
            } else {
                ""
            }
            activity.findViewById<EditText>(R.id.email).setText(newEmail)
            activity.findViewById<EditText>(R.id.email).setSelection(activity.findViewById<EditText>(R.id.email).text.length)
        }
        val checkText = activity.findViewById<EditText>(R.id.email).text.toString()
        activity.clauseRead = !TextUtils.isEmpty(checkText.trim())
        activity.refreshPayGroupState()
    }
}
