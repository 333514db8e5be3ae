/*
 * Mutable holder for a map of request parameter values.
 */
package app.feed.publish;

import java.util.Map;

public class ParamsHolder {
    public Map<Object, Object> values;
}
