/*
 * Sends an image file and form fields to the shared request queue, and pulls the resulting picture
 * URL out of the JSON reply. uploadAvatar builds the form and hands it off with the caller's
 * listener; AvatarUploadCallback later calls parsePicUrl on the reply text and posts its result to
 * the public handler field, which must be set for results to be seen.
 */
package app.profile.edit;

import android.os.Handler;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import app.util5.StringUtils;

public class AvatarUploader {
    /**
     * The upload callbacks post their result messages here; it stays null until a caller assigns
     * it.
     */
    public Handler handler = null;

    public AvatarUploader() {
    }

    /**
     * Returns data.picurl only when the reply parses as JSON, code equals A00000 and data is an
     * object holding picurl; e.g. {"code":"A00000","data":{"picurl":"u"}} gives u, while any other
     * code, bad JSON, or a null or empty string gives null.
     */
    public static String parsePicUrl(String response) {
        JSONObject data;
        if (response != null && !StringUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("code") && "A00000".equals(json.optString("code")) && json.has("data") && (data = json.optJSONObject("data")) != null && data.has("picurl")) {
                    return data.optString("picurl");
                }
                return null;
            } catch (JSONException e) {
                PassportHelper.logFormat("parsePic:%s", e.getMessage());
                return null;
            }
        }
        return null;
    }

    public static void uploadAvatar(String path, String authCookie, ResponseListener<JSONObject> responseListener) {
        HashMap hashMap = new HashMap();
        // The icon entry holds a File object built from the path; the path is not checked here.
        hashMap.put("icon", new File(path));
        hashMap.put("authcookie", authCookie);
        Objects.requireNonNull(PassportHelper.getLocalStore());
        hashMap.put("agenttype", StringUtils.toParamValue("AGENT_TYPE_PLACEHOLDER"));
        Objects.requireNonNull(PassportHelper.getLocalStore());
        hashMap.put("ptid", StringUtils.toParamValue("PTID_PLACEHOLDER"));
        hashMap.put("resultType", "json");
        HttpRequest httpRequest = new HttpRequest<>();
        httpRequest.method = 1;
        httpRequest.url = "https://upload.example/passport_headpic_upload";
        httpRequest.body = hashMap;
        httpRequest.listener = responseListener;
        // Hands the request to the shared queue; the reply reaches responseListener, not the
        // caller of this method.
        PassportHelper.getRequestQueue().sendRequestWithRetry(httpRequest, null);
    }
}
