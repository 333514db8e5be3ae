/*
 * Keeps one mutable string in a static field shared across the process.
 */
package app.pingback;

public class TextHolder {
    public static String text = "";
}
