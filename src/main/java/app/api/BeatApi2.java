package app.api;

import com.iqiyi.beat.main.model.OpenApiData;
import com.iqiyi.beat.main.model.CalviLinData;

import java.util.Map;

import app.beat.net.BaseResp2;
import kotlin.coroutines.Continuation;
import u0.e0;

import z0.j0.a;

/**
 * Suspend-style endpoints: authorize sends the map as query parameters, and upload posts the body
 * as the raw request.
 */
public interface BeatApi2 {
    @z0.j0.f("api/person/authorize")
    Object authorize(@z0.j0.u Map<String, String> map, Continuation<? super BaseResp2<OpenApiData>> continuation);

    @z0.j0.o("/common_upload")
    Object upload(@a e0 body, Continuation<? super BaseResp2<CalviLinData>> continuation);
}
