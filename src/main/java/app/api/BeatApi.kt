package app.api

import com.iqiyi.beat.main.model.AppConfigData
import com.iqiyi.beat.main.model.AppUpdateData
import com.iqiyi.beat.main.model.BeatCategoryData
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatIndexData
import com.iqiyi.beat.main.model.BrandSearchData
import com.iqiyi.beat.main.model.CateGoryItemData
import com.iqiyi.beat.main.model.CommentData
import com.iqiyi.beat.main.model.DailySelectModel
import com.iqiyi.beat.main.model.ProducerData
import com.iqiyi.beat.main.model.RankModel
import com.iqiyi.beat.main.model.RealAuthenticationData
import com.iqiyi.beat.main.model.SearchUserData
import com.iqiyi.beat.main.model.TradeSupplementData
import com.iqiyi.beat.main.model.TradeSupplementInfoData

import app.model.PurchaseData
import app.model.UserInfo2
import app.brand.invite.model.BrandInfo
import app.brand.invite.model.BrandMemberInfo
import app.brand.invite.model.BrandStatus
import app.brand.invite.model.InviteResult
import app.beat.net.BaseResp2
import app.beat.net.PagedResp
import app.beat.message.model.MessageData


import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit interface for Kotlin suspend functions as seen from Java. Each method takes a
 * Continuation as its last argument and returns Object, so Kotlin callers see a suspend function
 * yielding the BaseResp2 payload. Every path starts with "/", so Retrofit resolves it against the
 * host root and drops any path on the base URL.
 */
interface BeatApi {

	/**
	 * Takes no arguments; the result is read only from the response.
	 */
	@GET("/v1/api/app/version_check")
	suspend fun checkAppVersion(): BaseResp2<AppUpdateData>

	@GET("/v1/api/config/list")
	suspend fun getAppConfig(): BaseResp2<AppConfigData>

	@GET("/v1/api/user/check")
	suspend fun checkStageName(@Query("stageName") stageName: String?): BaseResp2<Boolean>

	@GET("/v1/api/user/info")
	suspend fun getUserInfo(): BaseResp2<UserInfo2>

	@GET("/v1/api/user/home")
	suspend fun getUserHome(@Query("otherUid") otherUid: String?): BaseResp2<ProducerData>

	@GET("/v1/api/beat/filters")
	suspend fun getBeatFilters(): BaseResp2<ArrayList<CateGoryItemData>>

	@GET("/v1/api/beat/v2filters")
	suspend fun getBeatFiltersV2(): BaseResp2<ArrayList<BeatCategoryData>>

	/**
	 * Twelve query values bound by position. The tag ids are Strings and may be null to skip a
	 * filter. The int values are always sent, including zero.
	 */
	@GET("/v1/api/beat/search")
	suspend fun searchBeats(@Query("keyword") keyword: String?, @Query("styleTagId") styleTagId: String?, @Query("emotionTagId") emotionTagId: String?, @Query("pitchNameTagId") pitchNameTagId: String?, @Query("modeTagId") modeTagId: String?, @Query("signatureTagId") signatureTagId: String?, @Query("sellStyles") sellStyles: String?, @Query("orderProperty") orderProperty: Int, @Query("pageNo") pageNo: Int, @Query("bpmStart") bpmStart: Int, @Query("bpmEnd") bpmEnd: Int, @Query("pageSize") pageSize: Int): BaseResp2<PagedResp<BeatData>>

	/**
	 * Paging order here is pageSize then pageNo. getFavoriteBeats and getMessages take pageNo
	 * first, so passing both ints positionally in the wrong order silently swaps them.
	 */
	@GET("/v1/api/beat_maker/search")
	suspend fun searchProducers(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("keyword") keyword: String?): BaseResp2<PagedResp<ProducerData>>

	@Multipart
	@POST("/v1/api/user/upload_avatar")
	suspend fun uploadAvatar(@Part avatar: MultipartBody.Part): BaseResp2<String>

	@GET("/v1/api/beat/producer_beat")
	suspend fun getProducerBeats(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("producerUid") producerUid: String?): BaseResp2<PagedResp<BeatData>>

	@GET("/v1/api/recommend/index")
	suspend fun getRecommendIndex(): BaseResp2<BeatIndexData>

