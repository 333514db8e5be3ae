/*
 * Opens image choosing in the host's input dialog, unless there is no context or dialog, or the
 * activity is finishing.
 */
package app.player

import android.app.Activity

class ViewRefreshAction(private val host: com.iqiyi.beat.player.BeatDetailCommentFragment) : () -> Unit {

    override fun invoke() {
        if (host.context == null || (host.context as Activity).isFinishing) {
            return
        }
        if (host.inputDialog != null) {
            host.inputDialog!!.chooseImage()
        }
    }

}
