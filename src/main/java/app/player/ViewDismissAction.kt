package app.player

import android.app.Activity

class ViewDismissAction(private val owner: PaymentDialog) :
    () -> Unit {
    override fun invoke() {
        // The context is cast to Activity, so a non-null context that is not an Activity would
        // throw here.
        if (owner.host.context == null || (owner.host.context as Activity).isFinishing) {
            return
        }
        if (owner.host.inputDialog != null) {
            owner.host.inputDialog!!.toggleEmojiPanel()
        }
    }
}
