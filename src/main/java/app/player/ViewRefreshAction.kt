package app.player

import android.app.Activity

class ViewRefreshAction(private val owner: PaymentPage) : () -> Unit {

    override fun invoke() {
        // Work is skipped once the host is gone or finishing, so the dialog is never touched after
        // teardown.
        if (owner.host.context == null || (owner.host.context as Activity).isFinishing) {
            return
        }
        if (owner.host.inputDialog != null) {
            owner.host.inputDialog!!.chooseImage()
        }
    }

}
