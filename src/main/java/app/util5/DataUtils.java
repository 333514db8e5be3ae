/*
 * Reads text files into lists of non-empty lines, converts Java values to org.json values, and
 * hashes strings to upper-case MD5 hex. toJsonValue picks a conversion by type and recurses
 * through toJsonArray and toJsonObject for nested arrays, collections and maps, so a whole tree
 * converts in one call. Values it cannot place become null.
 */
package app.util5;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    /**
     * 读取文件
     * @param pathname 文件路径
     * @return 文件的内容，每个项对应文件中一行（跳过空行）
     */
    public static List<String> readLines(String pathname) throws IOException {
        List<String> lines = new ArrayList<>();

        File file = new File(pathname);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString;
            while ((tempString = reader.readLine()) != null) {
                // Only lines of length 0 are dropped; lines holding only spaces are kept.
                if (tempString.isEmpty()) {
                    continue;
                }
                lines.add(tempString);
            }
        } finally {
            if (reader != null) {
                try {
                    // A failing close is swallowed, so it cannot replace the read result or an
                    // earlier exception.
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return lines;
    }

    public static JSONArray toJsonArray(Object data) throws JSONException {
        // A null argument fails with NullPointerException at getClass, before this check.
        if (!data.getClass().isArray()) {
            throw new JSONException("Not a primitive data: " + data.getClass());
        }

        int length = Array.getLength(data);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < length; ++i) {
            // Array.get boxes primitive elements, so new int[]{1,2} becomes [1,2] just as an
            // Object[] would.
            jsonArray.put(toJsonValue(Array.get(data, i)));
        }
        return jsonArray;
    }

    public static JSONObject toJsonObject(Map<?, ?> data) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            // The cast throws ClassCastException for a key that is not a String.
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            try {
                // A value that JSONObject.put rejects, such as a NaN double, is skipped, so that
                // key is missing from the result.
                jsonObject.put(key, toJsonValue(entry.getValue()));
            } catch (JSONException e) {
            }
        }
        return jsonObject;
    }

    public static Object toJsonValue(Object obj) {
        if (obj == null) {
            return null;
        }
        // org.json values are returned as they are, so parts that are already converted are not
        // copied.
        if (obj instanceof JSONArray || obj instanceof JSONObject) {
            return obj;
        }

        try {
            if (obj instanceof Collection<?>) {
                Collection<?> array = (Collection<?>) obj;
                JSONArray jsonArray = new JSONArray();
                for (Object anArray : array) {
                    jsonArray.put(toJsonValue(anArray));
                }
                return jsonArray;
            } else if (obj.getClass().isArray()) {
                return toJsonArray(obj);
            } else if (obj instanceof Map<?, ?>) {
                return toJsonObject((Map<?, ?>) obj);
            } else if (obj instanceof Boolean
                    || obj instanceof Byte
                    || obj instanceof Character
                    || obj instanceof Double
                    || obj instanceof Float
                    || obj instanceof Integer
                    || obj instanceof Long
                    || obj instanceof Short
                    || obj instanceof String) {
                return obj;
            } else if (obj.getClass().getPackage().getName().startsWith("java.")) {
                return obj.toString();
            }
            // Any other class becomes null, and so does a nested array that throws JSONException.
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String md5Hex(String str) {
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            md5.update(str.getBytes());
            digest = md5.digest();
        } catch (Exception e) {
            FpDebugLog.log(e.getMessage());
        }

        char[] result = new char[2 * digest.length];
        for (int i = 0; i < digest.length; i++) {
            // Masking makes the shift unsigned: byte -1 gives b 255, which maps to the digits F
            // and F.
            int b = digest[i] & 0xFF;
            result[2 * i] = HEX_DIGITS[b >>> 4];
            result[2 * i + 1] = HEX_DIGITS[b & 0x0F];
        }
        return new String(result);
    }
}
