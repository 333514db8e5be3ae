/*
 * Loads the app's settings into one shared property table, then derives process-wide values from
 * it. The first initialize call merges the constructor defaults, a plain asset read only when
 * debug logging is on, and a DES-decrypted asset. It then publishes the export key, SSL flag,
 * version name and client type into static fields and preferences. Every getter reaches the table
 * through the holder instance and calls ensureInitialized first, so it either finds the flag set
 * or starts initialization itself.
 */
package app.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.velreren.context.QyContext;

import app.debuglog.DebugLog;
import app.legacy.LegacyConfig;
import app.common.SharedPrefs;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.secure.store.ClientInfo;
import app.secure.store.DeviceChecker;
import storage.files.FileUtils;

public class QyProperties {

    public PropertiesLoader loader = new PropertiesLoader();

    /**
     * The defaults share the table with loaded keys, so an asset that defines the same key
     * replaces them; keys absent from both assets keep these values.
     */
    public QyProperties() {
        // Default properties
        loader.properties.setProperty("qiyi.debug", "false"); // set default debug state
        loader.properties.setProperty("qiyi.qos", "false"); // set default qos state
        loader.properties.setProperty("qiyi.gps.loc.value", "-1"); // set default gps location state
        loader.properties.setProperty("qiyi.oem.first.logo.switch", "false"); // set default oem first logo state
    }

    /**
     * Volatile so ensureInitialized can read it without the lock; it is set after both asset
     * loads, whether or not they succeeded.
     */
    public static volatile boolean initialized = false;

    /** The request code of the client type set up in initialize. */
    public static int clientTypeCode;

    /**
     * Starts initialization on the holder instance with the application context; once the flag is
     * set it does nothing, which stops the getters called from initialize from re-entering it.
     */
    public static void ensureInitialized() {
        if (!initialized) {
            InstanceHolder.instance.initialize(QyContext.getAppContext());
        }
    }

    public void initialize(Context context) {
        // Only the check is inside the lock; the loading and the flag write below run outside it.
        synchronized (QyProperties.class) {
            if (initialized) {
                DebugLog.verbose("QYProperties", "has initialed!");
                return;
            }
        }

        // The plain asset is read first, so the decrypted asset loaded next overrides any key both
        // define; a missing plain asset is ignored.
        if (DebugLog.debugEnabled) {
            InputStream inputStream = null;

            try {
                inputStream = context.getAssets().open("qiyi.properties");
                loader.load(inputStream);
                DebugLog.info("QYProperties", "debug: properties normal load from qiyi.properties");
            } catch (IOException e) {
                // ignore
            } finally {
                FileUtils.closeQuietly(inputStream);
            }
        }

        CipherInputStream cipherInputStream = null;

        try {
            // Errors building the cipher or opening the asset are reported here, while an
            // IOException during reading is caught inside loader.load; either way initialization
            // goes on with whatever keys were loaded.
            Cipher cipher = Cipher.getInstance("DES");
            Key key = buildDesKey("DES_KEY_PLACEHOLDER");
            cipher.init(Cipher.DECRYPT_MODE, key);
            InputStream inputStream = context.getAssets().open("qiyi.properties.bin");
            cipherInputStream = new CipherInputStream(inputStream, cipher);
            loader.load(cipherInputStream);
            DebugLog.info("QYProperties", "properties bin load from qiyi.properties.bin");
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | IOException
                | InternalError
                | AssertionError e) {
            ExceptionUtils.reportThrowable(e);
        } finally {
            FileUtils.closeQuietly(cipherInputStream);
        }

        // Must come before the getters below, each of which calls ensureInitialized and would
        // otherwise start initialize again.
        initialized = true;

        LegacyConfig.token = getExportKey(context);

        boolean isOpenSSL = getSsl(context);
        SharedPrefs.getInstance(context, "default_sharePreference").putValue("webview_ssl", String.valueOf(isOpenSSL), false);

        String name = getHuiduVersion(context);
        if (!TextUtils.isEmpty(name)) {
            DebugLog.verbose("QYProperties", "set huidu version from qiyi.properties: " + name);
            LegacyConfig.name = name;
        }

        // -1 means the key is missing, empty or not a number. Example: "qiyi.client.type=2" gives
        // GPLAY with code 2, while 7 keeps OTHER and stores 7 as the code.
        int type = getClientType();
        ClientInfo.ClientType clientType = ClientInfo.ClientType.OTHER;
        int requestCode;

        switch (type) {
            // A device matching several checks takes the first match: GPAD, then PPS, then GPLAY,
            // else GPHONE.
            case -1:
                // no client type configured, detect it from the device
                if (DeviceChecker.isGpad(context)) {
                    clientType = ClientInfo.ClientType.GPAD;
                    requestCode = 1;
                } else if (DeviceChecker.isPps(context)) {
                    clientType = ClientInfo.ClientType.PPS;
                    requestCode = 3;
                } else if (DeviceChecker.isGplay(context)) {
                    clientType = ClientInfo.ClientType.GPLAY;
                    requestCode = 2;
                } else {
                    clientType = ClientInfo.ClientType.GPHONE;
                    requestCode = 0;
                }
                break;
            case 0:
                clientType = ClientInfo.ClientType.GPHONE;
                requestCode = 0;
                break;
            case 1:
                clientType = ClientInfo.ClientType.GPAD;
                requestCode = 1;
                break;
            case 2:
                clientType = ClientInfo.ClientType.GPLAY;
                requestCode = 2;
                break;
            case 3:
                clientType = ClientInfo.ClientType.PPS;
                requestCode = 3;
                break;
            default:
                requestCode = type;
                break;
        }

        ClientInfo.clientType = clientType;

        clientTypeCode = requestCode;

        // Runs only while the preference still holds its "-1" default: marks it done, then copies
        // the GPS value, "-1" unless configured, into preferences; the ensureInitialized call
        // inside is a no-op because the flag is already set.
        String initSetting = SharedPrefs.getInstance(context, "default_sharePreference").getString("KEY_INIT_SETTING", "-1");
        if ("-1".equals(initSetting)) {
            SharedPrefs.getInstance(context, "default_sharePreference").putValue("KEY_INIT_SETTING", "1", false);
            ensureInitialized();
            String value = InstanceHolder.instance.loader.properties.getProperty("qiyi.gps.loc.value", "-1");
            SharedPrefs.getInstance(context, "default_sharePreference").putValue("KEY_SETTING_GPS_LOC_OFF", value, false);
        }
    }

