package com.velreren.switcher;

import android.content.Context;
import android.content.SharedPreferences;

import org.velreren.context.QyContext;

/**
 * The cloud switches of the app's businesses, kept in preferences as business/key pairs; a switch
 * never set reads as "".
 */
public final class SwitchCenter {
    private static final String PREFS = "qy_switch_center";
    private static final Reader READER = new Reader();

    private SwitchCenter() {
    }

    public static Reader reader() {
        return READER;
    }

    public static final class Reader {
        private Reader() {
        }

        /** The switch's value for the business, "" when unset or before the app has a context. */
        public String getValueForSwitchKey(String business, String key) {
            Context context = QyContext.getAppContext();
            if (context == null) {
                return "";
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String value = prefs.getString(business + "/" + key, "");
            return value == null ? "" : value;
        }
    }
}