	/**
	 * fresh is an int sent as-is; its allowed values are set by the server.
	 */
	@GET("/v1/api/recommend/fresh")
	suspend fun getFreshBeats(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("fresh") fresh: Int): BaseResp2<PagedResp<BeatData>>

	@GET("/v1/api/recommend/each_day_rec_list")
	suspend fun getDailySelect(): BaseResp2<DailySelectModel>

	@GET("/v1/api/beat/exclusive")
	suspend fun getExclusiveBeats(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): BaseResp2<PagedResp<BeatData>>

	/**
	 * pageNo comes before pageSize, the reverse of most paged calls here.
	 */
	@GET("/v1/api/beat/favorite_list")
	suspend fun getFavoriteBeats(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): BaseResp2<PagedResp<BeatData>>

	@GET("/v1/api/rank/sales")
	suspend fun getRankSales(@Query("rankType") rankType: Int): BaseResp2<RankModel>

	@GET("/v1/api/rank/interaction")
	suspend fun getRankInteraction(@Query("rankType") rankType: Int): BaseResp2<RankModel>

	/**
	 * A POST whose data goes in the query string; no request body is sent.
	 */
	@POST("/v1/api/stat/action")
	suspend fun recordAction(@Query("action") action: Int, @Query("beatId") beatId: Long): BaseResp2<Boolean>

	/**
	 * beatIds is one String, so several ids must already be joined by the caller.
	 */
	@POST("/v1/api/stat/cancel_favorite")
	suspend fun cancelFavorite(@Query("beatIds") beatIds: String?): BaseResp2<Boolean>

	/**
	 * Comment lists page by index and size instead of pageNo and pageSize. index is a long.
	 */
	@GET("/v1/api/comment/comment_list")
	suspend fun getComments(@Query("contentId") contentId: Long, @Query("index") index: Long, @Query("size") size: Int): BaseResp2<PagedResp<CommentData>>

	@GET("/v1/api/comment/replies")
	suspend fun getCommentReplies(@Query("contentId") contentId: Long, @Query("commentId") commentId: Long, @Query("index") index: Long, @Query("size") size: Int): BaseResp2<PagedResp<CommentData>>

	@POST("/v1/api/comment/comment_like")
	suspend fun likeComment(@Query("commentId") commentId: Long): BaseResp2<Boolean>

	@POST("/v1/api/comment/comment_dislike")
	suspend fun dislikeComment(@Query("commentId") commentId: Long): BaseResp2<Boolean>

	@POST("/v1/api/comment/comment_publish")
	suspend fun publishComment(@QueryMap params: @JvmSuppressWildcards HashMap<String, String>): BaseResp2<CommentData>

	@POST("/v1/api/comment/report")
	suspend fun reportComment(@Query("commentId") commentId: Long): BaseResp2<Boolean>

	@POST("/v1/api/comment/delete")
	suspend fun deleteComment(@Query("commentId") commentId: Long): BaseResp2<Boolean>

	/**
	 * Same parameters as the beat comment calls, under the feed path. Mixing the two routes sends
	 * ids to the wrong content type.
	 */
	@GET("/v1/api/feed/comment/comment_list")
	suspend fun getFeedComments(@Query("contentId") contentId: Long, @Query("index") index: Long, @Query("size") size: Int): BaseResp2<PagedResp<CommentData>>

	@GET("/v1/api/feed/comment/replies")
	suspend fun getFeedCommentReplies(@Query("contentId") contentId: Long, @Query("commentId") commentId: Long, @Query("index") index: Long, @Query("size") size: Int): BaseResp2<PagedResp<CommentData>>

	@POST("/v1/api/feed/comment/comment_like")
	suspend fun likeFeedComment(@Query("commentId") commentId: Long): BaseResp2<Boolean>

	@POST("/v1/api/feed/comment/comment_dislike")
	suspend fun dislikeFeedComment(@Query("commentId") commentId: Long): BaseResp2<Boolean>

	@POST("/v1/api/feed/comment/comment_publish")
	suspend fun publishFeedComment(@QueryMap params: @JvmSuppressWildcards HashMap<String, String>): BaseResp2<CommentData>

	@POST("/v1/api/feed/comment/report")
	suspend fun reportFeedComment(@Query("commentId") commentId: Long): BaseResp2<Boolean>

	@POST("/v1/api/feed/comment/delete")
	suspend fun deleteFeedComment(@Query("commentId") commentId: Long): BaseResp2<Boolean>

