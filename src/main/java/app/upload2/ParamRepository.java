/*
 * Talks to the upload parameter service over OkHttp and turns each HTTP response into a
 * BaseResponse variant. parseResponse classifies the JSON envelope by its "code" field.
 * normalizeResult turns every other code into ResponseFailure. The two request methods chain these
 * and then Gson-decode the "data" string into their model type. requestParams wraps any exception
 * as ResponseError, while finishUpload lets I/O and JSON exceptions reach the caller; each call
 * builds its own ParamRequester, so no state is shared.
 */
package app.upload2;

import com.google.gson.Gson;

import app.upload.env.UploadFlags;
import app.media.sdk.upload.body.MediaTypes;
import upload.model.HybridCloudFinishInfo;
import upload.model.HybridCloudFinishResponse;
import upload.model.OpenApiToken;
import d.q.i.g.signing.BaseResponse;
import d.q.i.g.signing.ParamRequester;
import d.q.i.g.signing.ResponseError;
import d.q.i.g.signing.ResponseFailure;
import d.q.i.g.signing.ResponseSuccess;
import app.log2.BinaryUtils;
import app.log2.MixLogger;
import app.cloud.storage.util.UrlUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ParamRepository {
    /**
     * A successful response with a body is read as JSON. "A00000" gives a plain BaseResponse with
     * msg and the raw data string. "B00007" gives ResponseFailure whose message is the data field.
     * Any other code, including a missing one read as "", logs status and body as errors and gives
     * ResponseFailure with msg. A non-2xx status or a null body takes the later path; invalid JSON
     * throws JSONException.
     */
    public static final <T> BaseResponse<T> parseResponse(Response response, String business) throws java.io.IOException, org.json.JSONException {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                // string() consumes the body, so the text is kept here for every later log line.
                String bodyText = body.string();
                JSONObject jsonObject = new JSONObject(bodyText);
                String code = jsonObject.optString("code", "");
                Intrinsics.checkNotNull(code, "code");
                if (code.length() > 0 && Intrinsics.areEqual(code, "A00000")) {
                    MixLogger.INSTANCE.info(business, "ParamRepo", "ParamResponse: " + code);
                    String msg = jsonObject.optString("msg");
                    String data = jsonObject.optString("data");
                    return new BaseResponse<>(code, msg, data);
                }
                if (code.length() > 0 && Intrinsics.areEqual(code, "B00007")) {
                    MixLogger.INSTANCE.info(business, "ParamRepo", "ParamResponse: " + bodyText);
                    String data = jsonObject.optString("data");
                    Intrinsics.checkNotNull(data, "jobj.optString(\"data\")");
                    return new ResponseFailure<>(code, data);
                }
                MixLogger mixLogger = MixLogger.INSTANCE;
                // With status 200 and message "OK" this logs "<-- 200 OK " plus the URL; an empty
                // message drops the extra space.
                StringBuilder statusLine = new StringBuilder().append("<-- ").append(response.code());
                String message = response.message();
                Intrinsics.checkNotNull(message, "response.message()");
                String messagePart;
                if (message.length() == 0) {
                    messagePart = "";
                } else {
                    messagePart = String.valueOf(' ') + message;
                }
                mixLogger.error(business, "ParamRepo", statusLine.append(messagePart).append(" ").append(response.request().url()).toString());
                mixLogger.error(business, "ParamRepo", new StringBuilder().append("ParamResponse: ").append(bodyText).toString());
                String msg = jsonObject.optString("msg");
                String failureMessage = msg != null ? msg : "";
                return new ResponseFailure<>(code, failureMessage);
            }
        }
        // The body is never read on this path, so it is closed here; the returned code is the HTTP
        // status as text, e.g. "404", with the status message or "Absent Response".
        if (response.body() != null) response.body().close();
        MixLogger mixLogger = MixLogger.INSTANCE;
        StringBuilder statusLine = new StringBuilder().append("<-- ").append(response.code());
        String message = response.message();
        String messagePart = "";
        if (message != null && message.length() != 0) {
            Intrinsics.checkNotNull(message, "response.message()");
            messagePart = String.valueOf(' ') + message;
        }
        Request request = response.request();
        mixLogger.info(business, "ParamRepo", statusLine.append(messagePart).append(" ").append(request != null ? request.url() : null).toString());
        StringBuilder responseLine = new StringBuilder().append("HTTP Response: ");
        String responseMessage = response.message();
        mixLogger.info(business, "ParamRepo", responseLine.append(responseMessage == null ? "Absent Response" : responseMessage).toString());
        String statusCode = String.valueOf(response.code());
        String failureMessage = response.message();
        if (failureMessage == null) {
            failureMessage = "Absent Response";
        }
        return new ResponseFailure<>(statusCode, failureMessage);
    }

    /**
     * Non-matching codes keep their code and take the message or "" as a ResponseFailure. Any
     * exception while inspecting the response, such as a null code, becomes ResponseError. The
     * final cast is unchecked.
     */
    public static final <T> BaseResponse<T> normalizeResult(BaseResponse<? extends T> baseResponse) {
        try {
            String code = baseResponse.getCode();
            int hashCode = code.hashCode();
            // Only A00000 and B00007 pass through unchanged; any other code becomes a failure
            if (hashCode != 1906701455 ? hashCode != 1935330613 || !code.equals("B00007") : !code.equals("A00000")) {
                String message;
                baseResponse = new ResponseFailure<>(baseResponse.getCode(), (message = baseResponse.getMsg()) == null ? "" : message);
            }
        } catch (Exception e) {
            baseResponse = new ResponseError<>(e);
        }
        return (BaseResponse<T>) baseResponse;
    }

    /**
     * appKey also serves as the logging business tag. Returns ResponseSuccess only when data
     * decodes to an OpenApiToken; failures, errors and responses with empty data or a null decode
     * come back as normalized. Exceptions inside the try are printed and returned as
     * ResponseError, so only a null appKey throws.
     */
    public static final BaseResponse<OpenApiToken> requestParams(String appKey) {
        Intrinsics.checkParameterIsNotNull(appKey, "appKey");
        try {
            Intrinsics.checkParameterIsNotNull(appKey, "business");
            BaseResponse normalizedResult = normalizeResult(parseResponse(new ParamRequester(appKey, null).fetchAccessToken(), appKey));
            // parseResponse already makes B00007 a ResponseFailure, so only A00000 responses get
            // here.
            if (!(normalizedResult instanceof ResponseFailure) && !(normalizedResult instanceof ResponseError)) {
                CharSequence data = normalizedResult.getData();
                boolean dataEmpty = data == null || data.length() == 0;
                ResponseSuccess responseSuccess;
                // Empty data gives null successData, which fails the instanceof test below, so the
                // plain normalized response is returned.
                if (dataEmpty) {
                    String message = normalizedResult.getMsg();
                    if (message == null) {
                        message = "";
                    }
                    responseSuccess = new ResponseSuccess<>(message, null);
                } else {
                    Type type = new com.google.gson.reflect.TypeToken<OpenApiToken>() {
                    }.getType();
                    Object parsed = new Gson().fromJson(normalizedResult.getData(), type);
                    String message = normalizedResult.getMsg();
                    if (message == null) {
                        message = "";
                    }
                    responseSuccess = new ResponseSuccess<>(message, parsed);
                }
                if (responseSuccess.successData instanceof OpenApiToken) {
                    return responseSuccess;
                }
            }
            return normalizedResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new ResponseError<>(e);
        }
    }

    /**
     * Sends hybridCloudFinishInfo as a JSON body with fileId in the query string and blocks on
     * execute() until the reply arrives. Result handling matches requestParams with
     * HybridCloudFinishResponse, but exceptions are not caught.
     */
    public static final BaseResponse<HybridCloudFinishResponse> finishUpload(String business, String fileId, HybridCloudFinishInfo hybridCloudFinishInfo) throws java.io.IOException, org.json.JSONException {
        Intrinsics.checkParameterIsNotNull(business, "business");
        Intrinsics.checkParameterIsNotNull(fileId, "fileId");
        Intrinsics.checkParameterIsNotNull(hybridCloudFinishInfo, "hybridCloudFinishInfo");
        Intrinsics.checkParameterIsNotNull(business, "business");
        ParamRequester paramRequester = new ParamRequester(business, null);
        Intrinsics.checkParameterIsNotNull(fileId, "fileId");
        Intrinsics.checkParameterIsNotNull(hybridCloudFinishInfo, "hybridCloudFinishInfo");
        ArrayList params = new ArrayList<>();
        params.add(new Pair<>("file_id", fileId));
        StringBuilder urlBuilder = new StringBuilder();
        // The host depends on UploadFlags.enabled: the first address when set, the second
        // otherwise.
        String domain = UploadFlags.enabled ? "http://203.0.113.10" : null;
        if (domain == null) {
            domain = "https://upload-api.example";
        }
        urlBuilder.append(domain);
        urlBuilder.append("/v1/upload/auth/finish");
        String originUrl = urlBuilder.toString();
        Intrinsics.checkParameterIsNotNull(originUrl, "originUrl");
        Intrinsics.checkParameterIsNotNull(params, "params");
        StringBuilder url = new StringBuilder(originUrl);
        url.append("?");
        Intrinsics.checkNotNull(url, "StringBuilder(originUrl).append(\"?\")");
        // first keeps "&" off the first pair; with the single file_id pair the URL is the origin
        // plus "?file_id=" and the encoded id.
        boolean first = true;
        for (Pair pair : (ArrayList<Pair>) params) {
            String key = (String) pair.getFirst();
            String value = (String) pair.getSecond();
            if (!first) {
                url.append("&");
            }
            url.append(BinaryUtils.encode(key));
            url.append("=");
            url.append(value != null ? BinaryUtils.encode(value) : null);
            first = false;
        }
        String requestUrl = url.toString();
        Intrinsics.checkNotNull(requestUrl, "url.toString()");
        Request request = UrlUtils.buildRequest(requestUrl, null, RequestBody.create(MediaTypes.JSON, new Gson().toJson(hybridCloudFinishInfo)));
        MixLogger.INSTANCE.logRequest(paramRequester.tag, "ParamRequester", request);
        // The Response goes straight to parseResponse, which either reads or closes its body.
        Response response = paramRequester.getClient().newCall(request).execute();
        Intrinsics.checkNotNull(response, "okHttpClient.newCall(httpRequest).execute()");
        BaseResponse normalizedResult = normalizeResult(parseResponse(response, business));
        // Same decoding as requestParams: empty data or a null decode returns the normalized
        // response.
        if (!(normalizedResult instanceof ResponseFailure) && !(normalizedResult instanceof ResponseError)) {
            String data = normalizedResult.getData();
            boolean dataEmpty = data == null || data.length() == 0;
            ResponseSuccess responseSuccess;
            if (dataEmpty) {
                String message = normalizedResult.getMsg();
                if (message == null) {
                    message = "";
                }
                responseSuccess = new ResponseSuccess<>(message, null);
            } else {
                Type type = new com.google.gson.reflect.TypeToken<HybridCloudFinishResponse>() {
                }.getType();
                Object parsed = new Gson().fromJson(normalizedResult.getData(), type);
                String message = normalizedResult.getMsg();
                if (message == null) {
                    message = "";
                }
                responseSuccess = new ResponseSuccess<>(message, parsed);
            }
            if (responseSuccess.successData instanceof HybridCloudFinishResponse) {
                return responseSuccess;
            }
        }
        return normalizedResult;
    }
}
