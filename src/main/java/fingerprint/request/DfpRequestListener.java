/*
 * Receives the outcome of a fingerprint request started by DfpRequester and, on success, persists
 * the returned fingerprint. Either outcome first clears the shared DfpRequester.requesting flag so
 * a later request can start. A success copies the values into CoroutineUtils' static fields,
 * stores them in preferences as one semicolon-joined string plus the smid, and writes a
 * Base64-encoded JSON copy under the app files directory; FingerprintStore reads these same two
 * forms back. The callback, if present, then receives the dfp string.
 */
package fingerprint.request;

import android.content.Context;
import android.util.Base64;

import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManager;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.common.util.CoroutineUtils;

import app.model3.DfpInfo;
import app.network2.ResultCallback;
import fingerprint.storage2.SpStoreHolder;
import app.util5.FingerPrintUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指纹请求回调类
 */
public class DfpRequestListener implements ResultCallback {

    public final DfpRequester requester;
    public final Context context;
    public final Callback callback;

    public DfpRequestListener(DfpRequester requester, Context context, Callback callback) {
        this.requester = requester;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(String message) {
        // Cleared before reporting, so a callback that retries at once is not rejected by the
        // in-progress check.
        DfpRequester.requesting = Boolean.FALSE;
        requester.notifyFailure(callback, message);
    }

    @Override
    public void onSuccess(Object model) {
        DfpInfo info = (DfpInfo) model;
        DfpRequester.requesting = Boolean.FALSE;
        // Without a context nothing is cached or persisted, but the callback below still receives
        // the dfp.
        if (context != null) {
            FpDebugLog.log("保存dfp:" + info.dfp);
            CoroutineUtils.dfp = info.dfp;
            CoroutineUtils.expireAt = info.expireAt;
            CoroutineUtils.ttl = info.ttl;
            long currentTime = System.currentTimeMillis();
            CoroutineUtils.lastTime = currentTime;
            CoroutineUtils.smid = info.smid;
            // 格式：dfp;exp_time;ttl;last_time
            String newFp = info.dfp + ";" + info.expireAt + ";" + info.ttl + ";" + currentTime;
            // Field order must match the split in FingerprintStore.readFromPreferences, which
            // reads indexes 0 to 3.
            SpStoreHolder.store.set(context, "SP_KEY_NEW_FP", newFp);
            String smid = info.smid;
            SpStoreHolder.store.set(context, "SP_KEY_SMID", smid);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dfp", info.dfp);
                jsonObject.put("exp_time", info.expireAt);
                jsonObject.put("ttl", info.ttl);
                jsonObject.put("last_time", currentTime);
                String content = jsonObject.toString();
                // Encoded with NO_WRAP so the whole payload stays on one line, which is what
                // FingerprintStore.readFromFile reads back with a single readLine.
                FingerPrintUtils.writeFile(context, context.getFilesDir() + File.separator + "finger",
                        "fingerprint", Base64.encodeToString(content.getBytes(), Base64.NO_WRAP), false);
            } catch (JSONException e) {
                // A JSON failure only skips the file copy; the preference entries above are
                // already saved and the callback still runs.
                FpDebugLog.log("fpa", e.getMessage());
                FingerPrintUtils.reportError(context, info.dfp, 3, "convert date to Json exception" + e.getMessage());
                FingerPrintPingBackManager.sendWithSaveDfpError("fingerprint", "",
                        "convert date to Json exception" + e.getMessage());
            }
            FingerPrintPingBackManager.sendDimenError();
        }
        if (callback != null) {
            callback.onSuccess(info.dfp);
        }
    }
}
