/*
 * Declares a zero constant plus a static block run at class load.
 */
package app.image.util;

public class HexDigits {

    public final static int ZERO = 0;

    static {
        "0123456789abcdef".toCharArray();
    }

}
