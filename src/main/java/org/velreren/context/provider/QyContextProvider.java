package org.velreren.context.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * The main process's shared context values as other processes reach them: through the content
 * provider of authority "&lt;package&gt;.qycontext" (path "appstatus" takes the activity status
 * updates; a "get" call answers a value such as "areamode").
 */
public final class QyContextProvider {
    private QyContextProvider() {
    }

    private static String authority(Context context) {
        return context.getPackageName() + ".qycontext";
    }

    /** The provider's URI for the path. */
    public static Uri a(Context context, String path) {
        return Uri.parse("content://" + authority(context) + "/" + path);
    }

    /** The value the main process holds under the key, or null when it can't be reached. */
    public static Object e(Context context, String key) {
        try {
            Bundle answer = context.getContentResolver().call(a(context, ""), "get", key, null);
            return answer == null ? null : answer.getSerializable("value");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
