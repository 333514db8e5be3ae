/*
 * Handles a save tap on ReceivePathFragment. It ignores the tap while a send is running, then
 * checks the email and phone fields and Base64-encodes both. It then turns the save button into a
 * spinning loader and asks the fragment's view model to update the contact. The visible
 * send_loading image acts as the busy flag, so whatever ends the request, such as
 * SendErrorObserver, must hide it again before further taps work.
 */
package app.mine

import app.ui.util.showFragmentToast
import android.util.Base64
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.ui.util.CommonUtils
import com.iqiyi.beat.R
import java.util.regex.Pattern

class SaveClickListener(fragment: ReceivePathFragment) : (View) -> Unit {
    private var fragment: ReceivePathFragment = fragment

    override fun invoke(view: View) {
        val isWaiting = fragment.requireView().findViewById<ImageView>(R.id.send_loading)
        // A visible spinner means a request is already in flight, so repeated taps send nothing.
        if (isWaiting.visibility == View.VISIBLE) {
            return
        }
        val email = fragment.email
        // Surrounding spaces are allowed, e.g. " a.b@x-y.com " matches, and the raw string, spaces
        // included, is what gets encoded.
        val emailPattern = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*\$")
        val emailMatcher = emailPattern.matcher(email)
        if(!emailMatcher.matches()) {
            showFragmentToast(
                fragment,
                R.string.mail_error
            )
            return
        }
        val phone = fragment.phone
        // matches() needs the whole string to fit, so only 11 digits starting with 1 pass, e.g.
        // 13800000000.
        val phonePattern = Pattern.compile("1[0-9]{10}")
        val phoneMatcher = phonePattern.matcher(phone)
        if (!phoneMatcher.matches()) {
            showFragmentToast(
                fragment,
                R.string.phone_error
            )
            return
        }

        // DEFAULT flags add line wrapping and a trailing newline to each encoded value.
        val mail = Base64.encodeToString(email.toByteArray(), Base64.DEFAULT)
        val mobile = Base64.encodeToString(phone.toByteArray(), Base64.DEFAULT)

        fragment.requireView().findViewById<TextView>(R.id.save).text = ""
        // The animation is loaded once and kept on the fragment for later taps.
        if (fragment.animation == null) {
            fragment.animation =
                AnimationUtils.loadAnimation(fragment.context, R.anim.rotate_animation)
        }
        fragment.requireView().findViewById<ImageView>(R.id.send_loading).visibility = View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.send_loading)
            .startAnimation(fragment.animation)

        fragment.getViewModel().userContract(mail, mobile)
    }
}
