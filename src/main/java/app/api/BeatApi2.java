/*
 * Declares a Retrofit service with two calls that each take a Kotlin Continuation and yield a
 * BaseResp2 wrapper: an authorization GET built from query parameters, and a POST that uploads a
 * caller-built request body.
 */
package app.api;

import com.iqiyi.beat.main.model.OpenApiData;
import com.iqiyi.beat.main.model.CalviLinData;

import java.util.Map;

import app.beat.net.BaseResp2;
import kotlin.coroutines.Continuation;
import okhttp3.RequestBody;

import retrofit2.http.Body;

public interface BeatApi2 {
    @retrofit2.http.GET("api/person/authorize")
    Object authorize(@retrofit2.http.QueryMap Map<String, String> map, Continuation<? super BaseResp2<OpenApiData>> continuation);

    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root instead of
     * relative to the base path.
     */
    @retrofit2.http.POST("/common_upload")
    Object upload(@Body RequestBody body, Continuation<? super BaseResp2<CalviLinData>> continuation);
}
