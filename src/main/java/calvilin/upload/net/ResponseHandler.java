/*
 * Turns an HTTP response into a call to onSuccess or onError, and logs under the business tag on
 * each path. A successful response whose JSON "code" is A00000 passes its raw body to onSuccess. A
 * body that won't parse, any other code, a failed status, or a missing body goes to onError with
 * the parse message, the code or the status message. Subclasses supply both callbacks.
 */
package calvilin.upload.net;

import app.log2.MixLogger;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler {
	/**
	 * Logging tag, passed as the first argument of every log call.
	 */
	public final String business;

	public abstract void onError(String error);

	public ResponseHandler(String business) {
		this.business = business;
	}

	public final void handleResponse(Response response) throws IOException, JSONException {
		Intrinsics.checkParameterIsNotNull(response, "response");

		if (response.isSuccessful()) {
			ResponseBody body = response.body();
			if (body != null) {
				// string() reads the whole body and closes it, so the body can be read only this
				// once.
				String jstr = body.string();

				String code;
				try {
					// optString returns "" when "code" is missing, so such a reply fails the
					// A00000 test and reaches onError as an empty string.
					code = new JSONObject(jstr).optString("code");
				} catch (JSONException e) {
					MixLogger.INSTANCE.info(business, "CalvilinRepo", "CalvilinResponse: " + jstr);
					onError(e.getMessage() != null ? e.getMessage() : "Invalid Response");
					return;
				}

				Intrinsics.checkExpressionValueIsNotNull(code, "code");
				if (Intrinsics.areEqual(code, "A00000")) {
					MixLogger.INSTANCE.info(business, "CalvilinRepo", "CalvilinResponse: " + jstr);
					Intrinsics.checkExpressionValueIsNotNull(jstr, "body");
					onSuccess(jstr);
					return;
				}

				// A 2xx reply with a business error: the status line and body are logged, and the
				// code itself is the error.
				String message = response.message();
				MixLogger.INSTANCE.info(business, "CalvilinRepo", "<-- " + response.code() + (message.length() != 0 ? " " + message : "") + " " + response.request().url());
				MixLogger.INSTANCE.info(business, "CalvilinRepo", "CalvilinResponse: " + jstr);


				onError(code);
				return;
			}
		}

		// Reached for a non-2xx status or a 2xx reply without a body; the reason phrase is the
		// error, or "Absent Response" when it is null.
		String message = response.message();
		Request request = response.request();
		MixLogger.INSTANCE.info(business, "CalvilinRepo", "<-- " + response.code() + (message != null && message.length() != 0 ? " " + message : "") + " " + (request != null ? request.url() : null));

		MixLogger.INSTANCE.info(business, "CalvilinRepo", "HTTP Response: " + (message == null ? "Absent Response" : message));
		onError(message != null ? message : "Absent Response");
	}

	/**
	 * @param jstr jstr即后台提供的ApiResp的json
	 * */
	protected abstract void onSuccess(String jstr);
}
