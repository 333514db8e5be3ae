package app.player;

import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.BeatMakerInfoData;

import app.beat.net.BaseResp2;
import app.beat.net.PagedResp;

/**
 * Each method takes the continuation last and returns Object, the shape of a suspending call.
 */
public interface AttentionApi {
    @z0.j0.o("/v1/api/stat/attention_action")
    Object postAttentionAction(
            @z0.j0.t("action") int action,
            @z0.j0.t("producerUid") long producerUid,
            kotlin.coroutines.Continuation<? super BaseResp2<Boolean>> continuation
    );

    /**
     * Paging uses pageSize and pageNo; the same pair serves both makers and beats.
     */
    @z0.j0.f("/v1/api/beat_maker/attention_list")
    Object getAttentionMakers(
            @z0.j0.t("pageSize") int pageSize,
            @z0.j0.t("pageNo") int pageNo,
            kotlin.coroutines.Continuation<? super BaseResp2<PagedResp<BeatMakerInfoData>>> continuation
    );

    @z0.j0.f("/v1/api/beat/attention_list")
    Object getAttentionBeats(
            @z0.j0.t("pageSize") int pageSize,
            @z0.j0.t("pageNo") int pageNo,
            kotlin.coroutines.Continuation<? super BaseResp2<PagedResp<BeatData>>> continuation
    );
}
