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

/**
 * Blocking calls to the upload-auth endpoints. Each method executes on the calling thread and
 * returns the raw response, which the caller must close.
 */
public final class ParamRequester {
    /**
     * The client is created on first use and then reused for every request from this instance.
     */
    public final Lazy<OkHttpClient> okHttpClient$delegate = LazyKt.lazy(new ClientProvider(this));
    public final String tag;

    public ParamRequester(String str, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.tag = str;
    }

    public final OkHttpClient getClient() {
        return this.okHttpClient$delegate.getValue();
    }

    /**
     * The base URL is the fixed address when UploadFlags.enabled is set, otherwise the gateway
     * host.
     */
    public final Response fetchAccessToken() {
        StringBuilder sb = new StringBuilder();
        String str = null;
        String str2 = UploadFlags.enabled ? "http://203.0.113.10" : null;
        if (str2 != null) {
            str = str2;
        }
        String url = sb.append(str != null ? str : "https://upload-gateway.example").append("/v1/upload/auth/get_openapi_access_token").toString();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        Request a2 = requestBuilder.build();
        MixLogger.INSTANCE.logRequest(this.tag, "ParamRequester", a2);
        // execute() blocks and throws IOException on network failure; HTTP error statuses are
        // returned, not thrown.
        Response b = getClient().newCall(a2).execute();
        Intrinsics.checkNotNull(b, "okHttpClient.newCall(httpRequest).execute()");
        return b;
    }

    /**
     * Null ids, fallback and token are left out of the query; file_size and file_type "mp4" are
     * always sent.
     */
    public final Response getUploadParams(String str, String str2, UploadLocation uploadLocation, long j, String str3, String str4) {
        Intrinsics.checkParameterIsNotNull(uploadLocation, "location");
        ArrayList arrayList2 = new ArrayList();
        if (str != null) {
            arrayList2.add(new Pair<>("object_id", str));
        }
        if (str2 != null) {
            arrayList2.add(new Pair<>("file_id", str2));
        }
        arrayList2.add(new Pair<>("file_size", String.valueOf(j)));
        arrayList2.add(new Pair<>("file_type", "mp4"));
        if (str3 != null) {
            arrayList2.add(new Pair<>("fallback", str3));
        }
        if (str4 != null) {
            arrayList2.add(new Pair<>("token", str4));
        }
        Integer[] ossTypes = {0, 2, 4, 5};
        // oss_type repeats once for each value, giving four identical keys in a fixed order.
        for (Number number : ossTypes) {
            arrayList2.add(new Pair<>("oss_type", String.valueOf(number.intValue())));
        }
        StringBuilder sb = new StringBuilder();
        String str6 = UploadFlags.enabled ? "http://203.0.113.10" : null;
        if (str6 == null) {
            str6 = null;
        }
        if (str6 == null) {
            str6 = "https://upload-gateway.example";
        }
        sb.append(str6);
        sb.append("/v1/upload/auth/get_upload_params");
        String sb2 = sb.toString();
        Intrinsics.checkParameterIsNotNull(sb2, "originUrl");
        Intrinsics.checkParameterIsNotNull(arrayList2, "params");
        // Keys and values are URL-encoded and joined with &; e.g. file_size 1024 then file_type
        // gives "?file_size=1024&file_type=mp4".
        StringBuilder sb3 = new StringBuilder(sb2);
        sb3.append("?");
        Intrinsics.checkNotNull(sb3, "StringBuilder(originUrl).append(\"?\")");
        boolean z = true;
        for (Object next : arrayList2) {
            String str7 = (String) ((Pair) next).getFirst();
            String str8 = (String) ((Pair) next).getSecond();
            if (!z) {
                sb3.append("&");
            }
            sb3.append(BinaryUtils.urlEncode(str7));
            sb3.append("=");
            // A null value would append the text "null"; every value added above is non-null.
            sb3.append(str8 != null ? BinaryUtils.urlEncode(str8) : null);
            z = false;
        }
        String str5 = sb3.toString();
        Intrinsics.checkNotNull(str5, "url.toString()");
        // The location is posted as the JSON body while the other parameters travel in the query
        // string.
        Request a2 = UrlUtils.buildRequest(str5, null, RequestBody.create(MediaTypes.JSON, new Gson().toJson(uploadLocation)));
        MixLogger.INSTANCE.logRequest(this.tag, "ParamRequester", a2);
        Response b = getClient().newCall(a2).execute();
        Intrinsics.checkNotNull(b, "okHttpClient.newCall(httpRequest).execute()");
        return b;
    }

    /**
     * Posts the whole metadata object as JSON; fields holding null are dropped by Gson's default
     * settings.
     */
    public final Response uploadUserMeta(UserMetaParam userMetaParam) {
        Intrinsics.checkParameterIsNotNull(userMetaParam, "userMetaParam");
        StringBuilder sb = new StringBuilder();
        String str = null;

        String str2 = UploadFlags.enabled ? "http://203.0.113.10" : null;
        if (str2 != null) {
            str = str2;
        }
        Request a2 = UrlUtils.buildRequest(sb.append(str != null ? str : "https://upload-gateway.example").append("/v1/upload/auth/upload_user_meta").toString(), null, RequestBody.create(MediaTypes.JSON, new Gson().toJson(userMetaParam)));
        MixLogger.INSTANCE.logRequest(this.tag, "ParamRequester", a2);
        Response b = getClient().newCall(a2).execute();
        Intrinsics.checkNotNull(b, "okHttpClient.newCall(httpRequest).execute()");
        return b;
    }
}
