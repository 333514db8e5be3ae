/*
 * Fetches a beat maker's profile on the IO dispatcher inside the caller's scope, then passes the
 * loaded data or the error message to the presenter's optional detail listener, but only while
 * that scope is still active.
 */
package app.player

import app.beat.net.wrap
import com.iqiyi.beat.main.model.BeatMakerInfoData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class BeatMakerInfoCoroutine(
    private val presenter: BeatDetailPresent,
    private val beatMakerId: Long
) {

    suspend fun requestBeatMakerInfo(scope: CoroutineScope) {
        val data = scope.async(Dispatchers.IO) {
            wrap {
                presenter.repository.fetchMakerInfo(beatMakerId.toString())
            }
        }.await()
        // Once the scope is cancelled, neither listener callback runs.
        if (scope.coroutineContext.isActive) {
            if (data.isSuccess()) {
                presenter.detailListener?.onMakerInfoLoaded(data.data as BeatMakerInfoData?)
            } else {
                presenter.detailListener?.onMessage(data.exception?.message)
            }
        }
    }
}
