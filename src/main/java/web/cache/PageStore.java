/*
 * Holds a static instance slot and a string-to-string map.
 */
package web.cache;

import java.util.HashMap;

public class PageStore {
    public static PageStore instance;
    public HashMap<String, String> cache = new HashMap<>();
}
