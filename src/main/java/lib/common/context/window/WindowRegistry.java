package lib.common.context.window;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pop-up windows the app has on show (the share panel registers itself here), so they can be
 * found and dismissed together.
 */
public final class WindowRegistry {
    public static final List<Object> windows = new CopyOnWriteArrayList<>();

    private WindowRegistry() {
    }
}