    private boolean getSsl(Context context) {
        ensureInitialized();
        String state = InstanceHolder.instance.loader.properties.getProperty("qiyi_ssl", "");
        // Empty gives false; otherwise parseBoolean accepts only "true" in any letter case, so
        // "yes" or "1" give false.
        return TextUtils.isEmpty(state) ? false : Boolean.parseBoolean(state);
    }

    private int getClientType() {
        ensureInitialized();
        String value = InstanceHolder.instance.loader.properties.getProperty("qiyi.client.type", "");
        int type = -1;
        if (!TextUtils.isEmpty(value)) {
            try {
                type = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                ExceptionUtils.reportThrowable(e);
            }
        }
        return type;
    }

    /**
     * Tries the properties, then manifest meta-data under the same key; any lookup failure leaves
     * the empty string, which initialize treats as no version.
     */
    private String getHuiduVersion(Context context) {
        ensureInitialized();
        String name = InstanceHolder.instance.loader.properties.getProperty("qiyi.huidu.version", "");
        // fall back to the manifest meta-data
        if (TextUtils.isEmpty(name)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    name = applicationInfo.metaData.getString("qiyi.huidu.version", "");
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                // ignore
            }
        }
        return name;
    }

    /**
     * Tries the properties, then manifest meta-data, and only if both are empty picks a built-in
     * value by device check, PPS before GPLAY, so the result is never empty.
     */
    public static String getExportKey(Context context) {
        ensureInitialized();
        String export = InstanceHolder.instance.loader.properties.getProperty("qiyi.export.key", "");
        // fall back to the manifest meta-data
        if (TextUtils.isEmpty(export)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    export = applicationInfo.metaData.getString("qiyi.export.key", "");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        if (TextUtils.isEmpty(export)) {
            if (DeviceChecker.isPps(context)) {
                export = "EXPORT_KEY_PLACEHOLDER_1";
            } else if (DeviceChecker.isGplay(context)) {
                export = "EXPORT_KEY_PLACEHOLDER_2";
            } else {
                export = "EXPORT_KEY_PLACEHOLDER_3";
            }
        }
        return export;
    }

    /**
     * Uses the first eight bytes of the string in the platform default charset and pads shorter
     * input with zeros, e.g. "abc" gives 61 62 63 00 00 00 00 00; bytes past eight are ignored.
     */
    public final Key buildDesKey(String str) {
        byte[] bytes = str.getBytes();
        byte[] bytes1 = new byte[8];
        int min = Math.min(8, bytes.length);
        for (int i = 0; i < min; ++i) {
            bytes1[i] = bytes[i];
        }

        return new SecretKeySpec(bytes1, "DES");
    }

    /**
     * The instance is created when the holder class is first used, and class initialization makes
     * that happen once.
     */
    public static final class InstanceHolder {

        public static final QyProperties instance = new QyProperties();

    }

}
