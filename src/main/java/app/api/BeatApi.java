package app.api;

import com.iqiyi.beat.main.model.AppConfigData;
import com.iqiyi.beat.main.model.AppUpdateData;
import com.iqiyi.beat.main.model.BeatCategoryData;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.BeatIndexData;
import com.iqiyi.beat.main.model.BrandSearchData;
import com.iqiyi.beat.main.model.CateGoryItemData;
import com.iqiyi.beat.main.model.CommentData;
import com.iqiyi.beat.main.model.DailySelectModel;
import com.iqiyi.beat.main.model.ProducerData;
import com.iqiyi.beat.main.model.RankModel;
import com.iqiyi.beat.main.model.RealAuthenticationData;
import com.iqiyi.beat.main.model.SearchUserData;
import com.iqiyi.beat.main.model.TradeSupplementData;
import com.iqiyi.beat.main.model.TradeSupplementInfoData;

import app.model.PurchaseData;
import app.model.UserInfo2;
import app.brand.invite.model.BrandInfo;
import app.brand.invite.model.BrandMemberInfo;
import app.brand.invite.model.BrandStatus;
import app.brand.invite.model.InviteResult;
import app.beat.net.BaseResp2;
import app.beat.net.PagedResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface for Kotlin suspend functions as seen from Java. Each method takes a
 * Continuation as its last argument and returns Object, so Kotlin callers see a suspend function
 * yielding the BaseResp2 payload. Every path starts with "/", so Retrofit resolves it against the
 * host root and drops any path on the base URL.
 */
public interface BeatApi {

	/**
	 * Takes no arguments; the result is read only from the response.
	 */
	@GET("/v1/api/app/version_check")
	Object checkAppVersion(Continuation<? super BaseResp2<AppUpdateData>> continuation);

	@GET("/v1/api/config/list")
	Object getAppConfig(Continuation<? super BaseResp2<AppConfigData>> continuation);

	@GET("/v1/api/user/check")
	Object checkStageName(@Query("stageName") String stageName, Continuation<? super BaseResp2<Boolean>> continuation);

	@GET("/v1/api/user/info")
	Object getUserInfo(Continuation<? super BaseResp2<UserInfo2>> continuation);

	@GET("/v1/api/user/home")
	Object getUserHome(@Query("otherUid") String otherUid, Continuation<? super BaseResp2<ProducerData>> continuation);

	@GET("/v1/api/beat/filters")
	Object getBeatFilters(Continuation<? super BaseResp2<ArrayList<CateGoryItemData>>> continuation);

	@GET("/v1/api/beat/v2filters")
	Object getBeatFiltersV2(Continuation<? super BaseResp2<ArrayList<BeatCategoryData>>> continuation);

	/**
	 * Twelve query values bound by position. The tag ids are Strings and may be null to skip a
	 * filter. The int values are always sent, including zero.
	 */
	@GET("/v1/api/beat/search")
	Object searchBeats(@Query("keyword") String keyword, @Query("styleTagId") String styleTagId, @Query("emotionTagId") String emotionTagId, @Query("pitchNameTagId") String pitchNameTagId, @Query("modeTagId") String modeTagId, @Query("signatureTagId") String signatureTagId, @Query("sellStyles") String sellStyles, @Query("orderProperty") int orderProperty, @Query("pageNo") int pageNo, @Query("bpmStart") int bpmStart, @Query("bpmEnd") int bpmEnd, @Query("pageSize") int pageSize, Continuation<? super BaseResp2<PagedResp<BeatData>>> continuation);

	/**
	 * Paging order here is pageSize then pageNo. getFavoriteBeats and getMessages take pageNo
	 * first, so passing both ints positionally in the wrong order silently swaps them.
	 */
	@GET("/v1/api/beat_maker/search")
	Object searchProducers(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("keyword") String keyword, Continuation<? super BaseResp2<PagedResp<ProducerData>>> continuation);

	@Multipart
	@POST("/v1/api/user/upload_avatar")
	Object uploadAvatar(@Part MultipartBody.Part avatar, Continuation<? super BaseResp2<String>> continuation);

	@GET("/v1/api/beat/producer_beat")
	Object getProducerBeats(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("producerUid") String producerUid, Continuation<? super BaseResp2<PagedResp<BeatData>>> continuation);

	@GET("/v1/api/recommend/index")
	Object getRecommendIndex(Continuation<? super BaseResp2<BeatIndexData>> continuation);

	/**
	 * fresh is an int sent as-is; its allowed values are set by the server.
	 */
	@GET("/v1/api/recommend/fresh")
	Object getFreshBeats(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("fresh") int fresh, Continuation<? super BaseResp2<PagedResp<BeatData>>> continuation);

