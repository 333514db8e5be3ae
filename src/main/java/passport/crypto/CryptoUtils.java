package passport.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the account values the passport keeps on the device (phone, email,
 * account name in preferences and in the user table). Values are AES-CBC encrypted with a fresh IV
 * that is stored in front of the cipher text, and the result is Base64 text without line breaks.
 */
public final class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    /**
     * The key is derived from the passport preference file name, so every value written by this
     * class can be read back by it on any install of the app.
     */
    private static final String KEY_SEED = "com.iqiyi.passportsdk.SharedPreferences";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile SecretKeySpec key;

    private CryptoUtils() {
    }

    private static SecretKeySpec key() throws Exception {
        SecretKeySpec spec = key;
        if (spec == null) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
            spec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            key = spec;
        }
        return spec;
    }

    /**
     * Empty input gives "" and a failure gives "", so callers can store the result as it is.
     */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Phone numbers are stored the same way as any other account value.
     */
    public static String encryptPhone(String phone) {
        return encrypt(phone);
    }

    /**
     * Empty input, text that is not Base64, or text that does not decrypt all give "".
     */
    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns a stored account value into plain text: a value saved by encrypt is decrypted, and a
     * value that does not decrypt (one stored before encryption was used) is returned unchanged.
     */
    public static String normalizeAccount(String stored) {
        if (TextUtils.isEmpty(stored)) {
            return stored;
        }
        String plain = decrypt(stored);
        return TextUtils.isEmpty(plain) ? stored : plain;
    }
}
