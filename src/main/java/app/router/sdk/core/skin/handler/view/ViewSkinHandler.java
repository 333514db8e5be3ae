package app.router.sdk.core.skin.handler.view;

/**
 * The skin handler of plain views, one per process (RouterDispatcher's providers).
 */
public class ViewSkinHandler {
    public static volatile ViewSkinHandler instance;
}
