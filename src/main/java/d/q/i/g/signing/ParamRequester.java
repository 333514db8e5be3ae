/*
 * Sends three blocking requests to the upload gateway: a GET for an access token, a request for
 * upload parameters, and a request carrying user metadata as a JSON body. The upload-parameters
 * request puts file details and four oss_type entries in the query and the location in a JSON
 * body. Every call picks its host the same way (a fixed address when UploadFlags.enabled is set,
 * the gateway otherwise), logs the request with the tag, then runs it on the shared lazily built
 * client. Responses are returned unread, and callers own them and must close them.
 */
package d.q.i.g.signing;

import com.google.gson.Gson;

import app.upload.env.EnvironmentInfo;
import app.upload.env.UploadFlags;
import app.media.sdk.upload.body.MediaTypes;
import upload.model.UploadLocation;
import upload.model.UserMetaParam;
import app.log2.BinaryUtils;
import app.log2.MixLogger;
import app.cloud.storage.util.UrlUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ParamRequester {
    /**
     * ClientProvider reads tag only when invoked, and the lazy delegate does not invoke it until
     * getClient is first called, after the constructor has set tag.
     */
    public final Lazy<OkHttpClient> okHttpClient$delegate = LazyKt.lazy(new ClientProvider(this));
    public final String tag;

    /**
     * The marker argument is ignored; only tag is stored.
     */
    public ParamRequester(String tag, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.tag = tag;
    }

    public final OkHttpClient getClient() {
        return this.okHttpClient$delegate.getValue();
    }

    /**
     * Throws IOException when the call itself fails. A non-2xx status still returns a Response,
     * and the caller must check it.
     */
    public final Response fetchAccessToken() throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        String host = null;
        // With the flag set, the fixed address is used; otherwise host stays null and the gateway
        // default below applies.
        String fixedHost = UploadFlags.enabled ? "http://203.0.113.10" : null;
        if (fixedHost != null) {
            host = fixedHost;
        }
        String url = sb.append(host != null ? host : "https://upload-gateway.example").append("/v1/upload/auth/get_openapi_access_token").toString();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        Request request = requestBuilder.build();
        MixLogger.INSTANCE.logRequest(this.tag, "ParamRequester", request);
        Response response = getClient().newCall(request).execute();
        Intrinsics.checkNotNull(response, "okHttpClient.newCall(httpRequest).execute()");
        return response;
    }

    /**
     * A null objectId, fileId, fallback or token leaves that key out of the query entirely.
     * file_size, file_type and the oss_type entries are always sent.
     */
    public final Response getUploadParams(String objectId, String fileId, UploadLocation uploadLocation, long fileSize, String fallback, String token) throws java.io.IOException {
        Intrinsics.checkParameterIsNotNull(uploadLocation, "location");
        ArrayList params = new ArrayList();
        if (objectId != null) {
            params.add(new Pair<>("object_id", objectId));
        }
        if (fileId != null) {
            params.add(new Pair<>("file_id", fileId));
        }
        params.add(new Pair<>("file_size", String.valueOf(fileSize)));
        params.add(new Pair<>("file_type", "mp4"));
        if (fallback != null) {
            params.add(new Pair<>("fallback", fallback));
        }
        if (token != null) {
            params.add(new Pair<>("token", token));
        }
        // oss_type is repeated once per value, giving oss_type=0&oss_type=2&oss_type=4&oss_type=5
        // in that order at the end of the query.
        Integer[] ossTypes = {0, 2, 4, 5};
        for (Number number : ossTypes) {
            params.add(new Pair<>("oss_type", String.valueOf(number.intValue())));
        }
        StringBuilder sb = new StringBuilder();
        // This is the same host choice as the other two calls, written as two separate null
        // checks.
        String host = UploadFlags.enabled ? "http://203.0.113.10" : null;
        if (host == null) {
            host = null;
        }
        if (host == null) {
            host = "https://upload-gateway.example";
        }
        sb.append(host);
        sb.append("/v1/upload/auth/get_upload_params");
        String originUrl = sb.toString();
        Intrinsics.checkParameterIsNotNull(originUrl, "originUrl");
        Intrinsics.checkParameterIsNotNull(params, "params");
        StringBuilder urlBuilder = new StringBuilder(originUrl);
        urlBuilder.append("?");
        Intrinsics.checkNotNull(urlBuilder, "StringBuilder(originUrl).append(\"?\")");
        // first suppresses the & before the first pair. For example, with only file_size 10 and
        // file_type mp4 the query starts "?file_size=10&file_type=mp4".
        boolean first = true;
        for (Object next : params) {
            String key = (String) ((Pair) next).getFirst();
            String value = (String) ((Pair) next).getSecond();
            if (!first) {
                urlBuilder.append("&");
            }
            urlBuilder.append(BinaryUtils.urlEncode(key));
            urlBuilder.append("=");
            // A null value would append the text null, but every pair added above carries a
            // non-null value.
            urlBuilder.append(value != null ? BinaryUtils.urlEncode(value) : null);
            first = false;
        }
        String url = urlBuilder.toString();
        Intrinsics.checkNotNull(url, "url.toString()");
        // The location goes in the request body as Gson JSON, for example
        // {"latitude":1.5,"longitude":2.0}, not in the query string.
        Request request = UrlUtils.buildRequest(url, null, RequestBody.create(MediaTypes.JSON, new Gson().toJson(uploadLocation)));
        MixLogger.INSTANCE.logRequest(this.tag, "ParamRequester", request);
        Response response = getClient().newCall(request).execute();
        Intrinsics.checkNotNull(response, "okHttpClient.newCall(httpRequest).execute()");
        return response;
    }

    /**
     * Gson serializes the metadata under the keys in UserMetaParam's annotations. By default Gson
     * omits null fields, so values the mask turned into null are absent from the body.
     */
    public final Response uploadUserMeta(UserMetaParam userMetaParam) throws java.io.IOException {
        Intrinsics.checkParameterIsNotNull(userMetaParam, "userMetaParam");
        StringBuilder sb = new StringBuilder();
        String host = null;

        String fixedHost = UploadFlags.enabled ? "http://203.0.113.10" : null;
        if (fixedHost != null) {
            host = fixedHost;
        }
        Request request = UrlUtils.buildRequest(sb.append(host != null ? host : "https://upload-gateway.example").append("/v1/upload/auth/upload_user_meta").toString(), null, RequestBody.create(MediaTypes.JSON, new Gson().toJson(userMetaParam)));
        MixLogger.INSTANCE.logRequest(this.tag, "ParamRequester", request);
        Response response = getClient().newCall(request).execute();
        Intrinsics.checkNotNull(response, "okHttpClient.newCall(httpRequest).execute()");
        return response;
    }
}
