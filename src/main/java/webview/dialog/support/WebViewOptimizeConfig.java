/*
 * Reads the webview optimize level, an int stored under SP_KEY_WEBVIEW_OPTIMIZE in the webview_sp
 * preference file, with 0 when none is stored.
 */
package webview.dialog.support;

import android.content.Context;

import webview.calendar.CalendarAccount;
import app.webview.download.WebDelegate;
import app.lite.ui.PassportUtils;

public class WebViewOptimizeConfig implements WebDelegate {
    public CalendarAccount config = null;

    public int getOptimizeLevel(Context context) {
        return PassportUtils.getIntPreferenceInFile(context, "SP_KEY_WEBVIEW_OPTIMIZE", 0, "webview_sp");
    }
}
