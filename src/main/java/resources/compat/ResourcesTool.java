package resources.compat;

import android.content.Context;
import android.content.res.Resources;

/**
 * The resources to use when a context's own come back null: the application's, else the
 * system's.
 */
public final class ResourcesTool {
    private ResourcesTool() {
    }

    public static Resources getDefaultResources(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        Resources resources = app == null ? null : app.getResources();
        return resources != null ? resources : Resources.getSystem();
    }
}