	@GET("/v1/api/recommend/each_day_rec_list")
	Object getDailySelect(Continuation<? super BaseResp2<DailySelectModel>> continuation);

	@GET("/v1/api/beat/exclusive")
	Object getExclusiveBeats(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, Continuation<? super BaseResp2<PagedResp<BeatData>>> continuation);

	/**
	 * pageNo comes before pageSize, the reverse of most paged calls here.
	 */
	@GET("/v1/api/beat/favorite_list")
	Object getFavoriteBeats(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, Continuation<? super BaseResp2<PagedResp<BeatData>>> continuation);

	@GET("/v1/api/rank/sales")
	Object getRankSales(@Query("rankType") int rankType, Continuation<? super BaseResp2<RankModel>> continuation);

	@GET("/v1/api/rank/interaction")
	Object getRankInteraction(@Query("rankType") int rankType, Continuation<? super BaseResp2<RankModel>> continuation);

	/**
	 * A POST whose data goes in the query string; no request body is sent.
	 */
	@POST("/v1/api/stat/action")
	Object recordAction(@Query("action") int action, @Query("beatId") long beatId, Continuation<? super BaseResp2<Boolean>> continuation);

	/**
	 * beatIds is one String, so several ids must already be joined by the caller.
	 */
	@POST("/v1/api/stat/cancel_favorite")
	Object cancelFavorite(@Query("beatIds") String beatIds, Continuation<? super BaseResp2<Boolean>> continuation);

	/**
	 * Comment lists page by index and size instead of pageNo and pageSize. index is a long.
	 */
	@GET("/v1/api/comment/comment_list")
	Object getComments(@Query("contentId") long contentId, @Query("index") long index, @Query("size") int size, Continuation<? super BaseResp2<PagedResp<CommentData>>> continuation);

	@GET("/v1/api/comment/replies")
	Object getCommentReplies(@Query("contentId") long contentId, @Query("commentId") long commentId, @Query("index") long index, @Query("size") int size, Continuation<? super BaseResp2<PagedResp<CommentData>>> continuation);

	@POST("/v1/api/comment/comment_like")
	Object likeComment(@Query("commentId") long commentId, Continuation<? super BaseResp2<Boolean>> continuation);

	@POST("/v1/api/comment/comment_dislike")
	Object dislikeComment(@Query("commentId") long commentId, Continuation<? super BaseResp2<Boolean>> continuation);

	@POST("/v1/api/comment/comment_publish")
	Object publishComment(@QueryMap HashMap<String, String> params, Continuation<? super BaseResp2<CommentData>> continuation);

	@POST("/v1/api/comment/report")
	Object reportComment(@Query("commentId") long commentId, Continuation<? super BaseResp2<Boolean>> continuation);

	@POST("/v1/api/comment/delete")
	Object deleteComment(@Query("commentId") long commentId, Continuation<? super BaseResp2<Boolean>> continuation);

	/**
	 * Same parameters as the beat comment calls, under the feed path. Mixing the two routes sends
	 * ids to the wrong content type.
	 */
	@GET("/v1/api/feed/comment/comment_list")
	Object getFeedComments(@Query("contentId") long contentId, @Query("index") long index, @Query("size") int size, Continuation<? super BaseResp2<PagedResp<CommentData>>> continuation);

	@GET("/v1/api/feed/comment/replies")
	Object getFeedCommentReplies(@Query("contentId") long contentId, @Query("commentId") long commentId, @Query("index") long index, @Query("size") int size, Continuation<? super BaseResp2<PagedResp<CommentData>>> continuation);

	@POST("/v1/api/feed/comment/comment_like")
	Object likeFeedComment(@Query("commentId") long commentId, Continuation<? super BaseResp2<Boolean>> continuation);

	@POST("/v1/api/feed/comment/comment_dislike")
	Object dislikeFeedComment(@Query("commentId") long commentId, Continuation<? super BaseResp2<Boolean>> continuation);

	@POST("/v1/api/feed/comment/comment_publish")
	Object publishFeedComment(@QueryMap HashMap<String, String> params, Continuation<? super BaseResp2<CommentData>> continuation);

	@POST("/v1/api/feed/comment/report")
	Object reportFeedComment(@Query("commentId") long commentId, Continuation<? super BaseResp2<Boolean>> continuation);

	@POST("/v1/api/feed/comment/delete")
	Object deleteFeedComment(@Query("commentId") long commentId, Continuation<? super BaseResp2<Boolean>> continuation);

