/*
 * Records the current wall-clock time in milliseconds under the CURRENT_TIME key of the webview_sp
 * preferences file.
 */
package app.pingback;

import android.content.Context;

import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;

public class CurrentTimeStore {
    public static void saveCurrentTime(Context context) {
        PassportUtils.putLongInFile(context, "CURRENT_TIME", System.currentTimeMillis(), "webview_sp");
    }
}
