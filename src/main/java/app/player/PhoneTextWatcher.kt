/*
 * Watches the phone field of OrderConfirmActivity. Before each edit, the old text is stored in
 * maskedPhone, and if phoneFilled is set, the field is emptied after the edit. Non-blank text then
 * sets agreeChecked, and refreshPayGroupState runs.
 */
package app.player

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.iqiyi.beat.R
import com.iqiyi.beat.player.OrderConfirmActivity

class PhoneTextWatcher(val activity: OrderConfirmActivity): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        s?.let {
            activity?.maskedPhone = it.toString()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if(activity.phoneFilled) {
            // The flag is cleared first because setText re-enters this watcher; with empty text,
            // the cursor goes to 0.
            activity.phoneFilled = false
            activity.findViewById<EditText>(R.id.phone).setText("")
            activity.findViewById<EditText>(R.id.phone).setSelection(activity.findViewById<EditText>(R.id.phone).text.length)
        }

        val checkText = activity.findViewById<EditText>(R.id.phone).text.toString()
        activity.agreeChecked = !TextUtils.isEmpty(checkText.trim())
        activity.refreshPayGroupState()
    }
}