	/**
	 * The element type is fully qualified because it is not imported.
	 */
	@GET("/v1/api/message/list")
	suspend fun getMessages(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): BaseResp2<PagedResp<MessageData>>

	@POST("/v1/api/message/post_viewed")
	suspend fun markMessagesViewed(): BaseResp2<Boolean>

	/**
	 * gender is a primitive and is always sent, so there is no way to leave it unchanged by
	 * passing null.
	 */
	@POST("/v1/api/user/user_info")
	suspend fun updateUserInfo(@Query("avatar") avatar: String?, @Query("stageName") stageName: String?, @Query("gender") gender: Int): BaseResp2<Boolean>

	@POST("/v1/api/user/contact")
	suspend fun updateContact(@Query("email") email: String?, @Query("mobile") mobile: String?): BaseResp2<Boolean>

	@GET("/v1/api/user/v2/certification")
	suspend fun getRealAuthentication(): BaseResp2<RealAuthenticationData>

	/**
	 * Identity data travels as query parameters and ends up in the request URL.
	 */
	@POST("/v1/api/user/certification")
	suspend fun submitRealAuthentication(@Query("realName") realName: String?, @Query("idNumber") idNumber: String?): BaseResp2<RealAuthenticationData>

	@POST("/v1/api/user/guardian_info")
	suspend fun submitGuardianInfo(@Query("idNumber") idNumber: String?, @Query("realName") realName: String?, @Query("mobile") mobile: String?, @Query("relation") relation: String?): BaseResp2<Boolean>

	@GET("/v1/api/brand/mybrand_status")
	suspend fun getMyBrandStatus(): BaseResp2<BrandStatus>

	@GET("/v1/api/recommend/brand")
	suspend fun getRecommendedBrands(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("keyword") keyword: String?): BaseResp2<PagedResp<BrandSearchData>>

	@GET("/v1/api/brand/search")
	suspend fun searchBrands(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("keyword") keyword: String?): BaseResp2<PagedResp<BrandSearchData>>

	@GET("/v1/api/brand/brand_member")
	suspend fun getBrandMembers(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("brandId") brandId: Long): BaseResp2<PagedResp<BrandMemberInfo>>

	@GET("/v1/api/brand/brand_beat")
	suspend fun getBrandBeats(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("brandId") brandId: Long): BaseResp2<PagedResp<BeatData>>

	@GET("/v1/api/brand/info")
	suspend fun getBrandInfo(@Query("brandId") brandId: Long): BaseResp2<BrandInfo>

	@POST("/v1/api/brand/apply_join")
	suspend fun applyJoinBrand(@Query("brandId") brandId: Long): BaseResp2<InviteResult>

	/**
	 * action is an int whose meaning is set by the server.
	 */
	@POST("/v1/api/brand/handle_apply")
	suspend fun handleBrandApply(@Query("id") id: Long, @Query("action") action: Int): BaseResp2<Boolean>

	@GET("/v1/api/trade/supp_info")
	suspend fun getTradeSupplementInfo(@Query("supplementId") supplementId: Long): BaseResp2<TradeSupplementInfoData>

	@POST("/v1/api/trade/supplement")
	suspend fun updateTradeSupplement(@Query("supplementId") supplementId: Long, @Query("status") status: Int): BaseResp2<TradeSupplementData>

	/**
	 * Values are turned into strings by Retrofit's converter. Nested objects or lists are not
	 * expanded into separate parameters.
	 */
	@POST("/v1/api/feed/publish")
	suspend fun publishFeed(@QueryMap params: @JvmSuppressWildcards Map<String, @JvmSuppressWildcards Any>): BaseResp2<Long>

	@GET("/v1/api/trade/purchase")
	suspend fun getPurchases(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): BaseResp2<PagedResp<PurchaseData>>

	/**
	 * Uses a free-form map, so the parameter names are not checked at compile time.
	 */
	@GET("/v1/api/user/search")
	suspend fun searchUsers(@QueryMap params: @JvmSuppressWildcards Map<String, String>): BaseResp2<PagedResp<SearchUserData>>

	/**
	 * The count is boxed and may be null if the payload is missing.
	 */
	@GET("/v1/api/message/un_read")
	suspend fun getUnreadCount(): BaseResp2<Int>
}
