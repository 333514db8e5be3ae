/*
 * Turns a raw response body into an ApiResponse by decoding the bytes as text and reading the
 * top-level code, msg and data fields. Returns null when the body is missing or empty, or is not a
 * JSON object.
 */
package app.sdk.lib.net.parser;

import android.text.TextUtils;

import app.net.base.BaseModel;
import app.net.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser extends BaseModel implements net.jalvovia.ResponseParser {
    @Override
    public Object parse(byte[] responseBytes, String charsetName) {
        String responseText = null;
        if (responseBytes != null) {
            try {
                responseText = new String(responseBytes, charsetName);
            } catch (Exception e) {
                // An unknown charset name falls back to the platform default; running out of
                // memory leaves the text null, so the result is null.
                responseText = new String(responseBytes);
            } catch (OutOfMemoryError error) {
                responseText = null;
            }
        }

        if (!TextUtils.isEmpty(responseText)) {
            try {
                JSONObject root = new JSONObject(responseText);
                ApiResponse response = new ApiResponse();
                response.code = this.getJsonString(root, "code");
                response.msg = this.getJsonString(root, "msg");
                // optString returns a nested object or array as its JSON text, so data holds it as
                // a string.
                response.data = this.getJsonString(root, "data");
                return response;
            } catch (JSONException e) {
            }
        }

        return null;
    }
}
