/*
 * Holds three fixed int arrays of attribute resource ids, each in ascending order. Values are read
 * by position, so inserting one shifts the index of every later attribute in that array.
 */
package app.bankcard;

/**
 * Attribute resource ids of styleable arrays.
 */
public final class BankCardAttrs {

    public static final int[] bankCardAttrs = {
            2130968666,
            2130968858,
            2130969510,
            2130970159,
            2130970268,
            2130970274
    };

    public static final int[] popCardAttrs = {
            2130968707,
            2130968905,
            2130968906,
            2130968907
    };

    public static final int[] payAttrs = {
            2130968646,
            2130968718,
            2130969429,
            2130969451,
            2130970254,
            2130970285
    };

}
