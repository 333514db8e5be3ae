/*
 * Toggles the host fragment's emoji panel, unless the fragment has no context, its activity is
 * finishing, or there is no input dialog.
 */
package app.player

import android.app.Activity

class ViewDismissAction(private val host: com.iqiyi.beat.player.BeatDetailCommentFragment) :
    () -> Unit {
    override fun invoke() {
        if (host.context == null || (host.context as Activity).isFinishing) {
            return
        }
        if (host.inputDialog != null) {
            host.inputDialog!!.toggleEmojiPanel()
        }
    }
}
