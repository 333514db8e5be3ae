/*
 * Turns the raw cloud config response into a KeyConfig for its callback. Gson parses the JSON, and
 * the fingerprint config section, the international one when that server is current, is stored in
 * the shared CoroutineUtils.dfpConfig, where RetryCallback later picks fallback IPs. The sign IP
 * list is expanded from a JSON array string; then the Android config blob is Base64-decoded,
 * AES-CBC decrypted with the CryptoConstants key and IV, logged in chunks, kept in
 * CoroutineUtils.configBytes and parsed into a version and per-key entries. Once the response has
 * parsed, each path ends in one onSuccess or onError call.
 */
package app.network2;

import android.util.Base64;

import com.google.gson.Gson;
import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;
import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fingerprint.server.DfpServerUrl;
import app.util5.CryptoConstants;
import app.common.util.CoroutineUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集配置
 */
public final class ConfigHandler implements RequestListener {
    /**
     * Receives the final KeyConfig or an error message; set once at construction.
     */
    public final ResultCallback callback;

    public ConfigHandler(ResultCallback callback) {
        this.callback = callback;
    }


    /**
     * Forwards transport failures to the callback as the error text alone; the error code is not
     * passed on.
     */
    @Override
    public void onFailure(int errCode, String errorInfo) {
        String errorMessage = errorInfo; 
        ResultCallback errorCallback = this.callback;

        errorCallback.onError(errorMessage);
    }

    @Override
    public void onResponse(String response) {
        ResultCallback resultCallback = this.callback;
        // The next line expects getContent() to be non-null.
        CloudConfigBean bean = new Gson().fromJson(response, CloudConfigBean.class);
        CoroutineUtils.dfpConfig = bean.getContent().getDfp_config();
        // The international section replaces the default one even when it is null, which then
        // leads to the config-null error below.
        if (DfpServerUrl.currentServer.equals(DfpServerUrlEnum.INTERNATIONAL)) {
            // 国际服务使用单独的配置
            CoroutineUtils.dfpConfig = bean.getContent().getI18_dfp_config();
        }
        CloudConfigBean.ContentBean.DfpConfigBean ipsConfig = CoroutineUtils.dfpConfig;

        if (ipsConfig != null) {
            // Without a sign_ips string the stored IP list is left untouched.
            boolean isRight = (ipsConfig.getSign_ips() != null);

            if (isRight) {
                CloudConfigBean.ContentBean.DfpConfigBean dfpConfig = CoroutineUtils.dfpConfig;
                String sign_ips = dfpConfig.getSign_ips();
                ArrayList ips = new ArrayList<String>();
                try {
                    // sign_ips holds a JSON array of strings, so a two-element array yields a
                    // two-entry list; a malformed string is logged and whatever was read before
                    // the error is still stored.
                    JSONArray array = new JSONArray(sign_ips);
                    for (int i = 0; i < array.length(); i++) {
                        String ip = array.getString(i);
                        ips.add(ip);
                    }
                } catch (Throwable throwable) {
                    FpDebugLog.log(throwable.getMessage());
                }
                // Stored even when empty; RetryCallback treats an empty list like a missing one.
                dfpConfig.setIpsList(ips);
            }
        }
        CloudConfigBean.ContentBean.DfpConfigBean androidConfig = CoroutineUtils.dfpConfig;

        if (androidConfig != null) {
            String android_decoded;
            String android_config_encoded = androidConfig.getRealCloudConfigAndroid();
            // A null or empty encoded config is reported as config-null rather than decrypted.
            boolean isLegal = !(android_config_encoded == null || android_config_encoded.isEmpty());
            if (isLegal) {
                byte[] bytes = android_config_encoded.getBytes();
                byte[] maybeAsciiIsBase64 = bytes;
                // Flag 2 is Base64.NO_WRAP; text that is not valid Base64 throws
                // IllegalArgumentException here, outside the try below.
                byte[] android_config_encoded_bytes = Base64.decode(maybeAsciiIsBase64, 2);
                // Placeholder buffer; it is replaced by the cipher output or the method returns.
                byte[] android_config_decoded_bytes = new byte[android_config_encoded_bytes.length];
                SecretKeySpec aesKey = new SecretKeySpec(CryptoConstants.KEY, "AES");
                try {
                    // NoPadding means the ciphertext length must be a multiple of 16 and any
                    // filler bytes stay in the plaintext; trim() below strips those at or below
                    // the space character.
                    Cipher instance = Cipher.getInstance("AES/CBC/NoPadding");
                    // Mode 2 is Cipher.DECRYPT_MODE.
                    instance.init(2, aesKey, new IvParameterSpec(CryptoConstants.IV));
                    android_config_decoded_bytes = (instance.doFinal(android_config_encoded_bytes));
                } catch (Throwable throwable) {
                    FpDebugLog.log(throwable.getMessage());
                    // A decryption failure ends processing with the exception message as the
                    // error.
                    resultCallback.onError(throwable.getMessage());
                    return;
                }
                // new String decodes with the platform default charset.
                String preJson = new String(android_config_decoded_bytes).trim();

                String tag = "android_config_decoded: ";
                android_decoded = preJson;
                // Logs in 976-character slices, so 2000 characters log as 976, 976 and 48.
                while (android_decoded.length() > 976) {
                    // 控制 内容长度
                    FpDebugLog.log(tag, android_decoded.substring(0, 976));
                    android_decoded = android_decoded.substring(976);
                }
                FpDebugLog.log(tag, android_decoded);
                // The decrypted text is kept in shared state before it is parsed, so it stays
                // stored even if the JSON parse below fails.
                CoroutineUtils.configBytes = (preJson.getBytes());
                JSONObject config = null;
                try {
                    config = new JSONObject(preJson);
                } catch (JSONException e) {
                    FpDebugLog.log(e.getMessage());
                    resultCallback.onError(e.getMessage());
                    return;
                }
                // optString gives an empty string when ver is absent.
                String version = config.optString("ver");
                JSONObject keys = config.optJSONObject("keys");
                KeyConfig keyConfig;
                // A config without a keys object yields a KeyConfig whose keys map is null, not
                // empty.
                if (keys == null) {
                    keyConfig = new KeyConfig(version, null);
                } else {
                    Iterator keyIr = keys.keys();
                    HashMap<String, KeyConfig.KeyEntry> keyMaps = new HashMap();
                    while (keyIr.hasNext()) {
                        String key = (String) keyIr.next();
                        JSONObject entry = keys.optJSONObject(key);
                        // Keys whose value is not a JSON object are skipped.
                        if (entry == null) {
                            continue;
                        } else {
                            // erp, pkg and ofs become retryPeriod, pkg and offset; missing values
                            // become 0 or empty strings.
                            int period = entry.optInt("erp");
                            String pkg = entry.optString("pkg");
                            String position = entry.optString("ofs");
                            KeyConfig.KeyEntry entres = new KeyConfig.KeyEntry(position, pkg, period);
                            keyMaps.put(key, entres);
                        }
                    }
                    keyConfig = new KeyConfig(version, keyMaps);
                }
                resultCallback.onSuccess(keyConfig);
            } else {
                ResultCallback errorCallback = this.callback;

                errorCallback.onError("REQUEST_CLOUD_ANDROID_CONFIG_NULL");
            }
        } else {
            resultCallback.onError("REQUEST_CLOUD_ANDROID_CONFIG_NULL");
        }
    }


}
