package com.iqiyi.security.crypto;

/**
 * Used for Crypto operations, e.g.getting crypto's version and en/decrypting the given data。
 */

public class CryptoToolbox {
    static {
        // Native methods below throw if the library failed to load; the load error itself is
        // swallowed.
        try {
            System.loadLibrary("whitebox");
        } catch (Throwable e) {
        }
    }

    /**
     * en/decrypt the given data with a specified type
     */
    public static native String encryptData(String data,int type);
    public static native String decryptData(String data,int type);

    /**
     * get the crypto version
     */
    public static native String getCryptoVersion(int type);


    /**
     * Both helpers use type 0x65, so encrypt and getVersion share one crypto mode.
     */
    public static String encrypt(String data) {
        return encryptData(data, 0x65);
    }

    public static String getVersion() {
        return getCryptoVersion(0x65);
    }
}
