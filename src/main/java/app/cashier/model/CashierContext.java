package app.cashier.model;

import android.content.Context;

/**
 * Holds the Android Context that click handlers use to open pages.
 */
public class CashierContext {

    public interface CashierCallback {
        /** The statistics page name of the page the button is on. */
        String getPageName();
    }

    public Context context;


    public CashierContext(Context context) {
        this.context = context;
    }
}
