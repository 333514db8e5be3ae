package app.player;

import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.main.model.BeatInfoData;
import com.iqiyi.beat.main.model.BeatMakerInfoData;
import com.iqiyi.beat.main.model.BeatShellStyleData;
import com.iqiyi.beat.main.model.BuyCheckAgeBean;

import java.util.List;
import java.util.Map;

import app.beat.net.BaseResp2;

/**
 * Same continuation-last shape as AttentionApi. Ids are Strings here.
 */
public interface BeatApi {
    @z0.j0.o("/v1/api/stat/action")
    Object postBeatAction(
            @z0.j0.t("action") int action,
            @z0.j0.t("beatId") String beatId,
            r0.p.d_2<? super BaseResp2<Boolean>> continuation
    );

    @z0.j0.f("/v1/api/beat_maker/info")
    Object getBeatMakerInfo(
            @z0.j0.t("otherUid") String otherUid,
            r0.p.d_2<? super BaseResp2<BeatMakerInfoData>> continuation
    );

    @z0.j0.f("/v1/api/beat/detail")
    Object getBeatDetail(
            @z0.j0.t("beatId") String beatId,
            r0.p.d_2<? super BaseResp2<BeatInfoData>> continuation
    );

    /**
     * email travels as a query value on this GET, not in a body.
     */
    @z0.j0.f("/v1/api/beat/get_free")
    Object getFreeBeat(
            @z0.j0.t("beatId") String beatId,
            @z0.j0.t("email") String email,
            r0.p.d_2<? super BaseResp2<Boolean>> continuation
    );

    @z0.j0.f("/v1/api/beat/try")
    Object getTryUrl(
            @z0.j0.t("beatId") String beatId,
            @z0.j0.t("tryUrl") String tryUrl,
            r0.p.d_2<? super BaseResp2<String>> continuation
    );

    /**
     * This is the only call here that sends a request body instead of query values.
     */
    @z0.j0.o("/v1/api/trade/sniffer")
    Object postTradeSniffer(
            @z0.j0.a BuyCheckAgeBean body,
            r0.p.d_2<? super BaseResp2<Object>> continuation
    );

    @z0.j0.f("/v1/api/beat/sell_style_list")
    Object getSellStyleList(
            r0.p.d_2<? super BaseResp2<List<BeatShellStyleData>>> continuation
    );

    @z0.j0.f("/v1/api/beat/list")
    Object getBeatList(
            @z0.j0.u Map<String, Object> options,
            r0.p.d_2<? super BaseResp2<List<BeatData>>> continuation
    );
}
