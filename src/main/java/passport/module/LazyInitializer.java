/*
 * Base for deferred setup: init() simply runs the subclass's realInit(), which can use the public
 * processName and context fields.
 */
package passport.module;

import android.content.Context;

public abstract class LazyInitializer {
    private static final boolean PRINT_TIME_COST = false;
    private static final String TAG = "LazyInit";

    public String processName;
    public Context context;

    public void init() {
        realInit();
    }

    public abstract void realInit();
}
