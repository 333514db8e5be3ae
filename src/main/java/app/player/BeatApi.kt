package app.player

import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatInfoData
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.main.model.BeatShellStyleData
import com.iqiyi.beat.main.model.BuyCheckAgeBean

import app.beat.net.BaseResp2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Same continuation-last shape as AttentionApi. Ids are Strings here.
 */
interface BeatApi {
    @POST("/v1/api/stat/action")
    suspend fun postBeatAction(
            @Query("action") action: Int,
            @Query("beatId") beatId: String
    ): BaseResp2<Boolean>

    @GET("/v1/api/beat_maker/info")
    suspend fun fetchMakerInfo(
            @Query("otherUid") otherUid: String
    ): BaseResp2<BeatMakerInfoData>

    @GET("/v1/api/beat/detail")
    suspend fun fetchBeatDetail(
            @Query("beatId") beatId: String
    ): BaseResp2<BeatInfoData>

    /**
     * email travels as a query value on this GET, not in a body.
     */
    @GET("/v1/api/beat/get_free")
    suspend fun claimFreeBeat(
            @Query("beatId") beatId: String,
            @Query("email") email: String?
    ): BaseResp2<Boolean>

    @GET("/v1/api/beat/try")
    suspend fun fetchTrialUrl(
            @Query("beatId") beatId: String,
            @Query("tryUrl") tryUrl: String
    ): BaseResp2<String>

    /**
     * This is the only call here that sends a request body instead of query values.
     */
    @POST("/v1/api/trade/sniffer")
    suspend fun checkBuyEligibility(
            @Body body: BuyCheckAgeBean
    ): BaseResp2<Any>

    @GET("/v1/api/beat/sell_style_list")
    suspend fun fetchSellStyles(): BaseResp2<List<BeatShellStyleData>>

    @GET("/v1/api/beat/list")
    suspend fun fetchBeats(
            @QueryMap options: Map<String, @JvmSuppressWildcards Any>
    ): BaseResp2<List<BeatData>>
}
