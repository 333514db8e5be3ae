/*
 * An older registry form that maps each action name to a single handler instead of a set.
 */
package app.web.timing;

import java.util.HashMap;

@Deprecated
public class LegacyJsHandlerRegistry {

    public static LegacyJsHandlerRegistry INSTANCE;
    public HashMap<String, JsHandlerRegistry.Handler2> handlers = null;


    public LegacyJsHandlerRegistry() {
        handlers = new HashMap<>();
    }

}
