/*
 * Shared, replaceable storage backend, a SharedPrefsStore by default.
 */
package fingerprint.storage2;

import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

public class SpStoreHolder {
    public static IFingerPrintSp store = new SharedPrefsStore();
}
