/*
 * Claims a free beat on the IO dispatcher by sending the beat id and an optional Base64-encoded
 * payload through the repository, then reports the outcome to the detail listener's email-result
 * callback. Failures reach the shared error handler even when the scope is inactive.
 */
package app.player

import android.util.Base64
import app.beat.net.wrap
import app.util.AppUtils.handleResourceError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class GetBeatFreeTask(private val presenter: BeatDetailPresent,
            private val beatId: Long,
                      private val payload:String? ) {

    suspend fun execute() {
        val isFree = presenter.scope.async(Dispatchers.IO) {
            wrap {
                // A null payload is sent as null; otherwise its UTF-8 bytes are encoded.
                val base64 =  payload?.let {
                    Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                }
                presenter.repository.claimFreeBeat(beatId.toString(),base64)
            }
        }.await()
        if (!isFree.isSuccess())  handleResourceError(isFree)
        if (presenter.scope.isActive) {
            // Success needs a successful call and a true payload; a null payload counts as failure.
            presenter.detailListener?.onSendEmailResult(isFree.isSuccess() && isFree.data == true)
        }
    }
}
