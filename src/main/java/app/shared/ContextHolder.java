/*
 * Holds one shared Context in a mutable field, reached through InstanceHolder.instance, which is
 * built when that holder class is first used.
 */
package app.shared;

import android.content.Context;

public class ContextHolder {

    public Context context;


    public static class InstanceHolder {
        public static final ContextHolder instance = new ContextHolder();
    }

}
