/*
 * Answers whether the app may draw over other apps, and reads a system property by running
 * getprop. canDrawOverlays uses the platform Settings check from Android M on and falls back to
 * checkOverlayOp below that, which queries the app op by reflection unless AppUtils says to skip
 * the check.
 */
package app.player.floating;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Helpers for the overlay permission.
 */
public class OverlayPermission {

    public static List<ActionListener> producerList;

    public static ActionListener defaultProducer;

    /**
     * Returns the first line the command prints, or null when it prints nothing or starting or
     * reading fails; the finally block closes the reader again in case readLine threw.
     */
    public static String readMiuiVersion() {
        BufferedReader reader = null;
        String line = null;
        try {
            java.lang.Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String read = reader.readLine();
            reader.close();
            line = read;
        } catch (IOException ignore) {
        } finally {
            try {
                if ( reader!=null ) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    public static boolean canDrawOverlays(final Context context ) {
        if ( Build.VERSION.SDK_INT>=Build.VERSION_CODES.M ) {
            return Settings.canDrawOverlays(context);
        } else {
            return checkOverlayOp(context);
        }
    }

    // Reads the system alert window app op through reflection.
    public static boolean checkOverlayOp( final Context context) {
        try {
            // A skip answers true before any system service is asked.
            if ( AppUtils.shouldSkipOverlayCheck() ) {
                return true;
            }

            final AppOpsManager dao = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            final Method modeMethod = AppOpsManager.class.getMethod("checkOp",
                    new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            int OP_SYSTEM_ALERT_WINDOW = 24;
            final Object result = modeMethod.invoke(dao, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getApplicationContext().getPackageName());
            // Any other mode, and any exception from the lookup, the call or the cast, ends in
            // false.
            if (((int) result) == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (final Exception e) {
        }
        return false;
    }
}
