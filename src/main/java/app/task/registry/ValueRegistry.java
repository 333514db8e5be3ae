/*
 * Holds a public map from string keys to values of any type, with no synchronization.
 */
package app.task.registry;

import java.util.HashMap;

public class ValueRegistry {
    public HashMap<String, Object> values = new HashMap<>();
}
