package core.config;

/**
 * The scene keys of the phone verify-and-bind request (third_do.action's token parameter): one
 * for changing the bound phone, one for binding a phone. Set at run time by whoever opens the
 * scene; nothing in the tree sets them yet, so they stay null.
 */
public final class SceneConstants {
    /** Scene key of changing the bound phone (request type 51). */
    public static String CHANGE_SCENE;
    /** Scene key of binding a phone (request type 50). */
    public static String BIND_SCENE;

    private SceneConstants() {
    }
}
