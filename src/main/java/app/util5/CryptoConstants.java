/*
 * Key and IV bytes for the AES/CBC decryption in ConfigHandler.
 */
package app.util5;

public class CryptoConstants {
    public static final  byte[] KEY = "YOUR_AES_KEY_16B".getBytes();
    public static final  byte[] IV = "vVF31eisrKUHHFL1".getBytes();
}
