/*
 * Loads paged lists of followed beats and followed producers and sends follow or unfollow
 * requests, each as a coroutine launched on the scope taken from the context. Results build up in
 * the public beats and producers lists. Those lists are passed by reference to the AttentionView2
 * callbacks. Each list has its own page counter and has-more flag.
 */
package app.player

import android.content.Context
import app.beat.net.wrap
import app.network.RetrofitProvider
import app.videocache.BeatCache
import app.util.AppUtils
import app.util.AppUtils.getActivityScope
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatMakerInfoData
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AttentionPresent(private val context: Context, private val iAttentionPresent: AttentionView2) {
    /**
     * Next beats page to request. It starts at 1 and advances only after a successful response
     * while more beats remain, so a failed call asks for the same page again.
     */
    private var page = 1
    /**
     * Set from each successful response's isHasMore, and left unchanged when that response has no
     * data.
     */
    var hasMoreBeats = true
    private var producerPage = 1
    var hasMoreProducers = true
    val beats: MutableList<BeatData> = ArrayList()
    val producers: MutableList<BeatMakerInfoData> = ArrayList()
    private val beatApi: AttentionApi =
        RetrofitProvider.create(
            AttentionApi::class.java
        )
    private val scope = getActivityScope(context)
    fun attentionAction(id: Long, follow: Boolean) {
        scope.launch {
            val response = wrap {
                // 1 follows, 2 unfollows
                beatApi.postAttentionAction(
                    if (follow) 1 else 2,
                    id
                )
            }
            // Skips the callback if the coroutine was cancelled while the request was running.
            if (!coroutineContext.isActive) return@launch
            if (response.isSuccess) {
                // response.data can be null, which is why the callback takes a Boolean?.
                iAttentionPresent.onAttentionChanged(response.data, id)
            } else {
                iAttentionPresent.onAttentionChanged(false, id)
            }
        }
    }

    fun requestAttentionBeats() {
        scope.launch {
            // Requests 16 items per page.
            val response = wrap { beatApi.getAttentionBeats(16, page) }
            var hasError = false
            if (response.isSuccess) {
                // Clearing only on page 1 makes the first load replace any earlier contents, while
                // later pages append.
                if (page == 1) beats.clear()
                val data = response.data
                data?.let { hasMoreBeats = it.isHasMore }
                data?.list?.let {
                    // Beats are registered with BeatCache before they are exposed through the
                    // shared list.
                    BeatCache.getInstance().addBeats(it)
                    beats.addAll(it)
                }
            } else {
                hasError = AppUtils.handleResourceError(response)
            }
            // The callback gets the page that was just loaded, because page is incremented only
            // afterwards.
            if (coroutineContext.isActive) iAttentionPresent.onBeatsLoaded(beats, page, hasError)
            if (hasMoreBeats && response.isSuccess) page++
        }
    }

    fun requestAttentionProducers() {
        scope.launch {
            var hasError = false
            val response = wrap { beatApi.getAttentionMakers(16, producerPage) }
            if (response.isSuccess) {
                val data = response.data
                data?.let { hasMoreProducers = data.isHasMore }
                if (producerPage == 1) producers.clear()
                data?.list?.let { producers.addAll(it) }
            } else {
                hasError = AppUtils.handleResourceError(response)
            }
            // Here the counter advances before the callback. For example, after a successful page
            // 1 with more to come, the view receives 2.
            if (hasMoreProducers && response.isSuccess) {
                producerPage++
            }
            if (coroutineContext.isActive) iAttentionPresent.onProducersLoaded(producers, producerPage, hasError)
        }
    }

    /**
     * Callbacks used to deliver results. The list arguments are the presenter's own mutable lists,
     * not copies.
     */
    interface AttentionView2 {
        fun onBeatsLoaded(beats: MutableList<BeatData>, page: Int, hasError: Boolean)
        fun onAttentionChanged(success: Boolean?, producerId: Long)
        fun onProducersLoaded(producers: MutableList<BeatMakerInfoData>, page: Int, hasError: Boolean)
    }
}
