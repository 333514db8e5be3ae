/*
 * Mutable holder for a map of response values.
 */
package app.feed.publish;

import java.util.Map;

public class ResponseHolder {
    public Map<Object, Object> values;
}
