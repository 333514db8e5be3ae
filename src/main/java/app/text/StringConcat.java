package app.text;

/**
 * Joins strings for log lines and messages.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /**
     * The parts in order with nothing between them; a null part is written as "null", like
     * string concatenation.
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * prefix followed by the number, e.g. ("", 3) gives "3".
     */
    public static String concatNumber(String prefix, int number) {
        return prefix + number;
    }
}
