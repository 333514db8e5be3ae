/*
 * Dismiss listener that carries an entry name and an entry value, both starting empty.
 */
package app.pingback;

import android.content.Context;

import app.back.BackPopLayerManager;

public class WebEntryContext implements BackPopLayerManager.DismissListener {
    public String entryName;
    public String entryValue;
    public Context appContext;

    public WebEntryContext(Context context) {
        this.entryName = "";
        this.entryValue = "";
        // The application context is kept instead of the passed context, so an Activity passed in
        // is not retained.
        this.appContext = context.getApplicationContext();

    }
}
