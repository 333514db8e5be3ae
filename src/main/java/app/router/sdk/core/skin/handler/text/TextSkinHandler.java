package app.router.sdk.core.skin.handler.text;

/**
 * The skin handler of text views, one per process (RouterDispatcher's providers).
 */
public class TextSkinHandler {
    public static volatile TextSkinHandler instance;
}
