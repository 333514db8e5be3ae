/*
 * Routes a channel request to the fragment's userService call that matches its URL path, running
 * it in a GlobalScope coroutine. It then answers the callback on the UI thread with a ResponseData
 * holding the result's JSON and any exception text.
 */
package app.feed.publish


import app.common.util.log
import app.beat.net.BaseResp2
import app.util.AppUtils
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FeedApiRequester(private val service: FlutterFeedFragment): ChannelRequester {

    override fun send(request: RequestData?, callback: Callback2<ResponseData>?) {
        GlobalScope.launch {
            // without a request path the callback is never answered
            val url = request?.url ?: return@launch
            // Declared outside runCatching so the UI block can read it; it stays null when the
            // call throws or the path is unknown.
            var r: BaseResp2<*>? = null
            val call = runCatching {
                val params = request.params
                // An unmatched path yields null without an exception, so that reply has no
                // errorMsg.
                r = when(url) {
                    "/v1/api/feed/delete" -> service.userService.deleteFeed(params)
                    "/v1/api/feed/comment_list" -> service.userService.getCommentList(params)
                    "/v1/api/feed/like" -> service.userService.likeFeed(params)
                    "/v1/api/feed/follow_list" -> service.userService.getFollowList(params)
                    "/v1/api/feed/index" -> service.userService.getIndexFeed(params)
                    "/v1/api/feed/personal_feed" -> service.userService.getPersonalFeed(params)
                    "/v1/api/feed/cancel_like" -> service.userService.cancelLike(params)
                    "/v1/api/feed/convert" -> service.userService.convertFeed(params)
                    "/v1/api/feed/like_list" -> service.userService.getLikeList(params)
                    else -> null
                }
            }.onFailure {
                // Failures are logged and sent back as the reply's errorMsg, so the caller can tell
                // a failed call from an empty result.
                it.toString().log()
            }
            app.ui.util3.EventBus.runOnUiThreadAction(this) {
                // With a null callback the service call still runs, but no reply is sent.
                callback?.apply {
                    ResponseData().also {
                        // Serializes the whole BaseResp2 envelope, or an empty string when
                        // AppUtils.isEmpty judges r empty.
                        it.message = Gson().toJson(if (AppUtils.isEmpty(r)) "" else r)
                        it.errorMsg = call.exceptionOrNull()?.toString()
                    }.let {
                        accept(it)
                    }
                }
            }
        }
    }
}
