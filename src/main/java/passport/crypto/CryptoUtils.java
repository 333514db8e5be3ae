package passport.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.authcheck.PassportHelper;

/**
 * Reversible encryption of the account values the passport keeps on the device (phone, email,
 * account name in preferences and in the user table) and of those it sends to the passport server
 * (encryptForServer). Values are AES-CBC encrypted with a fresh IV that is stored in front of the
 * cipher text, and the result is Base64 text without line breaks.
 */
public final class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    /**
     * The server's key is derived from the passport preference file name: the passport server reads
     * the values sent to it back with it, on any install of the app.
     */
    private static final String KEY_SEED = "com.iqiyi.passportsdk.SharedPreferences";
    /**
     * The key of the values kept on the device is random, made once per install and kept in this
     * private preference file, so only the install that wrote them reads them back.
     */
    private static final String DEVICE_KEY_FILE = "passport_crypto";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile SecretKeySpec key, deviceKey;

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

    private static synchronized SecretKeySpec deviceKey() throws Exception {
        SecretKeySpec spec = deviceKey;
        if (spec == null) {
            SharedPreferences sp = PassportHelper.getAppContext().getSharedPreferences(DEVICE_KEY_FILE, Context.MODE_PRIVATE);
            byte[] raw = Base64.decode(sp.getString("key", ""), Base64.NO_WRAP);
            if (raw.length != 16) {
                raw = new byte[16];
                RANDOM.nextBytes(raw);
                if (!sp.edit().putString("key", Base64.encodeToString(raw, Base64.NO_WRAP)).commit()) {
                    throw new IllegalStateException("device key not saved");
                }
            }
            spec = new SecretKeySpec(raw, "AES");
            deviceKey = spec;
        }
        return spec;
    }

    /**
     * A value to keep on the device. Empty input gives "" and a failure gives "", so callers can
     * store the result as it is.
     */
    public static String encrypt(String plain) {
        return encrypt(plain, false);
    }

    /** A value to send to the passport server, under the server's key; "" as encrypt gives it. */
    public static String encryptForServer(String plain) {
        return encrypt(plain, true);
    }

    private static String encrypt(String plain, boolean forServer) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, forServer ? key() : deviceKey(), new IvParameterSpec(iv));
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
     * A value kept on the device. Empty input, text that is not Base64, or text that does not
     * decrypt all give "". A value kept before the install had its own key still decrypts with
     * the server's.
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
            cipher.init(Cipher.DECRYPT_MODE, deviceKey(), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain;
            try {
                plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            } catch (BadPaddingException e) {
                cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
                plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            }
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
