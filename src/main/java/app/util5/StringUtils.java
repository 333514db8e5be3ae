package app.util5;

public final class StringUtils {
    /**
     * Each thread gets its own instance with a size hint of 256.
     */
    private static final ThreadLocal<SizedBuilder> threadLocal2 = new ThreadLocal<SizedBuilder>() {
        @Override
        protected SizedBuilder initialValue() {
            return new SizedBuilder(256);
        }
    };

    /**
     * 是否为空、空字符串或者"null"（不区分大小写）
     * @return true:空、等于“”或者等于"null"
     */
    public static boolean isNullOrEmpty(String str) {
        // Matches "null" in any case, such as "NULL" or "Null"; the length check keeps longer
        // strings from being lowercased.
        return str == null || "".equals(str) || "null".equals(str) || (str.length() == 4 && str.toLowerCase().equals("null"));
    }
}
