/*
 * Stores fingerprint strings in private SharedPreferences files. get and the three-argument set
 * use default_sharePreference, and the four-argument set writes to the named file. Writes use
 * synchronous commit, so a failed save is known and is reported through FingerPrintPingBackManager
 * with its key and value.
 */
package fingerprint.storage2;

import android.content.Context;

import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManager;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

public class SharedPrefsStore implements IFingerPrintSp {
    @Override
    public String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("default_sharePreference", 0)
                .getString(key, defaultValue);
    }

    @Override
    public void set(Context context, String key, String value) {
        boolean res = context.getSharedPreferences("default_sharePreference", 0).edit().putString(key, value).commit();
        if (!res) {
            FingerPrintPingBackManager.sendWithSaveDfpError(key, value, "sp save error");
        }
    }

    @Override
    public void set(Context context, String key, String value, String spName) {
        // get reads only the default file, so a value written here under another spName cannot be
        // read back through get.
        boolean res = context.getSharedPreferences(spName, 0).edit().putString(key, value).commit();
        if (!res) {
            FingerPrintPingBackManager.sendWithSaveDfpError(key, value, "sp save error");
        }
    }
}
