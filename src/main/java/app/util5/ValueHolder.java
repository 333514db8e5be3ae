/*
 * Mutable box holding one string value that callers can set and read.
 */
package app.util5;

public class ValueHolder {
    public String value;
}
