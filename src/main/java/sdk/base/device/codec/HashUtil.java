package sdk.base.device.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes for device ids and file names.
 */
public final class HashUtil {

    /**
     * The lower-case hex digits, indexed by value.
     */
    public static final char[] hexChars = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private HashUtil() {
    }

    /**
     * The MD5 of the UTF-8 bytes of text as 32 lower-case hex digits. A null text is hashed as
     * "null"; if MD5 is not available the text is returned unchanged.
     */
    public static String hash(String text) {
        String value = String.valueOf(text);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = hexChars[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = hexChars[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return value;
        }
    }
}
