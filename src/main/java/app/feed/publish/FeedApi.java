package app.feed.publish;

import app.beat.net.BaseResp2;
import app.beat.net.PagedResp;
import com.iqiyi.beat.main.model.FeedData;

import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for feed endpoints. Each method is a Kotlin suspend function seen from Java:
 * the trailing Continuation receives the result, and all parameters travel as query strings, even
 * on POST.
 */
public interface FeedApi {

    /**
     * Deletes a feed item; the Boolean in the response carries the server's success flag.
     */
    @POST("/v1/api/feed/delete")
    Object deleteFeed(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<Boolean>> continuation);


    @GET("/v1/api/feed/personal_feed")
    Object getPersonalFeed(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<PagedResp<FeedData>>> continuation);

    @GET("/v1/api/feed/like_list")
    Object getLikeList(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<PagedResp<FeedData>>> continuation);

    @GET("/v1/api/feed/comment_list")
    Object getCommentList(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<PagedResp<FeedData>>> continuation);

    @GET("/v1/api/feed/follow_list")
    Object getFollowList(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<PagedResp<FeedData>>> continuation);

    @GET("/v1/api/feed/index")
    Object getIndexFeed(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<PagedResp<FeedData>>> continuation);

    /**
     * Returns a single FeedData rather than a page, unlike the list endpoints above.
     */
    @GET("/v1/api/feed/convert")
    Object convertFeed(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<FeedData>> continuation);

    @POST("/v1/api/feed/like")
    Object likeFeed(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<Boolean>> continuation);

    @POST("/v1/api/feed/cancel_like")
    Object cancelLike(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<Boolean>> continuation);

}
