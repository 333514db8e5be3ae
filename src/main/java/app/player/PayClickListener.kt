/*
 * Handles a click on the pay button for the order confirm screen. It checks the email and phone,
 * taking each from UserManager when the activity marks it as filled and otherwise from the trimmed
 * input field. It then requires a certified, non-anonymous user, and only then marks payment as
 * loading and sends the order. Every failed check stops the flow at the first failure, either with
 * a toast or by opening another screen.
 */
package app.player

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import app.user.UserManager
import app.util.AppUtils.isEmptyValue
import app.ui.util.showToast
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.OrderRequestBean
import com.iqiyi.beat.main.tab.mine.BeatRealAuthenticationActivity
import com.iqiyi.beat.player.OrderConfirmActivity
import com.iqiyi.beat.user.UserDataActivity
import java.util.regex.Pattern

class PayClickListener(private val activity: OrderConfirmActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val payGroup = activity.findViewById<FrameLayout>(R.id.pay_group)
        // An unselected pay group makes the click a no-op.
        if (!payGroup.isSelected) {
            return
        }
        var email: String? =
            if (this@PayClickListener.activity.emailFilled) UserManager.getEmail() else this@PayClickListener.activity.findViewById<EditText>(
                R.id.email
            ).text.toString().trim()
        var phone: String? =
            if (this@PayClickListener.activity.phoneFilled) UserManager.getPhone() else this@PayClickListener.activity.findViewById<EditText>(
                R.id.phone
            ).text.toString().trim()

        // the address has to match the pattern and stay below 31 characters
        val emailValid = if (email != null && "" != email) {
            val pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
            val trimmedEmail = email.trim()
            val matcher = pattern.matcher(trimmedEmail)
            matcher.matches() && trimmedEmail.length < 31
        } else {
            false
        }
        if (!emailValid) {
            showToast(
                activity,
                "邮箱非法输入",
                Toast.LENGTH_SHORT
            )
            return
        }
        val phoneValid = if (phone != null && "" != phone) {
            // The phone number must be exactly 11 digits starting with 1, followed by one of 3 to
            // 9, so "13812345678" passes and "12812345678" fails.
            Pattern.compile("[1][3456789]\\d{9}").matcher(phone.trim()).matches()
        } else {
            false
        }
        if (!phoneValid) {
            showToast(
                activity,
                "手机非法输入",
                Toast.LENGTH_SHORT
            )
            return
        }
        val userInfoData = UserManager.userInfo
        // A certification value of 0 sends the user to real-name authentication instead of paying.
        if (userInfoData.certification == 0) {
            activity.startActivity(
                Intent(
                    this@PayClickListener.activity,
                    BeatRealAuthenticationActivity::class.java
                )
            )
            return
        }
        if (userInfoData.isAnonymous) {
            activity.startActivity(Intent(activity, UserDataActivity::class.java))
            return
        }
        // Loading is switched on before the order request, so the activity has to switch it off
        // when the result arrives.
        activity.setPayLoading(true)
        val orderConfirmPresent = this@PayClickListener.activity.orderConfirmPresent
        // The last argument is 0 when fmtDiscount is empty and 1 otherwise.
        orderConfirmPresent.makeOrder(
            OrderRequestBean(
                this@PayClickListener.activity.beatBuyItemData.beatFileId,
                this@PayClickListener.activity.beatBuyItemData.beatId, email, phone,
                this@PayClickListener.activity.beatBuyItemData.sellStyle,
                this@PayClickListener.activity.beatBuyItemData.replenish,
                if (isEmptyValue(this@PayClickListener.activity.beatBuyItemData.fmtDiscount)) 0 else 1
            )
        )
    }
}
