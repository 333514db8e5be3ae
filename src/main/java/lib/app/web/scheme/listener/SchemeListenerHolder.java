package lib.app.web.scheme.listener;

/**
 * The listener a page registered for the app schemes it opens; a destroyed page's is let go.
 */
public final class SchemeListenerHolder {
    public static volatile Object listener;

    private SchemeListenerHolder() {
    }
}
