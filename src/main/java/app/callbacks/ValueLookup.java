package app.callbacks;

/**
 * Looks a value up by its key (the theme manager's name and theme lookups); null when none is
 * held under the key.
 */
public interface ValueLookup<K, V> {
    V get(K key);
}
