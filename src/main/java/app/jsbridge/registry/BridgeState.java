/*
 * Holds mutable static state shared across the bridge: a pending message, a ready flag, four int
 * values, name lists and the two action prefixes.
 */
package app.jsbridge.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BridgeState {
    public static String pendingMessage = "";
    public static boolean ready;
    public static int NONE = -1;
    public static int FIRST = 1;
    public static int SECOND = 2;
    public static int THIRD = 3;

    /**
     * Each single list call locks the list, but iterating must be wrapped in synchronized on the
     * list by hand.
     */
    public static List<String> actionNames = Collections.synchronizedList(new ArrayList<String>());
    public static List<String> eventNames = Collections.synchronizedList(new ArrayList<String>());
    public static List<String> callbackNames = Collections.synchronizedList(new ArrayList<String>());
    /** The page urls loaded from the precache (the page pingback reports precache=1 for them). */
    public static List<String> precachedUrls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Not final; ActionRegistry reads both prefixes when it is constructed.
     */
    public static String actionPrefix = "JSBRIDGE_";
    public static String actionIdPrefix = "JSBRIDGE_ACTION_ID_";

}
