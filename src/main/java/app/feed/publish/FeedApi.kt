package app.feed.publish

import app.beat.net.BaseResp2
import app.beat.net.PagedResp
import com.iqiyi.beat.main.model.FeedData


import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit service for feed endpoints. Each method is a Kotlin suspend function seen from Java:
 * the trailing Continuation receives the result, and all parameters travel as query strings, even
 * on POST.
 */
interface FeedApi {

    /**
     * Deletes a feed item; the Boolean in the response carries the server's success flag.
     */
    @POST("/v1/api/feed/delete")
    suspend fun deleteFeed(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<Boolean>


    @GET("/v1/api/feed/personal_feed")
    suspend fun getPersonalFeed(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<PagedResp<FeedData>>

    @GET("/v1/api/feed/like_list")
    suspend fun getLikeList(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<PagedResp<FeedData>>

    @GET("/v1/api/feed/comment_list")
    suspend fun getCommentList(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<PagedResp<FeedData>>

    @GET("/v1/api/feed/follow_list")
    suspend fun getFollowList(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<PagedResp<FeedData>>

    @GET("/v1/api/feed/index")
    suspend fun getIndexFeed(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<PagedResp<FeedData>>

    /**
     * Returns a single FeedData rather than a page, unlike the list endpoints above.
     */
    @GET("/v1/api/feed/convert")
    suspend fun convertFeed(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<FeedData>

    @POST("/v1/api/feed/like")
    suspend fun likeFeed(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<Boolean>

    @POST("/v1/api/feed/cancel_like")
    suspend fun cancelLike(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<Boolean>

}
