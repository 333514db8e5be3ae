/*
 * Holds an int constant of zero; loading the class converts a hex-digit string to a char array.
 */
package app.util.hex;

public class HexDigits {

    public static final int zero = 0;

    static {
        "0123456789abcdef".toCharArray();
    }
}
