package app.text;

/**
 * A reusable StringBuilder for one thread: the user clears it before each use, and shrinks it
 * back to its default length once it grew past maxCapacity.
 */
public final class StringBuilderCache {
    public final String name;
    public final int defaultLength;
    public final int maxCapacity;
    public final StringBuilder builder;

    /**
     * @param defaultLength the builder's starting capacity and the length it is shrunk back to
     * @param name what the cache is for (for debugging)
     */
    public StringBuilderCache(int defaultLength, String name) {
        this.name = name;
        this.defaultLength = defaultLength;
        this.maxCapacity = defaultLength * 16;
        this.builder = new StringBuilder(defaultLength);
    }
}
