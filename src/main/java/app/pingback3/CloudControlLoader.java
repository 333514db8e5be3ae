/*
 * A background task that reads the persisted cloud-control JSON and passes it to
 * CloudControl.applyConfig without writing it back.
 */
package app.pingback3;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.analytics.base.util.PingbackUtils;
import app.pingback.log.PingbackLogger;

public final class CloudControlLoader implements Runnable {
    public CloudControlLoader() {
    }

    @Override
    public void run() {
        JSONObject data;
        File scFile = CloudControl.getCloudControlFile();
        String jStr = scFile != null ? PingbackUtils.readFile(scFile) : null;
        if (!TextUtils.isEmpty(jStr)) {
            try {
                data = new JSONObject(jStr);
                CloudControl.applyConfig(data, false);
            } catch (JSONException e) {
                PingbackLogger.warnThrowable("PingbackManager.CloudControlManager", e);
            }
        }
        // The flags are reset even when the file is missing, empty or unparsable, so isAllowed
        // will not queue another load. A parse failure is only logged as a warning.
        CloudControl.loaded = true;
        CloudControl.loading = false;
    }
}
