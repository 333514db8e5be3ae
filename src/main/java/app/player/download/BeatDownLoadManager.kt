/*
 * Fetches a beat's trial playback URL through BeatApi on a background coroutine and reports the
 * result to a DownloadListener2. download checks whether the caller is on the main thread before
 * launching the request, so that main-thread callers get their callback posted back on
 * Dispatchers.Main. On success the URL is written into beatData.realUrl. On failure beatData may
 * be flagged offline, and the error message is passed along.
 */
package app.player.download

import android.os.Looper
import app.beat.net.ApiException
import app.beat.net.wrap
import app.player.BeatApi
import app.network.RetrofitProvider
import com.iqiyi.beat.main.model.BeatData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BeatDownLoadManager {
    private val beatDetailApi = RetrofitProvider.companion.createService(BeatApi::class.java)
    /**
     * Every request and every callback dispatch is launched in this one scope on the Default
     * dispatcher.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    companion object {
        @JvmStatic
        val instanceLazy by lazy {
            BeatDownLoadManager()
        }
    }

    fun download(beatData: BeatData, downloadListener: DownloadListener2) {
        // This has to be read before launch, because inside the coroutine the current thread is a
        // Default worker and the check would always be false.
        val isMainThread = Thread.currentThread() == Looper.getMainLooper().thread
        coroutineScope.launch {
            val apiResult = wrap {
                beatDetailApi.fetchTrialUrl(
                        beatData.beatId.toString(),
                        beatData.tryMp3Url)
            }
            if (apiResult.isSuccess) {
                // The cast expects the success payload to be the URL string, and
                // onDownloadFinished then receives the same beatData with realUrl filled in.
                beatData.realUrl = apiResult.data as String
                coroutineScope.launch(if (isMainThread) Dispatchers.Main else coroutineScope.coroutineContext) {
                    downloadListener.onDownloadFinished(beatData)
                }
            } else {
                // Stays null unless the error is an ApiException, so listeners must accept a
                // null message.
                var errorStr: String? = null
                val e = apiResult.exception
                if (e != null && e is ApiException) {
                    errorStr = e.localizedMessage
                    // This one ApiException code sets offLine on the same beatData object that
                    // onDownloadError receives.
                    if (e.code == "B10319") {
                        beatData.offLine = true
                    }
                }
                coroutineScope.launch(if (isMainThread) Dispatchers.Main else Dispatchers.Default) {
                    downloadListener.onDownloadError(beatData, errorStr)
                }
            }

        }


    }

    interface DownloadListener2 {
        fun onDownloadFinished(beatData: BeatData)
        fun onDownloadError(beatData: BeatData, errMsg: String?)
    }
}
