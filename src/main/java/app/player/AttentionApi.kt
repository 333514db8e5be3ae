package app.player

import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatMakerInfoData

import app.beat.net.BaseResp2
import app.beat.net.PagedResp

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method takes the continuation last and returns Object, the shape of a suspending call.
 */
interface AttentionApi {
    @POST("/v1/api/stat/attention_action")
    suspend fun postAttentionAction(@Query("action") action: Int, @Query("producerUid") producerUid: Long): BaseResp2<Boolean>

    /**
     * Paging uses pageSize and pageNo; the same pair serves both makers and beats.
     */
    @GET("/v1/api/beat_maker/attention_list")
    suspend fun getAttentionMakers(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): BaseResp2<PagedResp<BeatMakerInfoData>>

    @GET("/v1/api/beat/attention_list")
    suspend fun getAttentionBeats(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int): BaseResp2<PagedResp<BeatData>>
}
