/*
 * Recovers a previously saved fingerprint from shared preferences or from a Base64-encoded JSON
 * file, the two forms DfpRequestListener writes. Each reader returns the dfp string, or null when
 * nothing usable is stored, and on success copies dfp, expiry, ttl and last time into
 * CoroutineUtils' static fields so later code sees the restored values. When the caller asks for
 * an expiry check, FingerPrintUtils.isExpired decides, given 3600 * 1000 ms, and an expired entry
 * throws FingerPrintException instead of returning.
 */
package fingerprint.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.common.util.CoroutineUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.error.FingerPrintException;
import fingerprint.storage2.SpStoreHolder;
import app.util5.FingerPrintUtils;
import app.util5.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指纹存储器（文件、SP中存储及读取）
 */
public class FingerprintStore {
    public Context context;

    public FingerprintStore(Context context) {
        this.context = context;
    }

    /**
     * 解析指纹信息
     * @param fingerprint 文件内容
     */
    public final String parseFingerprint(String fingerprint, boolean isCheckExpTime) throws FingerPrintException {
        // Null or empty input returns null without touching the shared fields.
        if (TextUtils.isEmpty(fingerprint)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(fingerprint);
            // optString yields an empty string for missing keys, so JSON without dfp falls through
            // to the null return.
            String dfpId = jsonObject.optString("dfp");
            String exp_time = jsonObject.optString("exp_time");
            String ttl = jsonObject.optString("ttl");
            // optLong gives 0 when last_time is missing or not numeric.
            long last_time = jsonObject.optLong("last_time");
            if (!TextUtils.isEmpty(dfpId)) {
                if (isCheckExpTime) {
                    // Expiry is checked before the shared fields are written, so an expired entry
                    // leaves them unchanged.
                    if (FingerPrintUtils.isExpired(ttl, exp_time, last_time, 3600 * 1000L)) {
                        throw new FingerPrintException("FingerPrint is expired");
                    }
                }
                CoroutineUtils.dfp = dfpId;
                CoroutineUtils.expireAt = exp_time;
                CoroutineUtils.ttl = ttl;
                CoroutineUtils.lastTime = last_time;
                return dfpId;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and yields null rather than throwing.
            FpDebugLog.log("fpa", e.getMessage());
        }
        return null;
    }

    public String readFromPreferences(boolean isCheckExpTime) throws FingerPrintException {

        // Without a context the reader reports nothing stored.
        if (context == null) {
            return null;
        }

        String dfp;
        String exp_time;
        String ttl;
        String last_time;

        // The combined key written by DfpRequestListener takes priority over the separate keys
        // read below.
        String newFp = SpStoreHolder.store.get(context, "SP_KEY_NEW_FP", null);
        if (FingerPrintUtils.isNotNullString(newFp)) {
            // Example: "abc;100;60;5000" gives dfp abc, exp_time 100, ttl 60 and last_time 5000.
            String[] newFpStr = newFp.split(";");
            dfp = newFpStr[0];
            exp_time = newFpStr[1];
            ttl = newFpStr[2];
            last_time = newFpStr[3];
        } else {
            dfp = SpStoreHolder.store.get(context, "DFP_DEV_FP", null);
            exp_time = SpStoreHolder.store.get(context, "DFP_FP_EXP_TIME", null);
            ttl = SpStoreHolder.store.get(context, "DFP_TTL", null);
            // Only last_time has a default, "0", so a missing value parses to 0.
            last_time = SpStoreHolder.store.get(context, "DFP_LAST_GET_TIME", "0");
        }

        long lastTime = 0L;
        // A non-numeric last_time leaves lastTime at 0 instead of failing the read.
        if (!StringUtils.isNullOrEmpty(last_time)) {
            try {
                lastTime = Long.parseLong(last_time);
            } catch (NumberFormatException ignored) {}
        }

        if (FingerPrintUtils.isNotNullString(dfp)) {
            if (isCheckExpTime) {
                // Same order as parseFingerprint: throw before updating the shared fields.
                if (FingerPrintUtils.isExpired(ttl, exp_time, lastTime, 3600 * 1000L)) {
                    throw new FingerPrintException("FingerPrint is expired");
                }
            }
            CoroutineUtils.dfp = dfp;
            CoroutineUtils.expireAt = exp_time;
            CoroutineUtils.ttl = ttl;
            CoroutineUtils.lastTime = lastTime;
            return dfp;
        }
        return null;
    }

    public String readFromFile(boolean isCheckExpTime) throws FingerPrintException {
        if (context == null) {
            return null;
        }
        // Checks the files directory itself first, then the finger subdirectory that
        // DfpRequestListener writes to.
        File file = new File(context.getFilesDir(), "fingerprint");
        if (!file.exists()) {
            file = new File(context.getFilesDir() + File.separator + "finger", "fingerprint");
            if (!file.exists()) {
                return null;
            }
        }

        String result = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line is read, which holds the whole NO_WRAP Base64 text.
            String temp = bufferedReader.readLine();
            if (FingerPrintUtils.isNotNullString(temp)) {
                // Uses the platform default charset, matching content.getBytes() on the writing
                // side.
                String fingerprint = new String(Base64.decode(temp, Base64.NO_WRAP));
                // A FingerPrintException from the expiry check escapes this try, since only
                // IOException is caught, and the finally block still closes both readers.
                result = parseFingerprint(fingerprint, isCheckExpTime);
            }
        } catch (IOException ex) {
            // IO errors are logged and leave the result null.
            FpDebugLog.log("fpa", "Read file exception: ", ex.getMessage());
        } finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // be attempted.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    FpDebugLog.log("fpa", "Read fingerprint from file failed, IOException e : ", e.getMessage());
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    FpDebugLog.log("fpa", e.getMessage());
                }
            }
        }
        return result;
    }
}
