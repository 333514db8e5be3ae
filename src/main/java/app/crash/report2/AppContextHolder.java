/*
 * A lazily created, process-wide holder whose public context field callers set and read.
 */
package app.crash.report2;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AppContextHolder {
    public static AppContextHolder instance;

    public Context context;

    public AppContextHolder() {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);//时间格式化的类
    }

    /**
     * Synchronized so that racing first calls still create a single instance.
     */
    public static synchronized AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }
}
