/*
 * Process-wide static map from string keys to string values, shared by all callers.
 */
package webview.calendar;

import java.util.HashMap;
import java.util.Map;

public class CalendarCache {
    public static Map<String, String> cache = new HashMap<>();
}
