/*
 * Times image loads: recordStart stamps a key with the elapsed-realtime clock, and recordEnd
 * removes the stamp and, on success, folds the duration into a running average chosen by
 * fromResult. Keys are MD5 hex digests when useMd5Key is set, and both methods hold the timestamps
 * lock while touching the map and averages.
 */
package app.image.loader3;

import android.os.SystemClock;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LoadStatistics {

    public final Map<String, Long> timestamps = new LinkedHashMap<String, Long>() {
        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // Runs after each insert and evicts the oldest entry once size reaches 1000, so the
            // map holds at most 999 keys.
            return size() >= 1000;
        }
    };

    public boolean useMd5Key = true;

    public volatile int fullFetchCount = 0;
    public volatile int diskCacheCount = 0;
    public volatile int networkCount = 0;

    public volatile float fullFetchAverageMs = 0;
    public volatile float diskCacheAverageMs = 0;
    public volatile float networkAverageMs = 0;

    public void recordStart(String key) {
        if (useMd5Key) {
            key = md5Key(key);
        }

        synchronized (timestamps) {
            // A repeated start for the same key keeps the first timestamp.
            if (!timestamps.containsKey(key)) {
                timestamps.put(key, SystemClock.elapsedRealtime());
            }
        }
    }

    public void recordEnd(String key, boolean success, int fromResult) {
        if (useMd5Key) {
            key = md5Key(key);
        }

        synchronized (timestamps) {
            Long joinTime = timestamps.get(key);
            if (joinTime != null) {
                timestamps.remove(key);
            }

            if (success && joinTime != null) {
                long costTime = SystemClock.elapsedRealtime() - joinTime;

                // Codes other than these three record nothing.
                if (fromResult == 512) {
                    fullFetchCount = fullFetchCount + 1;
                    // Incremental mean: average 100 over 1 load plus a cost of 200 gives count 2
                    // and 100*1/2 + 200/2 = 150.
                    fullFetchAverageMs = fullFetchAverageMs * (fullFetchCount - 1) / fullFetchCount + costTime * 1f / fullFetchCount;
                } else if (fromResult == 768) {
                    diskCacheCount = diskCacheCount + 1;
                    diskCacheAverageMs = diskCacheAverageMs * (diskCacheCount - 1) / diskCacheCount + costTime * 1f / diskCacheCount;
                } else if (fromResult == 256) {
                    networkCount = networkCount + 1;
                    networkAverageMs = networkAverageMs * (networkCount - 1) / networkCount + costTime * 1f / networkCount;
                }
            }
        }
    }

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Returns the input unchanged if hashing fails; a null input throws inside the try and is
     * returned as null.
     */
    public static String md5Key(String strKey) {
        String key = strKey;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();
            messageDigest.update(strKey.getBytes("UTF-8"));
            byte[] md = messageDigest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte b : md) {
                // Each byte becomes two lowercase hex digits, high nibble first, giving 32
                // characters for the 16-byte digest.
                hexString.append(HEX_DIGITS[(b >> 4) & 0x0f]);
                hexString.append(HEX_DIGITS[b & 0x0f]);
            }
            key = hexString.toString();
        } catch (Exception ex) {
        }

        return key;
    }
}
