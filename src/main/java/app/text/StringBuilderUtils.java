package app.text;

/**
 * StringBuilder helpers R8 outlined from string concatenation; null values append as "null",
 * as concatenation does.
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /**
     * A new builder that already holds the text.
     */
    public static StringBuilder create(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newStringBuilder(Object text) {
        return create(text);
    }

    /**
     * Appends the value and the tail and returns the builder's whole text.
     */
    public static String appendAndBuild(StringBuilder builder, Object value, Object tail) {
        return builder.append(value).append(tail).toString();
    }
}
