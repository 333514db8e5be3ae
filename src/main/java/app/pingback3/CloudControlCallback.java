/*
 * Handles the cloud-control response. It parses the body as JSON and takes its content object. If
 * cloud control is enabled, it applies content.pingback_ctrl as the allow-list config and persists
 * it. It then applies content.pingback as session intervals in every case; a failed request is
 * only logged.
 */
package app.pingback3;

import android.text.TextUtils;

import net.jalvovia.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.pingback.log.PingbackLogger;

public final class CloudControlCallback implements ResponseListener {
    public CloudControlCallback() {
    }

    @Override
    public void onSuccess(Object entity) {
        JSONObject dataObject;
        // The cast assumes the body arrives as a String. Empty or malformed JSON, or a missing
        // content object, leaves jsonObject null, so nothing is applied.
        String jStr = (String) entity;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(jStr)) {
            try {
                dataObject = new JSONObject(jStr);
                jsonObject = dataObject.optJSONObject("content");
            } catch (JSONException e) {
                PingbackLogger.errorThrowable("PingbackManager.CloudControlManager", e);
            }
        }
        if (jsonObject != null) {
            if (CloudControl.enabled) {
                // If pingback_ctrl is missing, null is passed here, and with persist set that
                // clears the stored config file.
                CloudControl.applyConfig(jsonObject.optJSONObject("pingback_ctrl"), true);
            }
            CloudControl.applySidIntervals(jsonObject.optJSONObject("pingback"));
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (e != null) {
            PingbackLogger.errorThrowable("PingbackManager.CloudControlManager", e);
        } else {
            PingbackLogger.error("PingbackManager.CloudControlManager", "Failed to request Switch.");
        }
    }
}