	/**
	 * The element type is fully qualified because it is not imported.
	 */
	@GET("/v1/api/message/list")
	Object getMessages(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, Continuation<? super BaseResp2<PagedResp<app.beat.message.model.MessageData>>> continuation);

	@POST("/v1/api/message/post_viewed")
	Object markMessagesViewed(Continuation<? super BaseResp2<Boolean>> continuation);

	/**
	 * gender is a primitive and is always sent, so there is no way to leave it unchanged by
	 * passing null.
	 */
	@POST("/v1/api/user/user_info")
	Object updateUserInfo(@Query("avatar") String avatar, @Query("stageName") String stageName, @Query("gender") int gender, Continuation<? super BaseResp2<Boolean>> continuation);

	@POST("/v1/api/user/contact")
	Object updateContact(@Query("email") String email, @Query("mobile") String mobile, Continuation<? super BaseResp2<Boolean>> continuation);

	@GET("/v1/api/user/v2/certification")
	Object getRealAuthentication(Continuation<? super BaseResp2<RealAuthenticationData>> continuation);

	/**
	 * Identity data travels as query parameters and ends up in the request URL.
	 */
	@POST("/v1/api/user/certification")
	Object submitRealAuthentication(@Query("idNumber") String idNumber, @Query("realName") String realName, Continuation<? super BaseResp2<RealAuthenticationData>> continuation);

	@POST("/v1/api/user/guardian_info")
	Object submitGuardianInfo(@Query("idNumber") String idNumber, @Query("realName") String realName, @Query("mobile") String mobile, @Query("relation") String relation, Continuation<? super BaseResp2<Boolean>> continuation);

	@GET("/v1/api/brand/mybrand_status")
	Object getMyBrandStatus(Continuation<? super BaseResp2<BrandStatus>> continuation);

	@GET("/v1/api/recommend/brand")
	Object getRecommendedBrands(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("keyword") String keyword, Continuation<? super BaseResp2<PagedResp<BrandSearchData>>> continuation);

	@GET("/v1/api/brand/search")
	Object searchBrands(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("keyword") String keyword, Continuation<? super BaseResp2<PagedResp<BrandSearchData>>> continuation);

	@GET("/v1/api/brand/brand_member")
	Object getBrandMembers(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("brandId") long brandId, Continuation<? super BaseResp2<PagedResp<BrandMemberInfo>>> continuation);

	@GET("/v1/api/brand/brand_beat")
	Object getBrandBeats(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("brandId") long brandId, Continuation<? super BaseResp2<PagedResp<BeatData>>> continuation);

	@GET("/v1/api/brand/info")
	Object getBrandInfo(@Query("brandId") long brandId, Continuation<? super BaseResp2<BrandInfo>> continuation);

	@POST("/v1/api/brand/apply_join")
	Object applyJoinBrand(@Query("brandId") long brandId, Continuation<? super BaseResp2<InviteResult>> continuation);

	/**
	 * action is an int whose meaning is set by the server.
	 */
	@POST("/v1/api/brand/handle_apply")
	Object handleBrandApply(@Query("id") long id, @Query("action") int action, Continuation<? super BaseResp2<Boolean>> continuation);

	@GET("/v1/api/trade/supp_info")
	Object getTradeSupplementInfo(@Query("supplementId") long supplementId, Continuation<? super BaseResp2<TradeSupplementInfoData>> continuation);

	@POST("/v1/api/trade/supplement")
	Object updateTradeSupplement(@Query("supplementId") long supplementId, @Query("status") int status, Continuation<? super BaseResp2<TradeSupplementData>> continuation);

	/**
	 * Values are turned into strings by Retrofit's converter. Nested objects or lists are not
	 * expanded into separate parameters.
	 */
	@POST("/v1/api/feed/publish")
	Object publishFeed(@QueryMap Map<String, Object> params, Continuation<? super BaseResp2<Long>> continuation);

	@GET("/v1/api/trade/purchase")
	Object getPurchases(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, Continuation<? super BaseResp2<PagedResp<PurchaseData>>> continuation);

	/**
	 * Uses a free-form map, so the parameter names are not checked at compile time.
	 */
	@GET("/v1/api/user/search")
	Object searchUsers(@QueryMap Map<String, String> params, Continuation<? super BaseResp2<PagedResp<SearchUserData>>> continuation);

	/**
	 * The count is boxed and may be null if the payload is missing.
	 */
	@GET("/v1/api/message/un_read")
	Object getUnreadCount(Continuation<? super BaseResp2<Integer>> continuation);
}
